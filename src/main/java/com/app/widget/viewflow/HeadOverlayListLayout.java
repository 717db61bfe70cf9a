/*
 * Shows up to maxCount circular avatars overlapping in one horizontal row inside a scroll view
 * with its scroll bar hidden. The constructor reads the count, size and overlap from XML
 * attributes and creates all avatar views once in a RelativeLayout. After that, showHeads only
 * toggles visibility and hands the URLs and views to a caller-supplied HeadImageCallback, which
 * loads the images.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向圆形头像重叠列表
 */
public class HeadOverlayListLayout extends HorizontalScrollView {
    private int headSize = Math.round(com.app.util.AppUtils.dpToPx(50));
    private int maxCount = 6;
    private float overlapRatio = .3f;
    private Context context;
    private List<CircleImageView> headViews;

    public HeadOverlayListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.HeadOverlayListLayout);
        maxCount = arr.getInt(R.styleable.HeadOverlayListLayout_image_max_count, maxCount);
        headSize = (int) arr.getDimension(R.styleable.HeadOverlayListLayout_image_size, headSize);
        overlapRatio = arr.getFloat(R.styleable.HeadOverlayListLayout_image_offset, overlapRatio);
        // Caps the overlap at 1, where the offset becomes zero and all heads stack on the same
        // spot.
        overlapRatio = overlapRatio > 1 ? 1 : overlapRatio;
        initViews();
        arr.recycle();
    }

    public HeadOverlayListLayout(Context context) {
        this(context, null);
    }

    public HeadOverlayListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        this.setHorizontalScrollBarEnabled(false);
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params;
        CircleImageView view;
        // Horizontal step between neighbouring heads; for example headSize 100 and overlapRatio
        // 0.3 give offset 100 - 30 = 70, so each head covers 30px of the next.
        int offset = headSize - (int) (headSize * overlapRatio);
        headViews = new ArrayList<CircleImageView>(maxCount);
        for (int i = 0; i < maxCount; i++) {
            view = new CircleImageView(context);
            view.setId(view.hashCode() + i);
            view.setBorderColor(0xffffffff);
            view.setBorderWidth(Math.round(com.app.util.AppUtils.dpToPx(1)));
            params = new RelativeLayout.LayoutParams(headSize, headSize);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Child i sits at (maxCount - i - 1) * offset, so the last child is leftmost at 0 and
            // child 0 is rightmost; with 6 heads and offset 70 the margins run 350, 280, 210, 140,
            // 70, 0.
            params.setMargins((maxCount - i - 1) * offset, 0, 0, 0);
            layout.addView(view, params);
            headViews.add(view);
        }
        layout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.addView(layout);
    }

    public void showHeads(List<String> headUrls, final HeadImageCallback headImageCallback) {
        hideAllHeads();
        setHeadData(headUrls);
        // The callback receives the full URL list, even when it is null, and every view, visible
        // or not, so matching URLs to the visible views is left to it.
        headImageCallback.showImageView(headUrls, headViews);
    }

    /**
     * 显示可显示的头像
     *
     * @param headList
     */
    private void setHeadData(List<String> headList) {
        if (headList == null) {
            return;
        }
        hideAllHeads();
        // Reveals heads from the last index downward, one per URL, stopping at index 0, so at most
        // maxCount show and they fill from the left; with maxCount 6, two URLs make indices 5 and
        // 4 visible.
        int index = maxCount - 1;
        for (String headUrl : headList) {
            headViews.get(index).setVisibility(View.VISIBLE);
            if (index == 0) {
                break;
            }
            index--;
        }
    }

    /**
     * 隐藏所有头像
     */
    private void hideAllHeads() {
        for (CircleImageView view : headViews) {
            view.setVisibility(View.GONE);
        }
    }

    public interface HeadImageCallback {
        /**
         * 加载图片 回调接口
         * @param headList
         * @param headViews
         */
        public void showImageView(List<String> headList, List<CircleImageView> headViews);
    }
}
