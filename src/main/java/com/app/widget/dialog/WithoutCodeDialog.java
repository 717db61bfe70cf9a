/*
 * Modal prompt that shows a hint with red highlighting and reports yes or no through
 * WithoutCodeListener. onCreateView binds both text buttons to onClick and renders the hint with
 * Html.fromHtml. It also blocks closing by an outside touch or the back key, so only the two
 * buttons close the dialog. onClick dismisses first and then calls the listener method that
 * matches the tapped view. show and dismiss fall back to calls that tolerate a saved state.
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
import android.widget.TextView;

import com.app.R;

/**
 * 免费领取提示dialog
 *
 */
public class WithoutCodeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Attaches an empty Bundle, so getArguments returns a bundle rather than null for this
     * fragment.
     */
    public static WithoutCodeDialog newInstance() {
        WithoutCodeDialog regFragment = new WithoutCodeDialog();
        Bundle args = new Bundle();
        regFragment.setArguments(args);
        return regFragment;
    }

    private TextView hintView;
    private TextView yesView;
    private TextView noView;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.without_code_dialog_layout,
                container,
                false);
        yesView = (TextView) view.findViewById(
                R.id.tv_without_yes);
        noView = (TextView) view.findViewById(
                R.id.tv_without_no);
        hintView = (TextView) view.findViewById(
                R.id.tv_without_hint);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        String text =
                "语音通话为会员功能,支付宝签约<br/>用户可<font color=#ff0000>免费领取三次</font>语音福利<br/>名额有限，先到先得";
        // fromHtml turns each <br/> into a line break and the font tag into a red span; passing
        // the plain string to setText would show the tags literally.
        hintView.setText(Html.fromHtml(text));
        getDialog().setCanceledOnTouchOutside(false);
        // Dialog handles the back key on key-up, so returning true for that event consumes it and
        // the dialog is not cancelled; key-down and all other keys return false and pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP
                        || event.getAction() == KeyEvent.ACTION_UP)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before any callback, so the listener runs with it already
        // closing; a view with any other id only dismisses.
        dismiss();
        if (id == R.id.tv_without_no) {
            if (listener != null) {
                listener.onClickCancel();
            }

        } else if (id == R.id.tv_without_yes) {//点击看清免费领取的福利
            if (listener != null) {
                listener.onClickOk();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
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
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            try {
                transaction.commitAllowingStateLoss();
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
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Returning -1 in place of a commit id tells the caller the transaction was not
            // committed.
            return -1;
        }
    }

    public void setListener(WithoutCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; while it is null, both buttons only close the dialog.
     */
    private WithoutCodeListener listener;

    public interface WithoutCodeListener {
        void onClickCancel();

        void onClickOk();
    }
}
