/*
 * Collects a real name and an ID card number and submits them for identity verification. Submit
 * checks that both trimmed fields are non-empty, then calls ApiManager.verifyIdentity with this
 * activity as the callback. onResponeStart shows a loading dialog that can be cancelled with back.
 * onSuccess shows the server message and, when isSucceed is 1, posts the name and number as a
 * StringPair event and finishes. A hint icon toggles a description text, the close button finishes
 * the screen, and the hardware back key is swallowed.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.event.StringPair;
import com.app.model.request.VerifyIdentityRequest;
import com.app.model.response.VerifyIdentityResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.LoadingDialog;

public class IdentityAuthActivity extends BCBaseActivity implements ResponseCallback {

    private EditText srealNameEdittext;

    private EditText idCardEdittext;

    private TextView submitButton;

    private TextView closeButton;

    private ImageView mImgIdentityHint;

    private TextView mTvIdentityDesc;

    /**
     * Mirrors whether mTvIdentityDesc is visible; both click handlers below update the flag and
     * the visibility together so they never drift apart.
     */
    private boolean mHintClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_auth_layout);
        srealNameEdittext = (EditText) findViewById(R.id.et_auth_identity_name);
        idCardEdittext = (EditText) findViewById(R.id.et_auth_identity_card);
        submitButton = (TextView) findViewById(R.id.tv_auth_identity_yes);
        closeButton = (TextView) findViewById(R.id.tv_auth_identity_no);
        mImgIdentityHint = (ImageView) findViewById(R.id.img_identity_hint);
        mTvIdentityDesc = (TextView) findViewById(R.id.tv_identity_desc);
        mImgIdentityHint.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Each icon tap flips the description between shown and hidden.
                if (mHintClick){
                    mHintClick = false;
                    mTvIdentityDesc.setVisibility(View.GONE);
                }else {
                    mHintClick = true;
                    mTvIdentityDesc.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvIdentityDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description itself hides it and clears the flag, so the next icon
                // tap shows it again.
                mHintClick = false;
                mTvIdentityDesc.setVisibility(View.GONE);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty; the name is
                // checked first, so when both fields are empty only the name prompt appears.
                String realName = srealNameEdittext.getText().toString().trim();
                String idCard = idCardEdittext.getText().toString().trim();
                if (StringUtils.isEmpty(realName)) {
                    AppUtils.showToastRes(R.string.setting_identity_input_realname);
                    return;
                }

                if (StringUtils.isEmpty(idCard)) {
                    AppUtils.showToastRes(R.string.setting_identity_input_id_card);
                    return;
                }

                // The result comes back through onResponeStart, onSuccess or onFailure on this
                // activity.
                ApiManager.getInstance().verifyIdentity(new VerifyIdentityRequest(realName, idCard), VerifyIdentityResponse.class,
                        IdentityAuthActivity.this);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onLoading(String arg0, long arg1, long arg2) {

    }

    @Override
    public void onResponeStart(final String apiName) {
        // The loading dialog is shown only for the verify endpoint, but the back-cancel listener
        // is attached to whatever loading dialog currently exists.
        if ("/setting/verifyIdCard".equals(apiName)) {
            showLoadingDialog();
        }
        LoadingDialog loadingDialog = getLoadingDialog();
        if (null != loadingDialog) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface arg0) {
                    if ("/setting/verifyIdCard".equals(apiName)) {
                        // Pressing back on the dialog cancels this activity's pending verify
                        // request instead of leaving the screen.
                        ApiManager.getInstance().cancelRequest(IdentityAuthActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(String apiName, Object obj) {
        dismissLoadingDialog();
        // Responses of any other type are ignored after the dialog is dismissed.
        if (obj instanceof VerifyIdentityResponse) {
            VerifyIdentityResponse response = (VerifyIdentityResponse) obj;
            if (response != null) {
                // The server message is shown whether or not verification passed.
                AppUtils.showToast(response.getMsg());
                // Only isSucceed equal to 1 counts as verified; any other value keeps the screen
                // open so the user can correct the input and retry.
                if (response.getIsSucceed() == 1) {
                    String realName = "";
                    // The fields are read again when the response arrives; if a field reference is
                    // null, an empty string is sent in its place.
                    if (srealNameEdittext != null) {
                        realName = srealNameEdittext.getText().toString().trim();
                    }
                    String idCard = "";
                    if (idCardEdittext != null) {
                        idCard = idCardEdittext.getText().toString().trim();
                    }
                    // Subscribers on the event bus receive the verified name and ID number as a
                    // pair before this screen closes.
                    EventBusHelper.getInstance().post(new StringPair(realName, idCard));


                    finish();
                }
            } else {
                AppUtils.showToast("" + getString(R.string.str_authentication_failure));
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        // Shows the message supplied with the failure and leaves the input in place for another
        // attempt.
        AppUtils.showToast(strMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default handling from closing the screen, so it can
        // only be left through the close button or a successful verification; other keys pass to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
