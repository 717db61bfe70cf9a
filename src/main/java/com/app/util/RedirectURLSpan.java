/*
 * Decides what happens when a link inside displayed text is tapped. Absolute web addresses open in
 * the web view unchanged. Any other url is lower-cased and tested against a chain of keywords;
 * each match opens a screen or dialog, records an analytics event or posts to the event bus. A url
 * matching no keyword opens under the server host. isSpecialUrl is a separate static test for a
 * subset of the keywords, and onClick does not consult it.
 */
package com.app.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.app.BCApplication;
import com.app.config.AppConfig;
import com.app.event.Name;
import com.app.event.Rank;
import com.app.ui.BCBaseActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.wbtech.ums.UmsAgent;

/**
 * Routes link clicks by case-insensitive substring match, and the first matching branch wins. A
 * new key that contains an earlier key, such as "photo" or "phone", is caught by that earlier
 * branch unless that branch excludes it.
 */
public class RedirectURLSpan extends URLSpan {

	private BCBaseActivity activity;
	private String url;

	public RedirectURLSpan(BCBaseActivity activity, String url) {
		super(url);
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		// An empty url does nothing on click.
		if (StringUtils.isEmpty(url)) {
			return;
		}

		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
			activity.showWebViewActivity(url, "");
			return;
		}

		// "page_upload_photo" also contains "photo", so it is excluded here and reaches its own
		// branch further down.
		if ((url.toLowerCase().indexOf("photo") > -1 && url.toLowerCase().indexOf("page_upload_photo") < 0)
				|| url.toLowerCase().indexOf("upload-icon") > -1) {
			// The chosen image's path is sent on the event bus as a Name event. Any exception
			// while opening the dialog is printed, and the click ends.
			try {
				activity.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {
					@Override
					public void onAddImageFinish(String path, Uri thumbnailsUri, Bitmap bitmap) {
						EventBusHelper.getInstance().post(new Name(path));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		if (url.toLowerCase().indexOf("profile") > -1 || url.toLowerCase().indexOf("user-info") > -1) {
			UmsAgent.onEvent(activity, "perfectInfoClick");
			Intent intent = new Intent(activity.getApplicationContext(),
					PerfectInformationToLetter.class);
			// The current user from BCApplication is passed as the userBase extra for the profile
			// form.
			intent.putExtra("userBase", BCApplication.getInstance().getUser());
			activity.startActivity(intent);
			return;
		}
		// "auth_invitation_phone" is excluded here so that it reaches the auth-center branch
		// below.
		if (url.toLowerCase().indexOf("phone") > -1 && url.toLowerCase().indexOf("auth_invitation_phone") < 0) {
			UmsAgent.onEvent(activity, "phoneClick");
			// This local url shadows the field. The relative path is put under the server's
			// address, as in the fallback at the end.
			String url = AppConfig.getServerHost() + "/setting/categoryList.do?from=adminmsg";
			activity.showWebViewActivity(url, "");
			return;
		}

		if (url.toLowerCase().indexOf("validate-mobile") > -1) {
			UmsAgent.onEvent(activity, "phoneNumberIdentificationClick");
			activity.jumpPhoneVerification();
			return;
		}

		// A receive-100 link is consumed with no action, so it never reaches the server-host
		// fallback.
		if (url.toLowerCase().indexOf("receive-100") > -1) {
			return;
		}

		if (url.toLowerCase().indexOf("realname") > -1) {
			activity.jumpAuthentication();
			return;
		}

		if(url.toLowerCase().indexOf("who_like") > -1){
			activity.jumpWhoLoveMe();
			return;
		}
		if(url.toLowerCase().indexOf("page_vip") > -1){
			activity.jumpBuyService(0,"13");
			return;
		}
		if(url.toLowerCase().indexOf("page_diamond") > -1){
			activity.showPayDiamondDialog("11");
			return;
		}
		if(url.toLowerCase().indexOf("page_online") > -1){
			EventBusHelper.getInstance().post(new Rank(2));
			return;
		}
		if(url.toLowerCase().indexOf("recent_visitors") > -1){
			activity.jumpVisitorMeActivity();
			return;
		}
		
        // The phone, real-person and real-name invitations all open the auth center. The member
        // invitation instead opens the purchase screen with "6".
        if(url.toLowerCase().indexOf("auth_invitation_phone") > -1){

            activity.jumpAuthCenterActivity();
			return;

        }
        if(url.toLowerCase().indexOf("auth_invitation_real_person") > -1){

            activity.jumpAuthCenterActivity();
            return;

        }
        if(url.toLowerCase().indexOf("auth_invitation_real_name") > -1){

            activity.jumpAuthCenterActivity();
            return;

        }
        if(url.toLowerCase().indexOf("auth_invitation_member") > -1){

            activity.jumpBuyService(0,"6");
			return;
        }

		if(url.toLowerCase().indexOf("page_diamond") > -1){
			activity.showPayDiamondDialog("13");
			return;
		}

		if(url.toLowerCase().indexOf("page_online") > -1){
			return;
		}

		if(url.toLowerCase().indexOf("phone") > -1){
			return;
		}

		if(url.toLowerCase().indexOf("page_upload_photo") > -1){
			activity.jumpUpHeadActivity();
			return;
		}

		if(url.toLowerCase().indexOf("page_integral_exchange") > -1){
			activity.jumpIncomeConvertActivity();
			return;
		}

		// Rank(3) is posted before finish() is called on this activity.
		if(url.toLowerCase().indexOf("page_message_box") > -1){
			EventBusHelper.getInstance().post(new Rank(3));
			activity.finish();
			return;
		}

		if(url.toLowerCase().indexOf("who_like") > -1){
			activity.jumpWhoLoveMe();
			return;
		}
		// Any url matched by no key is treated as a relative path and opened under the
		// server's address.
		url = AppConfig.getServerHost() + url;
		activity.showWebViewActivity(url,"");
	}

	/**
	 * Returns true when the url contains any listed keyword, and false for empty input. A url
	 * whose only keyword is "hn-tip", "sxb-tip" or "xzs-tip" counts here, but onClick has no
	 * branch for it, so a click on it takes the server-host fallback.
	 */
	public static boolean isSpecialUrl(String url) {
		if(StringUtils.isEmpty(url)){
			return false;
		}
		return url.toLowerCase().indexOf("who_like") > -1 //谁喜欢我
				|| url.toLowerCase().indexOf("page_vip") > -1 //开通VIP
				|| url.toLowerCase().indexOf("page_diamond") > -1 //充值钻石
				|| url.toLowerCase().indexOf("page_online") > -1
				|| url.toLowerCase().indexOf("hn-tip") > -1
				|| url.toLowerCase().indexOf("sxb-tip") > -1
				|| url.toLowerCase().indexOf("xzs-tip") > -1
				|| url.toLowerCase().indexOf("auth_invitation_phone") > -1
				|| url.toLowerCase().indexOf("auth_invitation_real_person") > -1
				|| url.toLowerCase().indexOf("auth_invitation_real_name") > -1
				|| url.toLowerCase().indexOf("auth_invitation_member") > -1;
	}

}
