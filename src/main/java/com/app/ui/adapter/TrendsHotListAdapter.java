/*
 * Feeds a RecyclerView with TrendsData entries, each drawn by a TrendsModuleInfoLayout plus a row
 * of gift-sender heads and praise and comment counters. onCreateViewHolder inflates the item and
 * caches its child views in MyViewhorder. onBindViewHolder wires the module layout, the gift heads
 * and the click handlers. The payload overload redraws only the user part or the praise part, when
 * updateSayHelloState or updatePraiseState pass "sayHelloRefresh" or "praiseRefresh". One
 * voice-playback slot (trendsPlayingVoice and playingVoiceLayout) is shared by all rows, so
 * starting a voice in one row stops the voice playing in another. User actions go to an optional
 * TrendsHotItemClickListener.
 */
package com.app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.TrendsData;
import com.app.model.TrendsMedia;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.uimodule.viewoftrends.TrendsModuleInfoLayout;
import com.app.util.ImageLoader;
import com.app.widget.viewflow.CircleImageView;
import com.app.widget.viewflow.HeadOverlayListLayout;
import com.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 动态热点列表
 */
@SuppressLint("NewApi")
public class TrendsHotListAdapter extends RecyclerView.Adapter<TrendsHotListAdapter.MyViewhorder> {
	private BCBaseActivity mActivity;
	private List<TrendsData> trendsList;
    /**
     * Passed unchanged to bindTrends on every full bind; changing it through the setter triggers
     * no notify, so only rows bound afterwards see the new value.
     */
    private int positionShowFlag;//标记数据位置显示的view

    private int showType;//显示类型
    /**
     * Together with playingVoiceLayout, this records the row whose voice was toggled last; both
     * are assigned only in onClickVoice, after each toggle.
     */
    private TrendsData trendsPlayingVoice; //正在播放语音的数据
    private TrendsModuleInfoLayout playingVoiceLayout; //正在播放录音的module

	public TrendsHotListAdapter(BCBaseActivity activity, int showType) {
		mActivity = activity;
        this.showType = showType;
		trendsList = new ArrayList<>();
	}

	/**
	 * Appends to the current list instead of replacing it and calls no notify method, so the
	 * caller must notify after adding a page; clearDatas is the way to empty the list.
	 */
	public void setDatas(List<TrendsData> datas) {
		trendsList.addAll(datas);
	}

    public void clearDatas() {
        if (trendsList != null) {
            trendsList.clear();
            notifyDataSetChanged();
        }
    }

	@Override
	public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The item is inflated with a null parent and handed to a new holder; the child lookups
		// below fill the holder's fields, because the holder constructor only calls super.
		View inflate = View.inflate(mActivity, R.layout.trends_hot_item_layout, null);
		MyViewhorder viewhorder = new MyViewhorder(inflate);
		viewhorder.trendsItemLayout = (LinearLayout) inflate.findViewById(R.id.ll_trends_hot_item);
		viewhorder.moduleInfoLayout = (TrendsModuleInfoLayout) inflate.findViewById(R.id.trends_hot_item_module_info);
		viewhorder.iv_gift = (ImageView) inflate.findViewById(R.id.iv_trends_hot_item_gift);
		viewhorder.head_overlay_view = (HeadOverlayListLayout) inflate.findViewById(R.id.head_overlay_view);
		viewhorder.iv_praise = (ImageView) inflate.findViewById(R.id.iv_trends_hot_item_praise);
		viewhorder.tv_praise_count = (TextView) inflate.findViewById(R.id.tv_trends_hot_item_praise_count);
		viewhorder.tv_comment_count = (TextView) inflate.findViewById(R.id.tv_trends_hot_item_comment_count);
		viewhorder.rv_bottom_layout = (RelativeLayout) inflate.findViewById(R.id.rv_trends_hot_item_bottom);
		return viewhorder;
	}

	@Override
	public void onBindViewHolder(final MyViewhorder holder, final int position) {
		// A null entry skips the whole bind, so a recycled holder keeps showing whatever it
		// displayed before.
		final TrendsData trendsData = trendsList.get(position);
		if (trendsData != null) {
			holder.moduleInfoLayout.bindTrends(mActivity, trendsData, showType, positionShowFlag);
			// The listener is replaced on every bind so that its callbacks capture this row's
			// trendsData and position rather than those of a previous row.
			holder.moduleInfoLayout.setOnTrendsModuleInfoClickListener(new TrendsModuleInfoLayout.ModuleInfoClickListener() {
				public void onClickLocation(int locationType) {
				}

				@Override
				public void onClickSayHello() {
					if (listener != null) {
						listener.onClickSayHello(trendsData, position);
					}
				}

				@Override
				public void onClickVoice(TrendsMedia media) {
					if (media != null) {
						//当前正在播放的语音动态
						if (trendsPlayingVoice == null) {
							holder.moduleInfoLayout.toggleVoicePlay(media.getVideoUrl());
						} else {
							//点击的是否为正在播放
							if (trendsPlayingVoice.getId().equals(trendsData.getId())) {
								holder.moduleInfoLayout.toggleVoicePlay(media.getVideoUrl());
							} else { //点击的不是正在播放的
								if (playingVoiceLayout != null) {
									playingVoiceLayout.stopAudio();
								}
								holder.moduleInfoLayout.toggleVoicePlay(media.getVideoUrl());
							}
						}
						// The clicked row becomes the shared playing slot whichever branch ran
						// above.
						playingVoiceLayout = holder.moduleInfoLayout;
						trendsPlayingVoice = trendsData;
					}
				}
			});

			// Builds a thumbnail URL list from the gift senders and skips users that have no
			// Image; if no URL remains, the head row and the gift icon are hidden.
			List<UserBase> giftSendUserList = trendsData.getGiftSendUserList();
			if (giftSendUserList != null && giftSendUserList.size() != 0) {
				List<String> urlList = new ArrayList<>();
				for (UserBase base: giftSendUserList) {
					Image image = base.getImage();
					if (image != null) {
						urlList.add(image.getThumbnailUrl());
					}
				}

				if (urlList != null && urlList.size() != 0) {
					holder.head_overlay_view.showHeads(urlList, new HeadOverlayListLayout.HeadImageCallback() {
						@Override
						public void showImageView(List<String> headUrlList, List<CircleImageView> headImgList) {
							if (headImgList != null && headImgList.size() != 0) {
								if (headUrlList != null && headUrlList.size() != 0) {
									int iconSize = headImgList.size();
									int urlSize = headUrlList.size();
									// URLs are right-aligned and reversed across the head views:
									// with 5 views and 3 URLs, dis is 2, views 0 and 1 are hidden,
									// and views 2, 3 and 4 show URLs 2, 1 and 0. With 3 views and
									// 5 URLs, dis is -2, so views 0, 1 and 2 show URLs 2, 1 and 0,
									// and the last two URLs are not shown.
									int dis = iconSize - urlSize;
									for (int index = 0; index < iconSize; index++) {
										CircleImageView headImg = headImgList.get(index);
										if (index >= dis) {
											int i = urlSize - (index - dis) - 1;
											String url = headUrlList.get(i);
											ImageLoader.getInstance().display(mActivity, headImg, url);
											headImg.setVisibility(View.VISIBLE);
										} else {
											headImg.setVisibility(View.GONE);
										}
									}
								}
							}
						}
					});
					holder.head_overlay_view.setVisibility(View.VISIBLE);
					holder.iv_gift.setVisibility(View.VISIBLE);
				} else {
					holder.head_overlay_view.setVisibility(View.GONE);
					holder.iv_gift.setVisibility(View.GONE);
				}
			} else {
				holder.head_overlay_view.setVisibility(View.GONE);
				holder.iv_gift.setVisibility(View.GONE);
			}

			//点赞和评论数据
			setPraiseView(holder, trendsData, position);
			
			// Tapping the row stops any playing voice before the details screen opens through the
			// activity, and only then tells the listener.
			holder.trendsItemLayout.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
					if (trendsData != null && mActivity != null) {
						if (playingVoiceLayout != null) {
							playingVoiceLayout.stopAudio();
						}
					    mActivity.jumpTrendsDetails(trendsData);
						if (listener != null) {
							listener.onClickDetails(trendsData, position);
						}
					}
			    }
			});
			// Keeps the bound entry on the holder so that code holding the holder can tell which
			// entry it shows.
			holder.trendsData = trendsData;
		}
	}

	@Override
	public void onBindViewHolder(MyViewhorder holder, int position, List<Object> payloads) {
		// An empty payload list means a full rebind. Otherwise only the first payload is read, it
		// is cast to String, and any other string leaves the row unchanged.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			String msgType = (String) payloads.get(0);
			LogUtil.d("Test", "refreshPayloads:"+msgType);
			if ("sayHelloRefresh".equals(msgType)) {
				TrendsData trendsData = trendsList.get(position);
				if (trendsData != null) {
					holder.moduleInfoLayout.refreshUser(trendsData);
				}
			} else if ("praiseRefresh".equals(msgType)) {
				TrendsData trendsData = trendsList.get(position);
				if (trendsData != null) {
					setPraiseView(holder, trendsData, position);
				}
			}
		}
	}

	/**
	 * 点赞和评论数据
	 * @param holder
	 * @param trendsData
	 */
	private void setPraiseView(final MyViewhorder holder, final TrendsData trendsData, final int position) {
		// Counts above 999 are capped in the text: 1500 shows "999+", while 999 shows "999".
		int praiseCount = trendsData.getPraiseCount();
		if (praiseCount > 999) {
			holder.tv_praise_count.setText("999+");
		} else {
			holder.tv_praise_count.setText(praiseCount+"");
		}

		// Only the value 1 selects the pressed icon; any other value shows the normal icon.
		if (trendsData.getIsPraise() == 1) {
			holder.iv_praise.setBackgroundResource(R.drawable.trends_icon_praise_p);
		} else {
			holder.iv_praise.setBackgroundResource(R.drawable.trends_icon_praise_n);
		}

		// The adapter does not flip the praise state itself; the icon changes only when
		// updatePraiseState replaces the entry and the "praiseRefresh" partial bind runs
		// setPraiseView again.
		holder.iv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickPraise(trendsData, position);
				}
			}
		});

		int commentCount = trendsData.getCommentCount();
		if (commentCount > 999) {
			holder.tv_comment_count.setText("999+");
		} else {
			holder.tv_comment_count.setText(commentCount+"");
		}
	}

	@Override
	public int getItemCount() {
		return trendsList.size();
	}


	/**
	 * The fields are filled in onCreateViewHolder, not in the constructor.
	 */
	public class MyViewhorder extends RecyclerView.ViewHolder {
		LinearLayout trendsItemLayout;
		HeadOverlayListLayout head_overlay_view;
		ImageView iv_gift;
		ImageView iv_praise;
		TextView tv_praise_count;
		TextView tv_comment_count;
		TrendsModuleInfoLayout moduleInfoLayout;
		RelativeLayout rv_bottom_layout;
		public TrendsData trendsData;
		public MyViewhorder(@NonNull View itemView) {
			super(itemView);
		}
	}

	/**
	 * May stay null; every call site in this adapter checks for null first.
	 */
	private TrendsHotItemClickListener listener;

	public void setTrendsHotItemClickListener(TrendsHotItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 更新点赞状态
	 * @param trendsData
	 * @param position
	 */
	public void updatePraiseState(TrendsData trendsData, int position) {
		// Replaces the entry in place, so position must be within the list or set throws
		// IndexOutOfBoundsException; the payload limits the redraw to setPraiseView.
		if (trendsData != null) {
			trendsList.set(position, trendsData);
			notifyItemChanged(position, "praiseRefresh");
		}
	}
	
	/**
	 * 删除动态
	 * @param trendsData
	 */
	public void delTrends(TrendsData trendsData) {
		if (trendsData != null && trendsList != null) {
			// Removes the first entry that is equal to the argument; onEmptyData fires when the
			// list becomes empty, before the full refresh.
			trendsList.remove(trendsData);
			if (trendsList.size() < 1 && listener != null) {
				listener.onEmptyData();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 打招呼状态更新
	 * @param trendsData
	 * @param position
	 */
	public void updateSayHelloState(TrendsData trendsData, int position) {
		if (trendsData != null) {
			// Same in-place replacement as updatePraiseState; the payload limits the redraw to
			// refreshUser on the module layout.
			trendsList.set(position, trendsData);
			notifyItemChanged(position, "sayHelloRefresh");
		}
	}

	public interface TrendsHotItemClickListener {
		/**
		 * 空数据回调
		 */
		public void onEmptyData();

		/**
		 * 点赞回调
		 * @param trendsData
		 * @param position
		 */
		public void onClickPraise(TrendsData trendsData, int position);

		/**
		 * 打招呼回调
		 * @param trendsData
		 * @param position
		 */
		public void onClickSayHello(TrendsData trendsData, int position);

        /**
		 * 点击进入动态详情
         * @param trendsData
         * @param position
         */
        public void onClickDetails(TrendsData trendsData, int position);
	}

    public int getPositionShowFlag() {
        return positionShowFlag;
    }

    public void setPositionShowFlag(int positionShowFlag) {
        this.positionShowFlag = positionShowFlag;
    }
}
