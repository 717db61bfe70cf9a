/*
 * Collects one line of text from the user and passes the trimmed result to an OnTextCallback.
 * newInstance stores the title, starting text and limit in the arguments; onCreateView reads them
 * and wires the buttons, and onClick checks the input before calling back and dismissing. A 500 ms
 * submit latch, kept in the submitting flag and reset through the handler, drops rapid repeat taps
 * on OK. The ResponseCallback methods are left empty.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

public class InputTextDialog extends FixedDialogFragment implements View.OnClickListener, ResponseCallback {

    private TextView titleView;
    private EditText editText;
    private TextView cancelView, okView;
    private OnTextCallback callback;
    /**
     * textInfo prefills the input field, and title fills the header.
     */
    private String textInfo, title;
    /**
     * Read from the "isHintDialog" argument and false when absent. When true, the input field is
     * hidden and OK returns an empty string.
     */
    private boolean isHintDialog = false;
    // 最大长度
    private int textLimit;
    /**
     * Carries the delayed reset of submitting posted by tryAcquireSubmit.
     */
    public Handler handler = new Handler();
    private boolean submitting = false;

    public static InputTextDialog newInstance(String title, String textInfo, int textLimit) {
        InputTextDialog f = new InputTextDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("textInfo", textInfo);
        args.putInt("textLimit", textLimit);
        LogUtil.print("个性签名限制字数进来了====="+textLimit);
        f.setArguments(args);
        return f;
    }

    public void setCallback(OnTextCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textInfo = getArguments().getString("textInfo");
        title = getArguments().getString("title");
        // getBoolean and getInt return false and 0 for keys that were never put into the
        // arguments.
        isHintDialog = getArguments().getBoolean("isHintDialog");
        textLimit = getArguments().getInt("textLimit");
        LogUtil.print("个性签名限制字数进来了====="+textLimit);
        View layout = inflater.inflate(R.layout.input_text_dialog_layout,
                container, false);
        titleView = (TextView) layout.findViewById(R.id.tv_input_text_title);
        editText = (EditText) layout.findViewById(R.id.et_input_text_info);
        cancelView = (TextView) layout.findViewById(R.id.tv_input_text_cancel);
        okView = (TextView) layout.findViewById(R.id.tv_input_text_ok);
        titleView.setText(title);
        // Only non-empty prefill text is set, which leaves the field's hint visible otherwise.
        if (!StringUtils.isEmpty(textInfo)) {
            editText.setText(textInfo);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        if (isHintDialog) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
        // A textLimit of 0 installs no watcher. Any other value installs one that shows a toast
        // when the text length is exactly 20 characters.
        if (textLimit != 0) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && s.length() > 0 && s.length() == 20) {
                        AppUtils.showToast("" + getString(R.string.str_enter_a_maximum_ing));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        return layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_input_text_ok) {
            // Taps that arrive while the latch is held are ignored entirely.
            if (tryAcquireSubmit()) {
                // In hint mode the callback gets an empty string, and the hidden field is not
                // checked.
                if (isHintDialog) {
                    if (callback != null) {
                        callback.onCallBackText("");
                        dismiss();
                    }
                } else {
                    String info = editText.getText().toString().trim();
                    // Input made only of whitespace is empty after trim and keeps the dialog open.
                    // The latch stays held for up to 500 ms, so an immediate retap is ignored.
                    if (StringUtils.isEmpty(info)) {
                        AppUtils.showToast("" + getString(R.string.str_please_enter_information));
                        return;
                    }
                    // With no callback set, tapping OK does nothing visible and the dialog stays
                    // open.
                    if (callback != null) {
                        callback.onCallBackText(info);
                        dismiss();
                    }
                }
            }
        } else if (id == R.id.tv_input_text_cancel) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Dialog的style
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Returns true if no submit is in progress and marks one as started; every call posts a reset
     * 500 ms later. For example, taps at 0 ms and 200 ms give true and then false. The reset from
     * the first tap clears the flag at 500 ms, so a tap at 600 ms gives true again.
     */
    protected boolean tryAcquireSubmit() {
        boolean hold = submitting;
        submitting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitting = false;
            }
        }, 500l);
        return !hold;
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
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onResponeStart(String url) {
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object obj) {
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
    }

    /**
     * Receives the trimmed input, or an empty string in hint mode.
     */
    public interface OnTextCallback {
        void onCallBackText(String textInfo);
    }
}
