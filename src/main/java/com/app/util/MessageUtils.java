package com.app.util;

import com.app.BCApplication;
import com.app.R;
import com.app.model.Message;

import java.util.ArrayList;

/** Helpers for the rows of a chat list. */
public class MessageUtils {

    private MessageUtils() {
    }

    /** Local system rows (type -5) shown in the chat list, drawn by SystemMsgViewFactory. */
    public static class SystemMessageHelper {

        public static final int TYPE_END = -5;

        private SystemMessageHelper() {
        }

        /** Moves the closing system tip (a safety reminder) to the end of the list, adding it once. */
        public static void appendEndMessage(ArrayList<Message> list) {
            if (list == null) {
                return;
            }
            for (int i = list.size() - 1; i >= 0; i--) {
                Message m = list.get(i);
                if (m != null && m.getMsgType() == TYPE_END) {
                    list.remove(i);
                }
            }
            Message end = new Message();
            end.setMsgType(TYPE_END);
            end.setContent(BCApplication.getInstance().getString(R.string.applogicc_chat_end_tip));
            list.add(end);
        }
    }
}
