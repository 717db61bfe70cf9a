/*
 * Builds the cancel-and-answer button row for an incoming chat invitation and reports each click,
 * tagged with the invitation type, to a registered listener. The constructors add no children.
 * bindItems must be called with a BCBaseActivity to inflate the row, choose the answer icon and
 * wire both buttons.
 */
package com.app.talkchat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;

public class ChatModuleBtnLayout  extends LinearLayout {


    private RelativeLayout rv_cancel;
    private RelativeLayout rv_answer;
    private ImageView iv_answer_icon;
    private BCBaseActivity mActivity;

    public ChatModuleBtnLayout(Context context) {
        super(context);
    }

    public ChatModuleBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Inflated without a parent and then added as this layout's only child.
     */
    private void initTitleViews(Context context) {
        View root = View.inflate(context, R.layout.chat_answer_btn_layout, null);

        rv_cancel = (RelativeLayout)root. findViewById(R.id.rv_chat_btn_cancel);
        rv_answer = (RelativeLayout)root. findViewById(R.id.rv_chat_btn_answer);
        iv_answer_icon = (ImageView) root.findViewById(R.id.iv_chat_btn_answer_icon);

        addView(root);
    }

    /**
     * Because of the cast, context must be a BCBaseActivity; a null context leaves the layout
     * untouched.
     */
    public void bindItems(Context context, final int invitationType) {
        if(context != null) {
            mActivity = (BCBaseActivity)context;

            setVisibility(View.VISIBLE);

            setOrientation(LinearLayout.VERTICAL);

            // Clearing the children first makes a repeated bindItems call replace the row instead
            // of stacking copies.
            removeAllViews();
            initTitleViews(context);

            // 2 为语音邀请
            if(invitationType == 2) {
                iv_answer_icon.setBackgroundResource(R.drawable.voice_btn_answer_selector);
            } else {
                // Every other value, unknown ones included, gets the video icon.
                iv_answer_icon.setBackgroundResource(R.drawable.video_btn_answer_selector);
            }

            rv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // bindItems. If none is set, the click is ignored.
                    if (listener != null) {
                        listener.onClickCancel(invitationType);
                    }
                }
            });
            rv_answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickAnswer(invitationType);
                    }
                }
            });
        }
    }


    /**
     * Only the most recently set listener receives clicks.
     */
    public ChatModuleBtnListener listener;
    public void setOnChatModuleBtnListener(ChatModuleBtnListener listener) {
        this.listener = listener;
    }
    public interface ChatModuleBtnListener{
        void onClickCancel(int type);
        void onClickAnswer(int type);
    }

}
