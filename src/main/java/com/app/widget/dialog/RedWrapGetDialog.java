/*
 * Shows a received red packet whose amount and description are passed as strings through
 * newInstance and rendered as HTML. Taps outside the dialog are ignored and the back key's release
 * is consumed, so the use area and the close image are the ways out. Both are handled in onClick,
 * and each one dismisses the dialog and then calls the matching WrapGetListener method. The show
 * and dismiss overrides fall back to transactions that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;

/**
 * 领取红包dialog
 */
public class RedWrapGetDialog extends FixedDialogFragment implements View.OnClickListener {
    private TextView amountText, descText;
    private RelativeLayout useLayout;
    private ImageView closeImage;

    public static RedWrapGetDialog newInstance(String amount, String desc) {
        RedWrapGetDialog dialog = new RedWrapGetDialog();
        Bundle bundle = new Bundle();
        // Both values are read back under these keys in onCreateView and are not kept in fields.
        bundle.putString("amount", amount);
        bundle.putString("desc", desc);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String amount = getArguments().getString("amount");
        String desc = getArguments().getString("desc");
        View view = inflater.inflate(R.layout.red_wrap_get_dialog, container, false);
        amountText = (TextView) view.findViewById(R.id.tv_red_wrap_get_dialog_amount);
        descText = (TextView) view.findViewById(R.id.tv_red_wrap_get_dialog_desc);
        useLayout = (RelativeLayout) view.findViewById(R.id.rv_red_wrap_get_dialog_use);
        closeImage = (ImageView) view.findViewById(R.id.iv_red_wrap_get_dialog_close);
        
        useLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        
        // The amount gets a currency suffix and is parsed as HTML. Any exception here is
        // swallowed, which leaves the amount view as inflated.
        try{
        	amountText.setText(Html.fromHtml(amount + "元"));
        }catch(Exception e){
        }
        // desc is parsed as HTML, so any tags it contains style the text.
        descText.setText(Html.fromHtml(desc));
        
        getDialog().setCanceledOnTouchOutside(false);
        
        // Returning true for the back key's up event consumes it. Dialog does its back handling on
        // that event, so back does not cancel this dialog. All other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP)) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        
        return view;
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	// Both handled ids dismiss before notifying the listener, and any other id is ignored.
    	if(id == R.id.rv_red_wrap_get_dialog_use){
    		dismiss();
    		if(listener != null)
    			listener.onUseClick();
    	}else if(id == R.id.iv_red_wrap_get_dialog_close){
    		dismiss();
    		if(listener != null)
    			listener.onCloseClick();
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent theme lets the layout supply its own background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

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
    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws IllegalStateException, the fragment is added in a
            // transaction committed with state loss allowed, and a failure there is only logged.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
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
            // Returns -1 instead of a back stack id when the commit throws IllegalStateException.
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Null until setListener is called, and each click checks it first.
     */
    private WrapGetListener listener;

    public interface WrapGetListener {
        void onCloseClick();
        void onUseClick();
    }

    public void setListener(WrapGetListener listener) {
        this.listener = listener;
    }
}
