/*
 * Inflates the invitation chat layout when the screen is created and adds no behaviour of its own.
 */
package com.app.ui.activity;

import android.os.Bundle;

import com.app.R;
import com.app.ui.BCBaseActivity;

/**
 * 邀请聊天页面
 */

public class InvitationChatActivity extends BCBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_chat);

    }
}
