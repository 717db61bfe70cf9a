/*
 * Base for the profile-editing pages hosted in CompleteInfoActivity. onCreateView inflates a
 * shared shell once, reads the user, the shared save widget and the init flag from the activity,
 * and on first inflation adds the subclass's content view and calls initView. Edits collect into
 * one UploadMyInfoRequest that create makes lazily, and the save button sends it through upload.
 * Network callbacks may arrive off the main thread, so they pass through a Handler to
 * responeStart, success or failure.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.viewflow.ItemSaveWidget;
import com.base.ui.BaseActivity;
import com.base.ui.fragment.MyFragment;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

/**
 * Subclasses must supply createContentView and can override getDesc, getCurrentIndex, initView,
 * checkState and success.
 */
public abstract class InfoFragment extends MyFragment implements ResponseCallback {
	protected View rootView;
	/**
	 * Records the argument of the last upload call.
	 */
	protected boolean finishActivity = false;
	private TextView tv_desc;
	protected LinearLayout container;
	protected ItemSaveWidget saveWidget;
	/**
	 * This stays null until create is first called; hasChanged and upload both depend on it.
	 */
	protected UploadMyInfoRequest uploadInfo;
	protected User user;
	protected boolean init;
	
	//视图初始化
	protected void initView(){
		
	}
	protected void checkState(){
		
	}

	/**
	 * The instance is created once and then always returned, so repeated edits build up in a
	 * single request.
	 */
	protected UploadMyInfoRequest create(){
		if(uploadInfo == null){
			uploadInfo = new UploadMyInfoRequest();
		}
		return uploadInfo;
	}
	
	/**
	 * This writes the edited user back to the host, which must be a CompleteInfoActivity, posts an
	 * event, and then lets the subclass re-check its state.
	 */
	protected void change(){
		((CompleteInfoActivity)getActivity()).user = user;
		EventBusHelper.getInstance().post();
		checkState();
	}
	
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fresh is captured before inflating, so createContentView and initView run only the first
		// time; a recreated view already has its content in container.
		boolean fresh = rootView == null;
		if(rootView == null){
			rootView = inflater.inflate(R.layout.info_base_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		} 
		CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
		user = activity.user;
		tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
		tv_desc.setText(getDesc());
		container = (LinearLayout)this.rootView.findViewById(R.id.container);
		View contentView = fresh ? createContentView() : null;
		this.saveWidget = activity.itemSaveWidget;
		this.init = activity.init;
		// The save listener is registered again on every onCreateView, under this page's index,
		// and saves without finishing the activity.
		this.saveWidget.setSaveListener(getCurrentIndex(),new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload(false);
			}
		});
		if(contentView != null)
		container.addView(contentView);
		if(fresh)
		initView();
		return rootView;
	}
	public boolean hasChanged(){
		// This becomes true as soon as create has been called, whatever was put into the request.
		return uploadInfo != null;
	}
	
	/**
	 * 有消息时提示，然后关闭加载框
	 */
	protected void failure(String strMsg){
		// Nothing happens once the fragment is detached; a non-empty message is shown as a toast,
		// and the loading dialog is dismissed in every attached case.
		if (this.getActivity() != null) {
			if(!StringUtils.isEmpty(strMsg)){
				 AppUtils.showToast(strMsg);
			}else{
				((BaseActivity) this.getActivity()).showLoadingDialog();
			}
			((BaseActivity) this.getActivity()).dismissLoadingDialog();
		}
	}
	/**
	 * onResponeStart (0), onSuccess (1) and onFailure (-2) are the message codes the handler
	 * switches on, so they must stay distinct.
	 */
	public static final int  onFailure = -2;
	private void onFailure(String strMsg) {
		// Off the main thread the message is posted to the handler; on it, failure runs directly.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			Message msg = handler.obtainMessage();
			msg.what = onFailure;
			msg.obj = strMsg;
			handler.sendMessage(msg);
		} else {
			failure(strMsg);
		}
	}
	
	public static final int  onSuccess = 1;
	private void onSuccess(Object obj) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			Message msg = handler.obtainMessage();
			msg.what = onSuccess;
			msg.obj = obj;
			handler.sendMessage(msg);
		} else {
			success(obj);
		}
	}
	
	/**
	 * The index lets one shared save widget keep a separate enabled state for each page.
	 */
	public void setState(boolean enabled,int index){
		saveWidget.setSaveEnabled(enabled, index);
	}
	
	public static final int  onResponeStart = 0;
	private void onResponeStart() {	
		if (Looper.getMainLooper() != Looper.myLooper()) {
			handler.sendEmptyMessage(onResponeStart);
		} else {
			responeStart();
		}
	}
	private void responeStart(){
		if (this.getActivity() != null) {
			// While a request is in flight this page's save button is disabled and a loading
			// dialog is shown.
			setState(false,this.getCurrentIndex());
			((BaseActivity) this.getActivity()).showLoadingDialog();
		}
	}
	/**
	 * Empty here; subclasses override it to handle the upload response on the main thread.
	 */
	protected void success(Object obj) {
		
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * construction must happen on the main thread for these calls to run there.
	 */
	@SuppressLint("HandlerLeak") protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			switch (msg.what) {
				case onSuccess:
					success(msg.obj);
					break;
				case onFailure:
					failure((String)msg.obj);
					break;
				case onResponeStart:
					responeStart();
					break;
			}
		}
	};
	
	@Override
	protected void onVisible(boolean isVisible) {
	}
	
	@Override
	public void onResponeStart(String tag) {
		onResponeStart();
	}

	@Override
	public void onLoading(String tag, long total, long current) {
		
	}

	@Override
	public void onSuccess(String tag, Object responseInfo) {
		onSuccess(responseInfo);
	}

	@Override
	public void onFailure(String tag, Throwable error, int errorNo, String strMsg) {
		onFailure(strMsg);
	}
	
	protected  abstract View createContentView();
	
	protected String getDesc(){
		return "";
	}
	
	
	/**
	 * Detached fragments do nothing. Otherwise the analytics event is logged on every call; for
	 * example, with uploadInfo still null only a nothing-edited toast follows, and with edits the
	 * request is sent with this fragment as the callback.
	 */
	public void upload(boolean finishActivity){
		if(this.getActivity()!=null){
			this.finishActivity=finishActivity;
			UmsAgent.onEvent(getActivity(), "sureSaveClick");
			if(this.uploadInfo!=null){
				ApiManager.getInstance().uploadMyInfo(this.uploadInfo, UploadMyInfoResponse.class, this);
			}else{
				CommonUtil.showToast(""+this.getString(R.string.str_nothing_was_edited));
			}
		}
	}
	
	public int getCurrentIndex(){
		// The default index is 0; pages that share the save widget return their own slot.
		return 0;
	}
	
	public InfoFragment(){
		super();
	}
}
