/*
 * Shows a single-button notice for the sign query that cannot be closed by an outside touch or the
 * back key, only by its button. A tap dismisses the dialog and then notifies the optional
 * SignQueryListener. The show and dismiss wrappers switch to state-loss-tolerant calls when the
 * host has already saved its state.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 描述: 免密签约查询提示弹窗
 *
 */
public class FreePwdSignQueryDialog extends DialogFragment implements View.OnClickListener {
	private TextView okText;
	
	public static FreePwdSignQueryDialog newInstance() {
		FreePwdSignQueryDialog freePwdSignQueryDialog = new FreePwdSignQueryDialog();
		Bundle bundle = new Bundle();
		freePwdSignQueryDialog.setArguments(bundle);
		return freePwdSignQueryDialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.free_pwd_query_dialog, container, false);
		okText = (TextView) view.findViewById(R.id.tv_free_pwd_query_dialog_ok);
		okText.setOnClickListener(this);
		//点击外部不关闭，并拦截返回键
		getDialog().setCanceledOnTouchOutside(false);
		// Consuming the back key's release keeps the dialog showing; the down event is not
		// consumed.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP);
			}
		});
		return view;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Dismissal happens for any click before the id is checked; the listener hears only the ok
		// button, when set.
		dismiss();
		if (id == R.id.tv_free_pwd_query_dialog_ok) {
			if (listener != null) {
				listener.onClickOk();
			}
		}
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
	}

	/**
	 * dismissAllowingStateLoss first, with plain dismiss only when it throws.
	 */
	public void dismiss() {
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	/**
	 * An IllegalStateException from super.show leads to a direct add committed allowing state
	 * loss; errors from that commit are logged and swallowed.
	 */
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FragmentTransaction fragmentTransaction = manager.beginTransaction();
			fragmentTransaction.add(this, tag);
			try {
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * Gives the back stack id, or -1 after an IllegalStateException.
	 */
	public int show(FragmentTransaction transaction, String tag) {
		try {
			return super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	private SignQueryListener listener;
	
	public void setListener(SignQueryListener listener) {
		this.listener = listener;
	}

	public interface SignQueryListener {
		void onClickOk();
	}

}
