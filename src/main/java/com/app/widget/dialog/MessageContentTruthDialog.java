/*
 * Prompt with a close icon and a start button. Close only dismisses, and start calls the optional
 * ConfirmClickListener and then dismisses.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class MessageContentTruthDialog extends FixedDialogFragment {

    private ConfirmClickListener listener;

    public void setListener(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_message_content_truth, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        ImageView closeButton = (ImageView) view.findViewById(R.id.iv_close);
        TextView startButton = (TextView) view.findViewById(R.id.tv_start);

        // Closing sends nothing to the listener, so the caller cannot tell it apart from other
        // ways of dismissing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageContentTruthDialog.this.dismiss();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, and a null listener means the tap only
                // closes the dialog.
                if (listener != null) listener.onConfirmClick();
                MessageContentTruthDialog.this.dismiss();
            }
        });

    }
}
