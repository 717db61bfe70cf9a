/*
 * Shows the after-call summary screen and collects a rating for the finished voice chat. initData
 * reads the talk time, diamond cost, peer user, channel id, tag names and gifts from the launching
 * intent. It fills the two grids and sets up the star bar. Tag taps toggle checks and rebuild
 * tagsSelect, gift taps keep one gift checked and track giftId, and star changes update score. The
 * confirm button sends channelId, score, tagsSelect and giftId as an EvaluateRequest, and the
 * ResponseCallback methods manage the loading dialog and close the screen on success.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.EvaluateRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.EvaluateGiftAdapter;
import com.app.ui.adapter.EvaluateTagAdapter;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.StarBar;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话结束页面
 */
public class CallEndActivity extends BCBaseActivity implements
		OnClickListener, ResponseCallback {
	private TextView mTvCallEndYes;
	private TextView mTvCallEndNum;// 通话时长
	private TextView mTvCallEndMoney;// 消耗钻石
	private TextView mTvCallEndSatisfaction;// 满意度
	private ImageView mImgCallEndHead;// 头像
	private StarBar mStCallEnd;// 几星评价
	/**
	 * Starts at 5 to match the mark initData puts on the star bar, so submitting without touching
	 * the stars sends 5.
	 */
	private int score = 5;// 几星评价
	private String channelId;
	private ArrayList<Gift> mGifts;
	private GridView tag_gridview;
	/**
	 * Names of the checked tags, rebuilt by setTagsList after every tag tap and sent as-is in the
	 * request.
	 */
	private List<String> tagsSelect = new ArrayList<String>();
	private List<IdNamePair> tag_datas = new ArrayList<IdNamePair>();
	private EvaluateTagAdapter tagAdapter;
	private GridView gift_gridview;
	/**
	 * Gift grid items, where the name holds the gift's image URL and the id holds the gift id.
	 */
	private List<IdNamePair> gift_datas = new ArrayList<IdNamePair>();
	private EvaluateGiftAdapter giftAdapter;
	/**
	 * Id of the checked gift; set to "" when the checked gift is tapped again, and left unset if
	 * no gift is ever tapped.
	 */
	private String giftId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_end_layout);
		// initView must run first, because initData writes into the views and adapters it creates.
		initView();
		initData();
	}

	private void initView() {
		// 确认
		mTvCallEndYes = (TextView) findViewById(R.id.tv_call_end_yes);
		// 通话时长
		mTvCallEndNum = (TextView) findViewById(R.id.tv_call_end_num);
		// 消耗钻石
		mTvCallEndMoney = (TextView) findViewById(R.id.tv_call_end_money);
		// 满意度
		mTvCallEndSatisfaction = (TextView) findViewById(R.id.tv_call_end_satisfaction);
		// 几星评价
		mStCallEnd = (StarBar) findViewById(R.id.st_call_end);
		// 头像
		mImgCallEndHead = (ImageView) findViewById(R.id.img_call_end_head);
		// 确认
		mTvCallEndYes.setOnClickListener(this);
		tag_gridview = (GridView) findViewById(R.id.gridview_calle_end_tags);
		tagAdapter = new EvaluateTagAdapter(this, tag_datas);
		tag_gridview.setAdapter(tagAdapter);
		tag_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((tag_datas != null && !tag_datas.isEmpty())) {
					IdNamePair item = tag_datas.get(position);
					if (item != null) {
						if (item.isCheck()) {
							item.setCheck(false);
						} else {
							item.setCheck(true);
						}
						tag_datas.add(position, tag_datas.remove(position));
						tagAdapter.setData(tag_datas);
						// Rebuilt before notifying, so tagsSelect matches the checks by the time
						// the confirm button can read it.
						setTagsList();
						tagAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		gift_gridview = (GridView) findViewById(R.id.gridview_calle_end_gifts);
		giftAdapter = new EvaluateGiftAdapter(this, gift_datas);
		gift_gridview.setAdapter(giftAdapter);
		gift_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ((gift_datas != null && !gift_datas.isEmpty())) {
					IdNamePair item = gift_datas.get(position);
					if (item != null) {
						if (item.isCheck()) {
							item.setCheck(false);
							giftId = "";
						} else {
							giftId = item.getId();
							item.setCheck(true);
						}
						gift_datas.add(position, gift_datas.remove(position));
						// 礼物只能单选
						for (IdNamePair name : gift_datas) {
							if (!name.getName().equals(item.getName())) {
								name.setCheck(false);
							}
						}
						giftAdapter.setData(gift_datas);
						giftAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Rebuilds from scratch in grid order. Example: checks on positions 0 and 2 of ["a","b","c"]
	 * give ["a","c"].
	 */
	private void setTagsList() {
		if (tagsSelect != null) {
			tagsSelect.clear();
		}
		if (tag_datas != null && tag_datas.size() > 0) {
			for (int i = 0, size = tag_datas.size(); i < size; i++) {
				if (tag_datas.get(i).isCheck()) {
					tagsSelect.add(tag_datas.get(i).getName());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 评价提交页面
		if (v.getId() == R.id.tv_call_end_yes) {
			LogUtil.logDebug("Test", "评价提交页面=====" + channelId + "房间id" + score
					+ "几星评分" + tagsSelect + "标签集合" + "礼物id" + giftId);
			// At least one tag is required. When no tags were passed in, the grid is hidden
			// and no tag is required.
			if ((tagsSelect == null || tagsSelect.size() == 0)
					&& tag_datas != null && !tag_datas.isEmpty()) {
				AppUtils.showToast("" + getString(R.string.str_please_select_least_one_label));
				return;
			}
			EvaluateRequest request = new EvaluateRequest(channelId, score,
					tagsSelect,giftId);
			// The result comes back through this activity's callback methods under the
			// "/vchat/commentVoiceChat" url.
			ApiManager.getInstance().evaluateVoiceChat(request,
					ReturnMsgResponse.class, this);
		}
	}

	private void initData() {
		String mtalkTime = getIntent().getStringExtra("mtalkTime");
		// Defaults to 0 when the extra is absent, so the screen then shows "0".
		int mdiamondCost = getIntent().getIntExtra("mdiamondCost", 0);
		ArrayList<String> mvoiceTags = getIntent().getStringArrayListExtra(
				"mvoiceTags");
		mGifts = (ArrayList<Gift>) getIntent().getSerializableExtra("mgifts");
		UserBase userBase = (UserBase) getIntent().getSerializableExtra(
				"userBase");
		channelId = getIntent().getStringExtra("channelId");
		mTvCallEndNum.setText(mtalkTime);
		mTvCallEndMoney.setText("" + mdiamondCost);
		LogUtil.logInfo("评价提交页面=====通话时间" + mtalkTime + "消费钻石" + mdiamondCost);
		// Expects the intent to carry a userBase extra. When it has no image, the avatar view is
		// left as laid out.
		Image image = userBase.getImage();
		if (image != null) {
			ImageLoader.getInstance().displayImage(mContext, mImgCallEndHead,
					image.getThumbnailUrl());
		}

		if (mvoiceTags == null || mvoiceTags.size() == 0) {
			tag_gridview.setVisibility(View.GONE);
		} else {
			tag_datas.clear();
			for (String name : mvoiceTags) {
				IdNamePair temp = new IdNamePair();
				temp.setCheck(false);
				temp.setName(name);
				tag_datas.add(temp);
				// Keeps at most the first 6 tag names, and any further ones are ignored.
				if (tag_datas.size() == 6) {
					break;
				}
			}

			tagAdapter.setData(tag_datas);
			tagAdapter.notifyDataSetChanged();
			tag_gridview.setVisibility(View.VISIBLE);
		}
		if (mGifts == null || mGifts.size() == 0) {
			gift_gridview.setVisibility(View.GONE);
		} else {
			gift_datas.clear();
			for (Gift gift : mGifts) {
				IdNamePair temp = new IdNamePair();
				temp.setCheck(false);
				temp.setName(gift.getImageUrl());
				temp.setId(gift.getGiftId());
				gift_datas.add(temp);
				// Keeps at most the first 4 gifts.
				if (gift_datas.size() == 4) {
					break;
				}
			}

			giftAdapter.setData(gift_datas);
			giftAdapter.notifyDataSetChanged();
			gift_gridview.setVisibility(View.VISIBLE);
		}

		mStCallEnd.setStarMark(5.0f);
		mStCallEnd.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
			@Override
			public void onStarChange(float mark) {
				// Reads the mark from the bar rather than the parameter and truncates it to an
				// int, so 3.5 becomes 3. A value outside 1 to 5 leaves the label unchanged.
				score = (int) mStCallEnd.getStarMark();
				if (score == 1) {
					mTvCallEndSatisfaction.setText(""
							+ getString(R.string.str_yawp));
				} else if (score == 2) {
					mTvCallEndSatisfaction.setText(""
							+ getString(R.string.str_ordinary));
				} else if (score == 3) {
					mTvCallEndSatisfaction.setText("" +getString(R.string.str_fair_to_middling));
				} else if (score == 4) {
					mTvCallEndSatisfaction
							.setText(""
									+ getString(R.string.str_be_fairly_satisfied));
				} else if (score == 5) {
					mTvCallEndSatisfaction.setText(""
							+ getString(R.string.str_satisfaction));
				}
				LogUtil.logInfo("评价提交页面几星=====" + score + "整数");

			}
		});
	}

	@Override
	public void onLoading(String url, long count, long current) {
	}

	@Override
	public void onResponeStart(String url) {
		// The loading dialog is shown only for the evaluation request.
		if ("/vchat/commentVoiceChat".equals(url)) {
			showLoadingDialog();
		}
	}

	@Override
	public void onSuccess(String url, Object obj) {
		// Dismissed for any url, before the result is checked.
		dismissLoadingDialog();
		if ("/vchat/commentVoiceChat".equals(url)
				&& obj instanceof ReturnMsgResponse) {
			ReturnMsgResponse mResponse = (ReturnMsgResponse) obj;
			if (mResponse.getIsSucceed() == 1) {
				AppUtils.showToast(mResponse.getMsg());
				finish();
			} else if(mResponse.getIsSucceed()==-1){
				showPayDiamondDialog("8");
			}
		}
	}

	@Override
	public void onFailure(String url, Throwable error, int code, String msg) {
		// Shows the server message and keeps the screen open, so the user can press confirm again.
		dismissLoadingDialog();
		AppUtils.showToast(msg);
	}
}
