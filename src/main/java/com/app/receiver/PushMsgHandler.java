package com.app.receiver;

import android.text.TextUtils;

import com.app.BCApplication;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.db.DBHeadMenu;
import com.app.push.PushMessageHandler;
import com.base.util.CommonUtil;

/**
 * Handles the notice that comes back with each message poll: a text notice becomes a head-menu
 * entry; a single new message (type 5) raises a message notification while the app is in the
 * background.
 */
public class PushMsgHandler {

    private PushMsgHandler() {
    }

    public static void handlePushMsg(PushMsg pushMsg) {
        if (pushMsg == null) {
            return;
        }
        if (!TextUtils.isEmpty(pushMsg.getText())) {
            DBHeadMenu.Tool.save(pushMsg);
        }
        MsgBox msgBox = pushMsg.getMsgBox();
        if (msgBox != null && msgBox.getUserBase() != null && !CommonUtil.isAppInForeground()) {
            PushMessageHandler.getInstance().notifyMessage(msgBox.getUserBase()); // with the push path's do-not-disturb check
        }
    }
}
