package com.app.receiver;

import android.text.TextUtils;

import com.app.account.MessageStore;
import com.app.model.MsgBox;
import com.app.model.PushMsg;
import com.app.model.db.DBHeadMenu;
import com.app.push.PushMessageHandler;
import com.base.util.CommonUtil;

/**
 * Handles the notice that comes back with each message poll: a text notice becomes a head-menu
 * entry; the boxes with new messages go to the local store, and the home screen's badge shows its
 * unread count; a single new message (type 5) raises a message notification while the app is in
 * the background.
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
        if (pushMsg.getListMsgBox() != null) {
            MessageStore.getInstance().saveMsgBoxes(pushMsg.getListMsgBox(), null);
            MessageStore.getInstance().postUnreadCount();
        }
        MsgBox msgBox = pushMsg.getMsgBox();
        if (msgBox != null && msgBox.getUserBase() != null && !CommonUtil.isAppInForeground()) {
            PushMessageHandler.getInstance().notifyMessage(msgBox.getUserBase()); // with the push path's do-not-disturb check
        }
    }
}
