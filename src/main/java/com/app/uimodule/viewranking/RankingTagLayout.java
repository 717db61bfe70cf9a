/*
 * Shows a row of three ranking tabs and keeps at most one of them highlighted. The constructors
 * inflate nothing. initViews inflates the tab row, wires a click handler to each tab and adds the
 * row as a child. It must therefore run before setRankingType or any click, since only it assigns
 * the view fields. A click first restyles the row through setRankingType, then reports the tab's
 * position 0, 1 or 2 to the listener if one is set. Calling setRankingType directly restyles the
 * row without notifying anyone.
 */
package com.app.uimodule.viewranking;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.RankingActivity;

/**
 * 排行榜 切换标签
 */

public class RankingTagLayout extends LinearLayout {
    /**
     * Each tab is three views: the clickable container, its label, and an indicator icon that is
     * shown only while that tab is selected.
     */
    private LinearLayout goddessLayout;
    private TextView goddessText;
    private ImageView goddessIcon;

    private LinearLayout richLayout;
    private TextView richText;
    private ImageView richIcon;

    private LinearLayout closeLayout;
    private TextView closeText;
    private ImageView closeIcon;

    private OnRankingTabChangedListener tabChangedListener;

    /**
     * Replaces any earlier listener. Passing null stops notifications, because each click handler
     * checks for null.
     */
    public void setOnRankingTabChangedListener(OnRankingTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public RankingTagLayout(Context context) {
        super(context);
    }

    public RankingTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calling this a second time would inflate and add another tab row, and the fields would then
     * point at the newer row.
     */
    public void initViews(Context context) {
        View rankingTabLayout = View.inflate(context, R.layout.ranking_tab_layout, null);
        goddessLayout = (LinearLayout) rankingTabLayout.findViewById(R.id.ll_goddess);
        goddessText = (TextView) rankingTabLayout.findViewById(R.id.tv_goddess);
        goddessIcon = (ImageView) rankingTabLayout.findViewById(R.id.iv_goddess);

        richLayout = (LinearLayout) rankingTabLayout.findViewById(R.id.ll_rich);
        richText = (TextView) rankingTabLayout.findViewById(R.id.tv_rich);
        richIcon = (ImageView) rankingTabLayout.findViewById(R.id.iv_rich);
        closeLayout = (LinearLayout) rankingTabLayout.findViewById(R.id.ll_close);
        closeText = (TextView) rankingTabLayout.findViewById(R.id.tv_close);
        closeIcon = (ImageView) rankingTabLayout.findViewById(R.id.iv_close);
        goddessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight changes before the listener runs, so the listener already sees the
                // new tab selected. The listener gets the position, not the RankingActivity type
                // constant passed here.
                setRankingType(RankingActivity.RANKING_TYPE_GODDESS);
                if (tabChangedListener != null) {
                    tabChangedListener.onRankingTabChanged(0);
                }
            }
        });
        richLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRankingType(RankingActivity.RANKING_TYPE_RICH);
                if (tabChangedListener != null) {
                    tabChangedListener.onRankingTabChanged(1);
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRankingType(RankingActivity.RANKING_TYPE_CLOSE);
                if (tabChangedListener != null) {
                    tabChangedListener.onRankingTabChanged(2);
                }
            }
        });
        addView(rankingTabLayout);
    }

    /**
     * Resets all three tabs to a plain label with a hidden icon, then bolds and shows the one
     * matching type. A value matching none of the three constants leaves every tab unselected.
     */
    public void setRankingType(int type) {
        goddessText.setTypeface(Typeface.DEFAULT);
        richText.setTypeface(Typeface.DEFAULT);
        closeText.setTypeface(Typeface.DEFAULT);

        // INVISIBLE rather than GONE keeps each icon's space, so the row does not shift when the
        // selection moves.
        goddessIcon.setVisibility(INVISIBLE);
        richIcon.setVisibility(INVISIBLE);
        closeIcon.setVisibility(INVISIBLE);
        if (type == RankingActivity.RANKING_TYPE_GODDESS) {
            goddessText.setTypeface(Typeface.DEFAULT_BOLD);
            goddessIcon.setVisibility(View.VISIBLE);
        } else if (type == RankingActivity.RANKING_TYPE_RICH) {
            richText.setTypeface(Typeface.DEFAULT_BOLD);
            richIcon.setVisibility(View.VISIBLE);
        }else if (type == RankingActivity.RANKING_TYPE_CLOSE) {
            closeText.setTypeface(Typeface.DEFAULT_BOLD);
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    public interface OnRankingTabChangedListener {
        void onRankingTabChanged(int index);
    }
}
