package com.app.ui.fragment;

import android.os.Bundle;

/**
 * The chat page shown when the conversation is in question-and-answer mode (the server's
 * isShowQa): the same conversation with this user as MessageContenFragment, whose last message
 * is kept as the chat list's preview when the page is left.
 */
public class MessageQaFragment extends MessageContenFragment {

    public static MessageQaFragment newInstance(String uid) {
        MessageQaFragment fragment = new MessageQaFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    public void saveLastQaMsg() {
        saveLastMsg();
    }
}
