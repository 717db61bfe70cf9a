/*
 * Shows a report form as a frameless dialog fragment. The user picks one of six categories, each
 * mapped to a numeric type code, and there is a text field and a confirm button. onCreateView
 * inflates the layout and calls initViews, which looks up the views, resets selectedType and gives
 * each option a listener. Each listener stores its code and calls highlightOption to restyle all
 * six options. The confirm button will not close the dialog until a category is picked, and a
 * touch on the root outside its first child also closes it.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.util.AppUtils;

public class ReportDialog extends DialogFragment implements OnClickListener {

	/**
	 * Substituted into the str_report_name format string in initViews to build the header line.
	 */
	private String reportedName;

	// selected report type, -1 while no option is chosen
	int selectedType;

	/**
	 * initViews assigns all six, and highlightOption restyles every one of them on each selection,
	 * so none may be null once the view exists.
	 */
	private TextView loveTransactionButton,
	eatTubeButton,headNoTrueButton,
	kiteButton,harassButton,otherButton; 
	private EditText reportEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is built, which is why it runs in onCreate.
		// STYLE_NO_FRAME drops the default frame and the given theme styles the window.
		int style = DialogFragment.STYLE_NO_FRAME;
		int theme = R.style.AgePickerTheme;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the text field and
		// confirm button stay reachable; getDialog() is usable here because a DialogFragment
		// creates its dialog before its view.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View view = inflater.inflate(R.layout.report_dialog,
				container, false);
		// Must run before anything else touches the option fields, since it is what assigns them
		// and attaches their listeners.
		initViews(view);
		// Closes the dialog when a touch on the root view lands outside the bounds of its first
		// child, i.e. on the area around the panel.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) v;
					View viewChild = parent.getChildAt(0);
					if (viewChild != null) {
						// x receives getY and y receives getX, and contains below is called with y
						// then x, so the test is contains(eventX, eventY). For example, a touch at
						// X 10, Y 500 against a child spanning left 40, top 100, right 680, bottom
						// 900 fails on X, so the dialog is dismissed.
						float x = event.getY() ;
						float y = event.getX() ;
						 Rect rect = new Rect(viewChild.getLeft(),
		                            viewChild.getTop(),
		                            viewChild.getRight(),
		                            viewChild.getBottom());
						 if (!rect.contains((int)y, (int)x)) {
							 dismiss(); 
						} 
						rect.setEmpty();
					}
					
				}
				// Returning false leaves the touch unconsumed, so the event keeps propagating
				// after this check.
				return false;
			}
		});
		return view;
	}
	

	/**
	 * First resets all six options to button_nor and the normal text colour, then marks only the
	 * one whose view id matches. This leaves at most one option highlighted, and an id matching
	 * none of them leaves all six in the normal style.
	 */
	private void highlightOption(int id) {
		loveTransactionButton
		.setBackgroundResource(R.drawable.button_nor);
		loveTransactionButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		eatTubeButton
				.setBackgroundResource(R.drawable.button_nor);
		eatTubeButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		headNoTrueButton
				.setBackgroundResource(R.drawable.button_nor);
		headNoTrueButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		kiteButton
				.setBackgroundResource(R.drawable.button_nor);
		kiteButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		harassButton
				.setBackgroundResource(R.drawable.button_nor);
		harassButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		otherButton
				.setBackgroundResource(R.drawable.button_nor);
		otherButton.setTextColor(getResources().getColor(
				R.color.report_dialog_text_n));

		if (id == R.id.love_transaction) {
			loveTransactionButton
					.setBackgroundResource(R.drawable.button_pre);
			loveTransactionButton
					.setTextColor(getResources().getColor(R.color.white));
		} else if (id == R.id.eat_tube) {
			eatTubeButton
					.setBackgroundResource(R.drawable.button_pre);
			eatTubeButton.setTextColor(getResources().getColor(
					R.color.white));
		} else if (id == R.id.head_no_true) {
			headNoTrueButton
					.setBackgroundResource(R.drawable.button_pre);
			headNoTrueButton.setTextColor(getResources().getColor(
					R.color.white));
		} else if (id == R.id.kite) {
			kiteButton.setBackgroundResource(R.drawable.button_pre);
			kiteButton.setTextColor(getResources().getColor(R.color.white));
		} else if (id == R.id.harass) {
			harassButton
					.setBackgroundResource(R.drawable.button_pre);
			harassButton.setTextColor(getResources()
					.getColor(R.color.white));
		} else if (id == R.id.other) {
			otherButton
					.setBackgroundResource(R.drawable.button_pre);
			otherButton.setTextColor(getResources()
					.getColor(R.color.white));
		}
	}

	private void initViews(View view) {
		loveTransactionButton = (TextView) view
				.findViewById(R.id.love_transaction);
		eatTubeButton = (TextView) view.findViewById(R.id.eat_tube);
		headNoTrueButton = (TextView) view.findViewById(R.id.head_no_true);
		kiteButton = (TextView) view.findViewById(R.id.kite);
		harassButton = (TextView) view.findViewById(R.id.harass);
		otherButton = (TextView) view.findViewById(R.id.other);
		reportEditText = (EditText) view.findViewById(R.id.reportEdit);


		TextView reportName = (TextView) view
				.findViewById(R.id.report_name);
		reportName.setText(String.format(
				getString(R.string.str_report_name), reportedName));

		Button sureButton = (Button) view.findViewById(R.id.sure);


		// Reset on every view creation, so a recreated view starts with nothing chosen even if an
		// option was picked earlier.
		selectedType = -1;

		// The codes do not follow field order: love_transaction 2, eat_tube 1, head_no_true 5,
		// kite 3, harass 4, other 6.
		loveTransactionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 2;
				highlightOption(v.getId());
			}
		});
		eatTubeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 1;
				highlightOption(v.getId());
			}
		});
		headNoTrueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 5;
				highlightOption(v.getId());
			}
		});
		kiteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 3;
				highlightOption(v.getId());
			}
		});
		harassButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 4;
				highlightOption(v.getId());
			}
		});
		otherButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedType = 6;
				highlightOption(v.getId());
			}
		});
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// While no category is chosen, it shows the str_content_of_the_report toast and
				// keeps the dialog open; once any option has been picked, the button simply closes
				// it.
				if (selectedType == -1) {
					AppUtils
							.showToast(getString(R.string.str_content_of_the_report)
									+ "");
					return;
				}

				dismiss();
			}

		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Prefers dismissAllowingStateLoss so closing after the host has saved its state does not
	 * throw; the plain dismiss is tried only if that call raises an exception.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * super.show throws IllegalStateException when the fragment manager has already saved its
	 * state. In that case the fragment is added under the same tag with commitAllowingStateLoss
	 * instead.
	 */
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();

		}
	}

}
