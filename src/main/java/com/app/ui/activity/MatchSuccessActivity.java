/*
 * Shows the match-success screen for the logged-in user and another user passed in the intent,
 * with the layout chosen by the successType extra. onCreate reads both users and closes
 * immediately if either is missing; otherwise it sets the header style and text and loads both
 * avatars plus a background image. The chat button opens messaging with the other user, and both
 * buttons close the screen. A receiver registered in onCreate and unregistered in onDestroy lets a
 * broadcast close the screen, and the back key does nothing.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;

/**
 * 配对成功页面
 */
public class MatchSuccessActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    
    private ImageView iv_bigbg;
    // 超级喜欢图标
    private ImageView iv_super_love_icon;
    // 头像1布局背景
    private RelativeLayout rv_head_one_bg;
    // 头像1
    private ImageView iv_head_one;
    private RelativeLayout rv_head_two_bg;
    // 头像2
    private ImageView iv_head_two;
    private TextView tv_match_success_des, tv_match_success_chat, tv_match_success_close;
    
    /**
     * This user is read from the "userBase" serializable extra and is required; without it
     * onCreate finishes.
     */
    private UserBase otherUser;
    /**
     * The value comes from the "successType" extra and defaults to -1 when absent. Only 2 selects
     * the super-like layout; every other value gets the mutual-like layout.
     */
    private int successType;
    
    private User currentUser;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.each_other_love_layout);
        // The receiver is registered before the null checks, so it is registered even when the
        // activity finishes early; onDestroy unregisters it in both cases.
        registCloseActivityReceiver();
        iv_bigbg = (ImageView) findViewById(R.id.iv_match_success_bigbg);
        iv_super_love_icon = (ImageView) findViewById(R.id.iv_match_success_super_love_icon);
        rv_head_one_bg = (RelativeLayout) findViewById(R.id.rv_match_success_head_one_bg);
        iv_head_one = (ImageView) findViewById(R.id.iv_match_success_head_one);
        rv_head_two_bg = (RelativeLayout) findViewById(R.id.rv_match_success_head_two_bg);
        iv_head_two = (ImageView) findViewById(R.id.iv_match_success_head_two);
        tv_match_success_des = (TextView) findViewById(R.id.tv_match_success_des);
        tv_match_success_chat = (TextView) findViewById(R.id.tv_match_success_chat);
        tv_match_success_close = (TextView) findViewById(R.id.tv_match_success_close);
        
        tv_match_success_chat.setOnClickListener(this);
        tv_match_success_close.setOnClickListener(this);
        
        currentUser = BCApplication.getInstance().getUser();
        otherUser = (UserBase) getIntent().getSerializableExtra("userBase");
        successType = getIntent().getIntExtra("successType", -1);
        
        if (currentUser == null || otherUser == null) {
            finish();
            // Returning here skips all view binding, so no code below runs with a missing user.
            return;
        }
        
        // 超级喜欢匹配
        if (successType == 2) {
            rv_head_one_bg.setBackgroundResource(R.drawable.round_white_bg);
            rv_head_two_bg.setBackgroundResource(R.drawable.round_purple_bg);
            iv_super_love_icon.setVisibility(View.VISIBLE);
            tv_match_success_des.setText(getString(R.string.str_you_accepted) + otherUser.getNickName() + getString(R.string.str_you_are_a_match));
            
        } else {
            rv_head_one_bg.setBackgroundResource(R.drawable.head_back_orange);
            rv_head_two_bg.setBackgroundResource(R.drawable.head_back_orange);
            iv_super_love_icon.setVisibility(View.INVISIBLE);
            tv_match_success_des.setText("" + getString(R.string.str_you_like_each_other));
        }
        
        if (currentUser != null) {
            Image image = currentUser.getImage();
            if (image != null) {
                String imageUrl = image.getImageUrl();
                ImageLoader.getInstance().displayImage(this, iv_head_one, imageUrl);
            }
        }
        
        if (otherUser != null) {
            Image image = otherUser.getImage();
            if (image != null) {
                String imageUrl = image.getImageUrl();
                // The full image URL is preferred, and the thumbnail is used only when it is
                // empty. The same URL fills both the avatar and the background image.
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = image.getThumbnailUrl();
                }
                ImageLoader.getInstance().displayImage(this, iv_head_two, imageUrl);
                ImageLoader.getInstance().displayBackgroundImage(this, iv_bigbg, imageUrl);
            }
        }
    }
    
    /**
     * The ResponseCallback methods are empty because this screen sends no requests of its own.
     */
    @Override
    public void onSuccess(String apiName, Object object) {
        
    }
    
    @Override
    public void onResponeStart(String apiName) {
        
    }
    
    @Override
    public void onLoading(String apiName, long count, long current) {
        
    }
    
    @Override
    public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
        
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Chat opens the message page and then finishes this screen, so the screen does not stay
        // beneath the chat.
        if (id == R.id.tv_match_success_chat) {
            if (otherUser != null) {
                jumpMessagePage(otherUser);
            }
            finish();
        } else if (id == R.id.tv_match_success_close) {
            finish();
        }
    }
    
    /**
     * 注册关闭页面的广播接收器
     */
    private void registCloseActivityReceiver() {
        IntentFilter filter = new IntentFilter();
        // Two actions are registered, but onReceive acts only on the close action; the login
        // action arrives and is ignored.
        filter.addAction("com.alw.CLOSE_ACTIVITY");
        filter.addAction("com.match.WX_LOGIN");
        registerAppReceiver(closeActivityReceiver, filter);
    }
    
    /**
     * As a field initialiser, the receiver already exists when onCreate registers it.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.alw.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is caught and ignored.
            unregisterReceiver(closeActivityReceiver);
        } catch (Exception e) {
        
        }
        
    }
    
    /**
     * Because super is not called, only the two buttons or the close broadcast can end this
     * screen.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键关闭
    }
}
