/*
 * Lets the user enter an invitation code and sends it to the server. onClick checks the code under
 * a 500 ms submit latch, notifies the optional OnCodeCallback and then calls sendInvitationCode.
 * Its response handler shows and hides the host activity's loading dialog and closes this dialog
 * when the server reports success. Only showDialog stores the host activity, so the loading
 * indicator appears only when the dialog was opened that way. onStart stretches the window to the
 * full display size.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.request.SendInvitationCodeRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

public class InvitationCodeDialog extends FixedDialogFragment implements View.OnClickListener, ResponseCallback {

    private ImageView closeIcon;
    private EditText codeInput;
    private TextView okView;
    /**
     * Set by showDialog and null when the dialog is shown with show, in which case the loading
     * indicator is skipped.
     */
    private BCBaseActivity hostActivity;
    private OnCodeCallback callback;
    public Handler handler = new Handler();
    private boolean submitting = false;

    /**
     * No arguments are needed, so an empty bundle is attached.
     */
    public static InvitationCodeDialog newInstance() {
        InvitationCodeDialog f = new InvitationCodeDialog();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after the dialog window exists, and sizes it to the default display's
        // width and height in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.invitation_code_dialog, container, false);
        closeIcon = (ImageView) view.findViewById(R.id.iv_invitation_code_dialog_close);
        codeInput = (EditText) view.findViewById(R.id.edit_invitation_code_dialog);
        okView = (TextView) view.findViewById(R.id.tv_invitation_code_dialog_ok);
        closeIcon.setOnClickListener(this);
        okView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_invitation_code_dialog_ok) {

            // Taps within the 500 ms latch are dropped, including repeats that could otherwise
            // send the same code twice.
            if (tryAcquireSubmit()) {
                String codeNumber = codeInput.getText().toString().trim();
                if (StringUtils.isEmpty(codeNumber)) {
                    AppUtils.showToast("请输入邀请码");
                    return;
                }
                LogUtil.log("Test", "邀请码:" + codeNumber);
                // The callback learns of the code before the request is sent, whether or not the
                // server later accepts it.
                if (callback != null) {
                    callback.onCodeEntered(codeNumber);
                }
                sendInvitationCode(codeNumber);
            }
        } else if (id == R.id.iv_invitation_code_dialog_close) {
            dismiss();
        }
    }

    private void sendInvitationCode(String codeNumber) {
        // The code is sent through ApiManager with an anonymous ResponseCallback, not this
        // dialog's own empty ResponseCallback methods.
        SendInvitationCodeRequest invitationCodeRequest = new SendInvitationCodeRequest(codeNumber);
        ApiManager.getInstance().saveInvitationUserId(invitationCodeRequest,
                ReturnMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String url) {
                if (hostActivity != null) {
                    hostActivity.showLoadingDialog();
                }
            }

            @Override
            public void onLoading(String s, long l, long l1) {

            }

            @Override
            public void onSuccess(String url, Object data) {
                if (hostActivity != null) {
                    hostActivity.dismissLoadingDialog();
                }
                // Only a response from the invitation endpoint with a ReturnMsgResponse body is
                // handled. Other URLs or body types are ignored once the loading dialog is hidden.
                if ("/user/saveInvitationUserId".equals(url)) {
                    if (data instanceof ReturnMsgResponse) {
                        ReturnMsgResponse invitationCodeRet = (ReturnMsgResponse) data;
                        if (invitationCodeRet != null) {
                            // An isSucceed value of 1 closes the dialog. The server's message is
                            // shown as a toast in every handled case, so a rejected code leaves
                            // the dialog open with the reason shown.
                            if (invitationCodeRet.getIsSucceed() == 1) {
                                dismiss();
                            }
                            AppUtils.showToast(invitationCodeRet.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable, int i, String s1) {
                // On failure only the loading indicator is hidden; the dialog stays open and no
                // message is shown.
                if (hostActivity != null) {
                    hostActivity.dismissLoadingDialog();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
     * Returns true only when no submit has started since the last reset, and every call posts a
     * reset of submitting 500 ms later. For example, taps at 0 ms and 300 ms yield true and then
     * false.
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

    /**
     * The Context is cast directly, so it must be a BCBaseActivity. The dialog is shown only if
     * the activity is not finishing, the manager is non-null and the fragment is not yet added. If
     * show throws IllegalStateException, the fragment is added with commitAllowingStateLoss.
     */
    public void showDialog(FragmentManager manager, Context activity) {
        this.hostActivity = (BCBaseActivity) activity;
        if (hostActivity != null && !hostActivity.isFinishing()
                && manager != null) {
            try {
                if (!this.isAdded()) {
                    show(manager, "dialog");
                }
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
                if (!this.isAdded()) {
                    FragmentTransaction transaction = manager
                            .beginTransaction();
                    transaction.add(this, "dialog");
                    transaction.commitAllowingStateLoss();
                }
            }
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

    /**
     * These methods are empty; responses to the request go to the anonymous callback in
     * sendInvitationCode.
     */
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
     * Receives the trimmed, non-empty code at the moment it is submitted.
     */
    public interface OnCodeCallback {
        void onCodeEntered(String codeNumber);
    }
}
