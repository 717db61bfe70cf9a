/*
 * Lets the logged-in user change their password. Both fields are capped at 20 characters and
 * filtered by SpecialCharInputFilter, then checked locally before modifyPwd is sent.
 * onResponeStart opens the loading dialog and lets Back cancel the request. On success the new
 * password is set on the in-memory User, the account entry is saved with an empty password, and
 * restartLogin runs. Requests are cancelled after each response, and callbacks are dropped in
 * onDestroy.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.BCApplication;
import com.app.R;
import com.app.account.AccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.ModifyPwdRequest;
import com.app.model.response.ModifyPwdResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.util.text.SpecialCharInputFilter;
import com.base.util.date.DateUtil;
import com.base.widget.LoadingDialog;
import com.wbtech.ums.UmsAgent;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BCBaseActivity implements ResponseCallback{

	/**
	 * Holds the new password from the submit tap until onSuccess copies it onto the User.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage_layout);
		ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		fragment.setLeftIcon(R.drawable.btn_back_selector,
				new ActionBarFragment.ActionBarClickListener() {

					@Override
					public void onClick(View view) {
						
						//点击埋点
						UmsAgent.onEvent(mContext, "btnBack");
						ModifyPasswordActivity.this.finish();
					}
				});
		fragment.setTitle(R.string.str_account_management);
		init();
	}
	
	private void init(){
		final User member = BCApplication.getInstance().getUser();
		// Without a logged-in user the submit button gets no listener, so tapping it does nothing.
		if(member != null){
			final EditText modifyPassword = (EditText)findViewById(R.id.account_manage_current_password);
			modifyPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),new SpecialCharInputFilter()});
			final EditText confirmPassword = (EditText)findViewById(R.id.account_manage_confirm_password);
			confirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),new SpecialCharInputFilter()});
			Button submitButton = (Button)findViewById(R.id.account_manage_btn_submit);
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Checks run in order and stop at the first failure: empty original, empty
					// new, then new equal to original.
					String currentPassword = modifyPassword.getText().toString();
					if(StringUtils.isEmpty(currentPassword)){
						AppUtils.showToast(getString(R.string.str_please_fill_in_the_original_password)+"");
						return;
					}
					String newPassword = confirmPassword.getText().toString();
					if(StringUtils.isEmpty(newPassword)){
						AppUtils.showToast(getString(R.string.str_please_fill_in_the_new_password)+"");
						return;
					}
					if(currentPassword.equals(newPassword)){
						AppUtils.showToast(getString(R.string.str_the_new_password_is_the_same_as_the_old_one)+"");
						return;
					}
					password=newPassword;
					//点击统计保存按钮
					UmsAgent.onEvent(mContext,"sureSaveClick");
					ApiManager.getInstance().modifyPwd(new ModifyPwdRequest(currentPassword,newPassword), ModifyPwdResponse.class,ModifyPasswordActivity.this);
				}
			});
		}
	}

	@Override
	public void onResponeStart(String apiName) {

		if ("/setting/modifyPwd".equals(apiName)) {
			showLoadingDialog();
		}

		// The Back-cancel listener is attached on every request start, although the dialog is
		// shown only for modifyPwd.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					// Cancels whichever request started, using the apiName captured from
					// onResponeStart.
					ApiManager.getInstance().cancelRequest(ModifyPasswordActivity.this, apiName);
				}
			});
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String api, Object object) {

		if ("/setting/modifyPwd".equals(api)) {
			if (object instanceof ModifyPwdResponse) {
				ModifyPwdResponse response = (ModifyPwdResponse) object;
				String msg = response.getMsg();
				// Only isSucceed equal to 1 counts as success. Anything else shows just the server
				// message.
				if (response.getIsSucceed() == 1) {
					User user = BCApplication.getInstance().getUser();
					if (user != null) {
						user.setPassword(password);
						AccountDb accountDb = AccountDb.getInstance(mContext);
						AccountInfo info = new AccountInfo();
						// The saved entry keeps an empty password, and it is written only when the
						// account name is non-empty.
						info.setPassword("");
						info.setAccount(user.getAccount());
						if (!StringUtils.isEmpty(info.getAccount())) {
							info.setMemberId(user.getId());
							info.setTime(DateUtil.format("yyyy-MM-dd HH:mm:ss"));
							accountDb.saveAccount(info);
						}
					}
					AppUtils.showToast(msg + getString(R.string.str_please_login_again));


					restartLogin();
				}else{
					AppUtils.showToast(msg);
				}
			}
		}
		// Cleanup runs for every api name and response type, so the dialog closes even when the
		// object is not a ModifyPwdResponse.
		ApiManager.getInstance().cancelRequest(this, api);
		dismissLoadingDialog();
	}

	@Override
	public void onFailure(String api, Throwable error, int errno, String strMsg) {

		// A server-supplied message takes priority. The default failure text is used only for
		// modifyPwd.
		if (!StringUtils.isEmpty(strMsg)) {
			AppUtils.showToast(strMsg);
		} else {
			if ("/setting/modifyPwd".equals(api)) {
				AppUtils.showToast(getString(R.string.str_password_change_failed) + "");
			}
		}
		ApiManager.getInstance().cancelRequest(this, api);
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().cancelCallbacksFor(this);
	}
}
