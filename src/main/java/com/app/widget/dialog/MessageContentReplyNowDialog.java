/*
 * One-button prompt: tapping start calls the optional ConfirmClickListener and then dismisses.
 * There is no close button, so any other way out depends on the dialog's own cancel handling.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;

public class MessageContentReplyNowDialog extends FixedDialogFragment {

    private ConfirmClickListener listener;

    public void setListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_message_content_reply_now, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        TextView startButton = (TextView) view.findViewById(R.id.tv_start);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss. A null listener means the tap only closes
                // the dialog.
                if (listener != null) listener.onConfirmClick();
                MessageContentReplyNowDialog.this.dismiss();
            }
        });

    }
}
