/*
 * Lets the user write text, optionally pick one image, and publish both as a new dynamic. The
 * dialog callback in addImage stores the picked image's path in addImagePath. Pressing publish
 * checks the text, opens that image as a FileInputStream if one was picked, and sends a
 * DynamicPublishRequest through RequestManager with this activity as the callback. onResponeStart
 * shows a loading dialog whose back press cancels the request. onSuccess toasts the server message
 * and closes the screen when isSucceed is 1, and onFailure shows a failure toast.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.api.RequestManager;
import com.app.model.request.DynamicPublishRequest;
import com.app.model.response.DynamicPublishResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ToastUtil;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.file.FileUtils;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.base.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;

/**
 * 描述：发表动态界面
 * 类名称：DynamicPublishActivity
 */
public class DynamicPublishActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * 添加图片布局
	 */
	private LinearLayout ll_dynamic_publish_image;

	private EditText et_dynamic_publish_des;

	private ImageView iv_dynamic_publish_image;

	/**
	 * 发布
	 */
	private Button btn_dynamic_publish;

	/**
	 * Null until an image is picked; a later pick overwrites it.
	 */
	private String addImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so the flag is in place while the base class's onCreate runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dynamic_publish_activity_layout);

		initActionBarView();
		initView();
	}

	/**
	 * 初始化标题布局
	 */
	private void initActionBarView()
	{

		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
		        R.id.action_bar_fragment);
		actionBarFragment.setMenuButtonVisibility(View.GONE); // 隐藏顶部菜单按钮
		actionBarFragment.setTitle(getString(R.string.str_release_the_dynamic));

		actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

			@Override
			public void onClick(View view)
			{
				com.wbtech.ums.UmsAgent.onEvent(mContext, "btnBack");
				finish();
			}
		});

	}

	private void initView()
	{

		ll_dynamic_publish_image = (LinearLayout) findViewById(R.id.ll_dynamic_publish_addphoto);
		et_dynamic_publish_des = (EditText) findViewById(R.id.et_dynamic_publish_des);
		iv_dynamic_publish_image = (ImageView) findViewById(R.id.iv_dynamic_publish_image);
		btn_dynamic_publish = (Button) findViewById(R.id.btn_dynamic_publish);
		ll_dynamic_publish_image.setOnClickListener(this);
		btn_dynamic_publish.setOnClickListener(this);
		// The preview stays hidden until addImage receives a picture.
		iv_dynamic_publish_image.setVisibility(View.GONE);
	}

	/**
	 * 描述：点击事件监听
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.ll_dynamic_publish_addphoto) {
			addImage();// 添加图片
		}
		else if (id == R.id.btn_dynamic_publish) {

			// 发送
			String dynamicContent = et_dynamic_publish_des.getText().toString().trim();
			// Whitespace-only text is rejected here, before any image file is opened.
			if (StringUtils.isEmpty(dynamicContent)) {
				ToastUtil.showToast(getString(R.string.str_anything_to_say));
			}
			else
			{
				FileInputStream inputStream = null;
				// With no image picked, "jpg" is sent together with a null stream; with a path
				// such as "photo.png", FileUtils.getExtension supplies the extension instead.
				String fileExtension = "jpg";
				if (!StringUtils.isEmpty(addImagePath)) {
					fileExtension = FileUtils.getExtension(addImagePath);
					// If the file cannot be opened, the user is told and nothing is sent.
					try {
						inputStream = new FileInputStream(new File(addImagePath));
					}
					catch (Exception e) {
						e.printStackTrace();
						inputStream = null;
						ToastUtil.showToast(getString(R.string.str_publishing_dynamic_failed));
						return;
					}
				}

				// Carries the trimmed text, the stream (null when no image was picked) and the
				// extension.
				DynamicPublishRequest dynamicPublishRequest = new DynamicPublishRequest(dynamicContent, inputStream,
				        fileExtension);

				RequestManager.getInstance().sendRequest(dynamicPublishRequest, DynamicPublishResponse.class, this);
			}

		}
	}

	/**
	 * 描述：添加图片
	 */
	private void addImage()
	{
		showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageListener() {

			@Override
			public void onAddImageFinish(String path, Bitmap bitmap)
			{
				// 设置图片
				if (null != bitmap && !StringUtils.isEmpty(path)) {

					iv_dynamic_publish_image.setImageBitmap(bitmap);
					iv_dynamic_publish_image.setVisibility(View.VISIBLE);
					addImagePath = path;

				}
			}
		});

	}

	/**
	 * 请求成功时调用
	 * 
	 * @param api 请求接口
	 * @param obj 请求返回数据（结果可以根据不同接口进行相应转换）
	 */
	@Override
	public void onSuccess(String api, Object obj)
	{
		// The dialog is dismissed before the isFinishing check, so it is not left open while the
		// activity closes.
		dismissLoadingDialog();

		if (isFinishing()) {
			return;
		}

		if ("/dynamic/publishDynamic".equals(api)) {
			// 发布动态
			if (obj instanceof DynamicPublishResponse) {
				DynamicPublishResponse dynamicPublishResponse = (DynamicPublishResponse) obj;
				if (null != dynamicPublishResponse) {
					int isSucceed = dynamicPublishResponse.getIsSucceed();
					ToastUtil.showToast(dynamicPublishResponse.getMsg());

					// The screen closes only on isSucceed 1; on any other value the text stays so
					// the user can retry, and the server message is toasted either way.
					if (isSucceed == 1) {
						finish();
					}
				}
			}
		}

		// Skipped by the early return when the activity is already finishing.
		RequestManager.getInstance().cancelRequest(this, api);
	}

	/**
	 * 网络请求开始
	 * 
	 * @param api 请求接口
	 */
	@Override
	public void onResponeStart(final String api)
	{
		if ("/dynamic/publishDynamic".equals(api)) {
			showLoadingDialog(getString(R.string.str_release_in));
		}

		// Pressing back on the loading dialog cancels the request for this API.
		LoadingDialog loadingDialog = getLoadingDialog();
		if (loadingDialog != null) {
			loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

				@Override
				public void onBackCancel(DialogInterface dialog)
				{
					RequestManager.getInstance().cancelRequest(DynamicPublishActivity.this, api);
				}
			});
		}
	}

	/**
	 * 网络请求失败
	 * 
	 * @param api 请求接口
	 * @param error 错误
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 */
	@Override
	public void onFailure(String api, Throwable error, int errorCode, String errorMsg)
	{
		if ("/dynamic/publishDynamic".equals(api)) {
			ToastUtil.showToast(getString(R.string.str_publishing_dynamic_failed));
		}

		dismissLoadingDialog();
		// After a failure the request for this API is also cancelled.
		RequestManager.getInstance().cancelRequest(this, api);
	}

	/**
	 * 网络请求过程
	 * 
	 * @param api 请求接口
	 * @param count 总大小
	 * @param current 当前完成大小
	 */
	public void onLoading(String api, long count, long current)
	{

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
