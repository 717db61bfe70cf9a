/*
 * Shows a vertical list of HTML-formatted messages inside a scroll view and scrolls it back and
 * forth on its own. setMessages rebuilds the rows, makes the view visible and, once the scroll
 * view has laid out, starts rollRunnable on a shared Handler. The runnable then reposts itself,
 * moving one step at a time and pausing whenever the offset lands on a page boundary. The view
 * stays GONE until setMessages receives at least one non-empty message, and attaching to or
 * detaching from the window restarts or stops the loop.
 */
package com.app.uimodule.viewofhot;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.base.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述:时时消息滚动列表
 */
public class SpeedTextRollView extends RelativeLayout {
    private Context context;
    //一页多高
    private int pageHeight = Math.round(BCApplication.getInstance().getResources().getDimension(R.dimen.dp_28));
    //滚动方向：向上
    private int scrollDirection = 1; //1：向上 -1向下
    //每次滚动步长
    private int scrollStep = 1;
    //每次滚动间隔4毫秒
    private int scrollDelay = 4;  //  每次滚动间隔的时间
    //单页停留 2000毫秒
    private int pauseDelay = 2000;
    //handler
    private Handler handler = null;
    //列表根布局
    private LinearLayout contentLayout;
    //滚动布局
    private ScrollView scrollView;

    //构造
    public SpeedTextRollView(Context context) {
        super(context);
        init(context);
    }

    public SpeedTextRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedTextRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化
    private void init(Context context) {
        this.context = context;
        // Starts hidden; only setMessages with at least one non-empty message makes it visible.
        this.setVisibility(View.GONE);
        //加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent and then adding the result makes the inflated tree the
        // single child, and its scroll view and content layout are looked up by id later.
        View view = inflater.inflate(R.layout.roll_buy_service_layout, null, false);
        this.addView(view);

    }

    /**
     * 设置历史消息
     *
     * @param messages
     */
    public void setMessages(List<String> messages) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //handler复用
        if (handler == null) {
            // One Handler is created lazily and reused, so removeCallbacksAndMessages(null) can
            // cancel every pending step of the loop.
            handler = new Handler();
        }
        if (messages == null || messages.size() <= 0) {
            handler.removeCallbacksAndMessages(null);
            this.setVisibility(View.GONE);
            return;
        }
        //反转原有列表
        messages = new ArrayList<String>(messages);
        // Reverses a copy, so the caller's list is left untouched and the last message becomes the
        // first row.
        Collections.reverse(messages);
        //消息数
        int messageSize = messages.size();
        if (messageSize > 0) {
            //初始化内容view
            contentLayout = (LinearLayout) this.findViewById(R.id.buy_service_mbx_contnet);
            //移除所有的view
            contentLayout.removeAllViews();
            // Blank strings are skipped, so fewer rows than messageSize may be added, and
            // childCount below counts only the rows actually added.
            for (int index = 0; index < messageSize; index++) {

                String text = messages.get(index);
                if (StringUtils.isEmpty(text)) {
                    continue;
                }
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.roll_buy_service_item, null);
                linearLayout.setTag(text);
                TextView textView = (TextView)linearLayout.findViewById(R.id.tv_buy_service_roll_item_content);
                if(!StringUtils.isEmpty(text)){
                    textView.setText(Html.fromHtml(text));
                }
                //条件添加子view
                if (!StringUtils.isEmpty(text)) {
                    contentLayout.addView(linearLayout);
                }

            }
            //可滚动view数量
            final int childCount = contentLayout.getChildCount();
            if (childCount > 0) {
                //获取显示的scrollerView
                scrollView = (ScrollView) this.findViewById(R.id.scroll_buy_service_view);
                //隐藏滚动条
                scrollView.setVerticalScrollBarEnabled(false);
                //布局完成后开始滚动
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //初始滚动位置
                        int scrollValue = childCount - 1;
                        // Posting waits for layout so the scroll view has a height; the starting
                        // offset is childCount - 1 pixels, e.g. 2 for three rows.
                        scrollView.scrollTo(0, scrollValue);
                        // Cancelling before posting keeps a single self-reposting chain even when
                        // setMessages is called repeatedly.
                        handler.removeCallbacksAndMessages(null);
                        //滚动逻辑处理
                        handler.post(rollRunnable);
                    }
                });

                // A view the caller made INVISIBLE stays invisible; a GONE or VISIBLE view becomes
                // VISIBLE.
                if(getVisibility()!=View.INVISIBLE) {
                    this.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Reached when every message was blank: the loop is stopped and the view hidden, the same
        // as for an empty list.
        handler.removeCallbacksAndMessages(null);
        this.setVisibility(View.GONE);
    }

    // 滚动播放 work Runnable
    private Runnable rollRunnable = new Runnable() {
        // Each run moves scrollY by scrollStep (1px) and reschedules itself. At scrollY 0 the
        // direction switches to increasing, and when the visible bottom reaches the last row's
        // bottom it switches to decreasing, giving a back-and-forth sweep.
        public void run() {
            //处理空view
            if (scrollView == null) {
                //重新指定滚动父布局
                scrollView = (ScrollView) SpeedTextRollView.this.findViewById(R.id.scroll_buy_service_view);
            }
            if (contentLayout == null || scrollView == null) {
                return;
            }
            if (handler == null) {
                handler = new Handler();
            }
            // When scrollY is a multiple of pageHeight (28dp in pixels, e.g. 56 at density 2), the
            // next step waits pauseDelay (2000 ms), otherwise scrollDelay (4 ms). With 1px steps
            // that is 56 quick steps between pauses, and scrollY 0 also pauses.
            try {
                // 如果当前是向下滚动并且滚动到顶，设置方向为向上
                if (scrollDirection == -1) {
                    // 滚动一个步长
                    scrollView.scrollBy(0, -1 * scrollStep);
                    // 如果滚动的已经不能再滚动(滚动到头)
                    if (scrollView.getScrollY() == 0) {
                        scrollDirection = 1;
                    }
                } else
                // 如果当前是向上滚动并且滚动到尾，设置方向为向下
                {
                    scrollView.scrollBy(0, 1 * scrollStep);
                    try {
                        // getChildAt returns null if the rows were removed; the resulting
                        // exception is swallowed here, so the reschedule below still runs.
                        if (scrollView.getScrollY() + scrollView.getHeight() >= contentLayout
                                .getChildAt(contentLayout.getChildCount() - 1).getBottom()) {
                            scrollDirection = -1;
                        }
                    } catch (Exception e) {

                    }
                }
                // 滚动到整页位置时停留
                if (scrollView.getScrollY() % pageHeight == 0) {
                    // 遇到消息项之间的整页刚好停止，暂停2秒
                    handler.postDelayed(this, pauseDelay);
                } else {
                    // 不是刚好一页的时候，按滚动间隔继续
                    handler.postDelayed(this, scrollDelay);
                }
            } catch (Exception e) {
                // Any exception that reaches this point skips the reschedule, so the loop stops
                // until setMessages or a reattach posts rollRunnable again.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after reattachment, but only once setMessages has created the handler
        // and added rows.
        if (handler != null && contentLayout != null && contentLayout.getChildCount() > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.post(rollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Drops every pending step so the runnable does not keep running while detached.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }



}
