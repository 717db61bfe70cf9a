/*
 * Shows a frameless, translucent notice with two buttons that can be closed only through those
 * buttons, because touches outside and the back key are both blocked. Either button dismisses the
 * dialog first and then tells the optional HintClickListener which one was chosen. show and
 * dismiss are wrapped so that calls made after the host saved its state fall back to
 * state-loss-tolerant paths instead of throwing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

/**
 * 描述:免密提示弹窗
 *
 */
public class FreePwdHintDialog extends FixedDialogFragment implements View.OnClickListener {

    private TextView okText;
    private TextView closeText;

    /**
     * Attaches an empty argument bundle.
     */
    public static FreePwdHintDialog newInstance() {
        FreePwdHintDialog dialogFragment = new FreePwdHintDialog();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.free_pwd_hint_dialog, container, false);
        okText = (TextView) v.findViewById(R.id.tv_free_pwd_hint_dialog_ok);
        closeText = (TextView) v.findViewById(R.id.tv_free_pwd_hint_dialog_close);
        okText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        //点击外部不关闭，并拦截返回键
        getDialog().setCanceledOnTouchOutside(false);
        // Consuming the release of the back key keeps the dialog open, because a dialog acts on
        // back when the key goes up; the key-down event is not consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP);
            }
        });
        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // dismiss() comes before the callback in both branches; with no listener set, a tap only
        // closes the dialog.
        if (id == R.id.tv_free_pwd_hint_dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onOkClick();
            }
        } else if (id == R.id.tv_free_pwd_hint_dialog_close) {
            dismiss();
            if (listener != null) {
                listener.onCloseClick();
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
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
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
            return -1;
        }
    }

    /**
     * Optional; set through setListener and may be null.
     */
    private HintClickListener listener;

    public void setListener(HintClickListener listener) {
        this.listener = listener;
    }

    public interface HintClickListener {
        void onOkClick();

        void onCloseClick();
    }

}
