/*
 * Top bar for match messages, with a love counter and a helper text, each in a clickable
 * container. The constructors build nothing: bindData clears the layout, inflates the bar again
 * and rebinds both click listeners on each call, so the child view fields exist only after the
 * first bindData. Clicks go to a TopItemClickListener that is looked up when the click happens.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.base.util.text.StringUtils;

/**
 * 牵线消息 顶部栏
 * 
 */
public class MatchMsgTopLayout extends LinearLayout {

    private RelativeLayout loveContainer;
    private TextView loveCountView;
    private TextView helperContentView;
    private RelativeLayout helperContainer;

    private TopItemClickListener itemClickListener;


    public MatchMsgTopLayout(Context context) {
        super(context);
    }

    public MatchMsgTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only from bindData after removeAllViews, so each call replaces the old views and the
     * fields that point to them.
     */
    private void initView(Context context) {
        View topView = View.inflate(context, R.layout.match_msg_top_layout, null);
        loveContainer = (RelativeLayout) topView.findViewById(R.id.rv_match_msg_love);
        loveCountView = (TextView) topView.findViewById(R.id.tv_match_msg_top_love_count);
        helperContainer =
                (RelativeLayout) topView.findViewById(R.id.rv_match_msg_helper);
        helperContentView =
                (TextView) topView.findViewById(R.id.tv_match_msg_top_helper_content);

        this.addView(topView);
    }

    public void bindData(BCBaseActivity context, int loveCount, String helperContent) {
        this.setVisibility(VISIBLE);
        this.setOrientation(HORIZONTAL);
        this.removeAllViews();

        initView(context);

        // A positive count shows as, for example, "+3"; zero or a negative count hides the count
        // view.
        if (loveCount > 0) {
            loveCountView.setText("+" + loveCount);
            loveCountView.setVisibility(View.VISIBLE);
        } else {
            loveCountView.setVisibility(View.GONE);
        }

        // The helper text is parsed as HTML before display; null or empty text hides the view.
        if (!StringUtils.isEmpty(helperContent)) {
            helperContentView.setText(Html.fromHtml(helperContent));
            helperContentView.setVisibility(View.VISIBLE);
        } else {
            helperContentView.setVisibility(View.GONE);
        }

        loveContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLoveClick();
                }
            }
        });

        helperContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onHelperClick();
                }
            }
        });
    }


    /**
     * Can be called before or after bindData, since the click handlers read the field only when
     * clicked.
     */
    public void setOnMatchTopItemClickListener(TopItemClickListener mTopItemClickListener) {
        itemClickListener = mTopItemClickListener;
    }

    /**
     * 顶部栏点击事件
     */
    public interface TopItemClickListener {
        public void onLoveClick();

        public void onHelperClick();
    }

}
