/*
 * Shows the contact text passed in the "contactInfo" argument in a frameless, translucent dialog
 * with two buttons, and both buttons only close it. Showing and dismissing are wrapped so that a
 * call made after the host has saved its state takes a commit that tolerates state loss instead of
 * throwing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

public class LookContactDialog extends DialogFragment implements View.OnClickListener {

	private String contactInfo;
	private TextView contentText;
	private TextView cancelText;
	private TextView lookText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The caller must have set an arguments Bundle before showing, since getArguments() is
		// used without a null check.
		contactInfo = getArguments().getString("contactInfo");
		View view = inflater.inflate(R.layout.look_contact_dialog, container, false);
		contentText = (TextView) view.findViewById(R.id.tv_look_contact_dialog_content);
		cancelText = (TextView) view.findViewById(R.id.tv_look_contact_dialog_cancel);
		lookText = (TextView) view.findViewById(R.id.tv_look_contact_dialog_look);

		contentText.setText(contactInfo);

		cancelText.setOnClickListener(this);
		lookText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cancel and look behave the same here: each only closes the dialog and reports nothing
		// back to the caller.
		if(id== R.id.tv_look_contact_dialog_cancel){
			dismiss();
		}else if(id==R.id.tv_look_contact_dialog_look){
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME,
				android.R.style.Theme_Translucent);

	}



	@Override
	public void dismiss() {
		try {
			// dismissAllowingStateLoss also works after onSaveInstanceState. Plain dismiss runs
			// only if it throws.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Returns -1 instead of a back-stack id when the commit throws.
			return -1;
		}
	}

}
