/*
 * Pages through a list of posters in a ViewPager, one image per page, and reports taps on a
 * poster's image to a registered PosterItemClickListener. instantiateItem inflates a fresh page,
 * loads the poster image, adds the page to the container and returns the page view itself as the
 * page key. isViewFromObject and destroyItem rely on that key, matching and removing pages by that
 * same view. getCount and getItem both treat a null list as empty.
 */
package com.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.model.PosterInfo;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

import java.util.List;

/**
 * 买海报界面viewPager适配器
 *
 */
public class BuyPosterViewPagerAdapter extends PagerAdapter {

    private BCBaseActivity mActivity;
    private List<PosterInfo> buyPosterList;


    public BuyPosterViewPagerAdapter(BCBaseActivity activity, List<PosterInfo> buyPosterList) {
        mActivity = activity;
        this.buyPosterList = buyPosterList;
    }

    @Override
    public void destroyItem(ViewGroup container,
                            int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null for a null list or an index at or past the end, so instantiateItem leaves such
     * a page with no image and no click handler.
     */
    public PosterInfo getItem(int i) {
        if (buyPosterList != null && i < buyPosterList.size()) {
            return buyPosterList.get(i);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PosterInfo posterInfo;
        View posterItemView = View.inflate(mActivity, R.layout.buy_service_poster_one_layout, null);
        ImageView ivPosterItemPoster = posterItemView.findViewById(R.id.iv_poster_item_poster);
        posterInfo = getItem(position);
        if (posterInfo != null) {
            String imgUrl = posterInfo.getImageUrl();
            // The image is loaded only for a non-empty URL; otherwise the view keeps the content
            // from its layout.
            if (!StringUtils.isEmpty(imgUrl))
                ImageLoader.getInstance().displayImage(mActivity, ivPosterItemPoster, imgUrl);
            if (ivPosterItemPoster != null) {
                ivPosterItemPoster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(posterInfo);
                        }
                    }
                });
            }
        }
        ((ViewPager) container).addView(posterItemView);
        return posterItemView;
    }

    @Override
    public int getCount() {
        if (buyPosterList == null) {
            return 0;
        } else {
            return buyPosterList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // True only when the view is the object returned from instantiateItem, because that method
        // returns the page view itself.
        return arg0.equals(arg1);
    }


    // 点击事件回调

    private PosterItemClickListener listener;

    public interface PosterItemClickListener {
        void onItemClick(PosterInfo posterInfo);
    }

    /**
     * Taps read this field when they happen, so a listener set after pages exist still receives
     * them; with none set, taps are ignored.
     */
    public void setPosterItemClickListener(PosterItemClickListener listener) {
        this.listener = listener;
    }
}
