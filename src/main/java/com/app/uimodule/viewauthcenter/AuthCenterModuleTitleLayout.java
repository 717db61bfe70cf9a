/*
 * Two-tab header that inflates its own child layout when bound to an activity and highlights one
 * tab at a time. bind must run before setTitleState, because bind sets the activity and the tab
 * views that setTitleState uses; the constructors only call super. A tap on the first tab calls
 * onClickRealPerson and selects state 0. A tap on the second tab calls onClickRealName and selects
 * state 1.
 */
package com.app.uimodule.viewauthcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;

public class AuthCenterModuleTitleLayout extends LinearLayout {

    private BCBaseActivity activity;
    private LinearLayout fansTab;
    private LinearLayout friendsTab;

    private TextView fansTabText;
    private TextView friendsTabText;

    private ImageView fansTabLine;
    private ImageView friendsTabLine;

    /**
     * Public and also set through the setter. It may be null, in which case clicks only move the
     * highlight.
     */
    public TitleClickListener listener;

    public AuthCenterModuleTitleLayout(Context context) {
        super(context);
    }

    public AuthCenterModuleTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.auth_center_page_title_layout, null);
        fansTab = (LinearLayout) view.findViewById(R.id.ll_friends_title_fans);
        fansTabText = (TextView) view.findViewById(R.id.tv_friends_title_fans);
        fansTabLine = (ImageView) view.findViewById(R.id.iv_friends_title_fans_line);

        friendsTab = (LinearLayout) view.findViewById(R.id.ll_friends_title_friends);
        friendsTabText = (TextView) view.findViewById(R.id.tv_friends_title_friends);
        friendsTabLine = (ImageView) view.findViewById(R.id.iv_friends_title_friends_line);

        addView(view);
    }

    public void bind(BCBaseActivity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;

        // 显示
        setVisibility(VISIBLE);
        // 竖直显示
        setOrientation(LinearLayout.VERTICAL);
        // Clearing existing children first lets bind run again without stacking a second copy of
        // the header.
        removeAllViews();
        initViews(activity);

        //初始化
        setTitleState(0);

        fansTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before the highlight changes, so it sees the previous tab
                // still styled as selected.
                if (listener != null) listener.onClickRealPerson();
                setTitleState(0);
            }
        });
        friendsTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onClickRealName();
                setTitleState(1);
            }
        });
    }

    /**
     * 0 视频真人认证， 1 实名认证
     */
    public void setTitleState(int type) {
        // The selected tab gets black text and a visible underline. The other tab gets
        // color_999999 text and an underline set to INVISIBLE, which keeps its space so the layout
        // does not shift. Values other than 0 or 1 leave both tabs unchanged.
        if (type == 1) {
            friendsTabText.setTextColor(activity.getResources().getColor(R.color.black));
            friendsTabLine.setVisibility(VISIBLE);

            fansTabText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            fansTabLine.setVisibility(INVISIBLE);
        }else if (type == 0){
            friendsTabText.setTextColor(activity.getResources().getColor(R.color.color_999999));
            friendsTabLine.setVisibility(INVISIBLE);

            fansTabText.setTextColor(activity.getResources().getColor(R.color.black));
            fansTabLine.setVisibility(VISIBLE);
        }
    }

    public void setOnAuthCenterModuleTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public interface TitleClickListener {
        void onClickRealName();

        void onClickRealPerson();
    }
}
