/*
 * Runs a screen that binds a phone number with an SMS code. The user types a number and requests a
 * code. They then submit that code with the current cmd value. Server replies come back through
 * the ResponseCallback methods, which dispatch on the response type or the API name. A successful
 * code request starts a 30-second countdown on the code button, driven by a Handler. A successful
 * verification updates the application's User, posts a MobileBoundEvent and closes the screen.
 * Some verifyPhone failure codes open a dialog. Its cancel action sends a findBindNum request, and
 * the reply to that request also closes the screen.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.BCApplication;
import com.app.R;
import com.app.event.MobileBoundEvent;
import com.app.model.User;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.ReturnMsgResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.CommonDiaLog;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

public class PhoneVerificationPayedActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback{

    private EditText phoneNumberEdittext, securityIdEdittext;
    /**
     * Extra value sent with every VerifyPhoneRequest. It starts at 0 and is reset to 0 after each
     * verifyPhone reply, success or failure. It becomes 1 only when a findBindNum reply reports
     * success.
     */
    private int cmd = 0;
    private TextView securityButton;
    /**
     * Created lazily by countDown and cleared in onDestroy, so queued countdown ticks cannot run
     * after the activity is gone.
     */
    private Handler mHandler = null;

    private int DEFAULT_COUNT_DOWN = 30;
    /**
     * Seconds left on the resend countdown. It drops by one each tick and is restored to
     * DEFAULT_COUNT_DOWN when it reaches 0.
     */
    private int mCountDown = DEFAULT_COUNT_DOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_verification_payed_layout);
        phoneNumberEdittext = (EditText)findViewById(R.id.et_auth_phone_mobile);
        securityIdEdittext = (EditText)findViewById(R.id.et_auth_phone_code);
        securityButton = (TextView)findViewById(R.id.tv_auth_phone_getcode);
        // Both this button and the yes/no buttons route to onClick below, which tells them apart
        // by view id.
        securityButton.setOnClickListener(this);

        TextView yesTextview = (TextView)findViewById(R.id.tv_auth_phone_yes);
        TextView noTextview = (TextView)findViewById(R.id.tv_auth_phone_no);
        yesTextview.setOnClickListener(this);
        noTextview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Requesting a code checks only for empty input and fewer than 11 characters. For example,
        // a 10-character entry is rejected here, while a longer or non-numeric entry still goes to
        // the server.
        if(id == R.id.tv_auth_phone_getcode){// 取得验证码
            UmsAgent.onEvent(mContext, "getShortMessageAuthenticationClick");
            String phoneNumber = phoneNumberEdittext.getText().toString();
            if("".equals(phoneNumber)){
                AppUtils.showToastRes(R.string.setting_identity_please_input_number);
                return;
            }
            if(phoneNumber.length() < 11){
                AppUtils.showToastRes(R.string.setting_identity_input_count_error);
                return;
            }
            GetVerifyCodeRequest request = new GetVerifyCodeRequest(phoneNumber);
            ApiManager.getInstance().getVerifyCode(request, GetVerifyCodeResponse.class, this);
        }else if(id == R.id.tv_auth_phone_yes){//保存.
            // Only the code field is checked for emptiness. The phone number is re-read from its
            // field and sent exactly as typed.
            String code = securityIdEdittext.getText().toString();
            if("".equals(code)){
                AppUtils.showToastRes(R.string.setting_identity_input_security_code);
                return;
            }else{
                UmsAgent.onEvent(mContext, "sureSaveClick");//确定保存

                VerifyPhoneRequest request = new VerifyPhoneRequest(phoneNumberEdittext.getText().toString(),
                        securityIdEdittext.getText().toString(), cmd);
                ApiManager.getInstance().verifyPhone(request, VerifyPhoneResponse.class, this);
            }
        }else if(id == R.id.tv_auth_phone_no){//取消.
            finish();
            return;
        }
    }

    /**
     * Shows the loading dialog for the three setting APIs this screen calls. It then attaches a
     * back-cancel listener to whatever loading dialog the base activity holds, so dismissing it
     * with back cancels the request by its API name.
     */
    @Override
    public void onResponeStart(final String apiName) {
        if("/setting/getVerifyCode".equals(apiName)){
            showLoadingDialog();
        }else if("/setting/verifyPhone".equals(apiName)){
            showLoadingDialog();
        }else if("/setting/findBindNum".equals(apiName)){
            showLoadingDialog();
        }

        LoadingDialog dialog = getLoadingDialog();
        if(dialog != null){
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(PhoneVerificationPayedActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long total, long current) {
    }

    /**
     * Dispatches on the runtime class of the parsed response rather than on apiName. The dialog is
     * dismissed first, whatever the outcome.
     */
    @Override
    public void onSuccess(final String apiName, Object object) {
        dismissLoadingDialog();
        if(object instanceof GetVerifyCodeResponse){
            GetVerifyCodeResponse newResponse = (GetVerifyCodeResponse)object;
            if(newResponse != null){
                int isSucceed = newResponse.getIsSucceed();
                // The server message is shown whether or not the request succeeded. The countdown
                // starts only on isSucceed == 1, so after a failed request the button stays
                // clickable.
                AppUtils.showToast(newResponse.getMsg());
                if(isSucceed == 1) {
                    countDown();
                }
            }
        }else if(object instanceof VerifyPhoneResponse){
            VerifyPhoneResponse response = (VerifyPhoneResponse)object;
            AppUtils.showToast(response.getMsg());
            //保存绑定的手机号码
            cmd = 0;
            if (response.getIsSucceed() == 1) {
                // Falls back to an empty number if the field is null. The same value goes to the
                // cached User and to the posted event.
                String mobileNumber = "";
                User user = BCApplication.getInstance().getUser();
                if (phoneNumberEdittext != null) {
                    mobileNumber = phoneNumberEdittext.getText().toString();
                }
                // Updates the application's current User in place, but only if one is loaded. The
                // event is posted either way.
                if (user != null) {
                    user.setMobile(mobileNumber);
                    user.setIsVerifyMobile(1);
                }
                EventBusHelper.getInstance().post(new MobileBoundEvent(mobileNumber));
                finish();
            }
        }else if(object instanceof ReturnMsgResponse) {
            ReturnMsgResponse returnMsgResponse = (ReturnMsgResponse)object;
            int succeedState = returnMsgResponse.getIsSucceed();
            if (succeedState == 1) {
                cmd = 1;
            }
            AppUtils.showToast(returnMsgResponse.getMsg());
            finish();
        }
    }

    /**
     * For verifyPhone, the status codes -17, -6 and -16 all open the same dialog. -18 and -15 show
     * fixed strings. Any other code shows the server message, or a generic network string when
     * that message is empty. Failures from other APIs show the message as given.
     */
    @Override
    public void onFailure(final String apiName, Throwable t, int statusCode, String message) {
        dismissLoadingDialog();
        if("/setting/verifyPhone".equals(apiName)){
            if(statusCode == -17){
                showPhoneAuthDialog();
            }else if(statusCode == -6){
                showPhoneAuthDialog();
            }else if(statusCode == -16){
                showPhoneAuthDialog();
            }else if(statusCode == -18){
                AppUtils.showToast(""+getString(R.string.str_numbers_are_not_numbers));
            }else if(statusCode == -15){
                AppUtils.showToast(""+getString(R.string.str_verification_code_error));
            }else{
                if(!StringUtils.isEmpty(message)){
                    AppUtils.showToast(message);
                }else{
                    AppUtils.showToast(""+getString(R.string.str_network_b));
                }
            }
            cmd = 0;
        }else{
            AppUtils.showToast(message);
        }
    }

    /**
     * Fills a five-slot text array for the dialog: title, body, an empty third slot, then the
     * confirm and cancel labels. Confirm clears both fields. Cancel clears only the code and sends
     * findBindNum for the number still in its field, and the reply is handled in the
     * ReturnMsgResponse branch of onSuccess.
     */
    private void showPhoneAuthDialog() {
        String[] contents = new String[5];
        contents[0] = getResources().getString(R.string.five_yuan_perche_title);//标题
        contents[1] = getResources().getString(R.string.setting_identity_phone_auth_dialog_text);//内容
        contents[2] = "";
        contents[3] = getResources().getString(R.string.setting_identity_phone_relogin);//去登录按钮
        contents[4] = getResources().getString(R.string.setting_identity_phone_unbind);//取消按钮

        CommonDiaLog.newInstance(2, contents, new CommonDiaLog.DialogClickListener() {
            @Override
            public void onClickOk() {
                phoneNumberEdittext.setText("");
                securityIdEdittext.setText("");
            }

            @Override
            public void onClickCancal() {
                securityIdEdittext.setText("");
                FindBindNumRequest request = new FindBindNumRequest(phoneNumberEdittext.getText().toString());
                ApiManager.getInstance().findBindNum(request, ReturnMsgResponse.class, PhoneVerificationPayedActivity.this);
            }
        }).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * The hardware back key is consumed. The screen closes only through the cancel button or after
     * a successful verification or findBindNum reply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it cannot update securityButton after destruction.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 获取验证码倒计时.
     */
    private void countDown(){
        if(securityButton == null){
            return;
        }
        // Disabling the button blocks further clicks while the countdown runs, so a second code
        // request cannot start an overlapping chain of ticks.
        securityButton.setEnabled(false);
        // The first label shows the full value unpadded, for example 30. The ticks below decrement
        // before drawing, so 1000 ms later the label shows 29.
        securityButton.setText(mCountDown + "" + getString(R.string.str_retransmission_in_seconds));
        if(mHandler == null){
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mCountDown--;
                if (mCountDown > 0) {
                    // Values below 10 get a leading zero, for example 9 becomes "09". When the
                    // decrement reaches 0, the button is re-enabled, the count resets to 30 and
                    // the original label returns, 30 seconds after the start.
                    securityButton.setText((mCountDown < 10 ? "0" : "") + mCountDown + ""
                            + getString(R.string.str_retransmission_in_seconds));
                    mHandler.postDelayed(this, 1000);
                } else {
                    securityButton.setEnabled(true);
                    mCountDown = DEFAULT_COUNT_DOWN;
                    securityButton.setText(R.string.setting_identity_auth_phone_free_security);
                    mHandler.removeCallbacks(this);
                }
            }
        }, 1000);
    }
}
