/*
 * Tells the user there is not enough balance for a chat and offers a top-up. The type stored by
 * newInstance (1 video, 2 voice, 3 text chat) picks the title and the HTML message. The close icon
 * only dismisses, while buy calls the optional ConfirmClickListener and then dismisses.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class MessageContentInterceptDialog extends FixedDialogFragment {

    /**
     * Use this factory, since onCreateView reads the type from the arguments it sets.
     */
    public static MessageContentInterceptDialog newInstance(int type) {

        MessageContentInterceptDialog fragment = new MessageContentInterceptDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;


    }
    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private TextView buyButton;
    private int type;

    private ConfirmClickListener listener;

    public void setListener(ConfirmClickListener listener){
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Read before bindViews because the switch there depends on it.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.dialog_message_content_intercept, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view){
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        buyButton = (TextView) view.findViewById(R.id.tv_buy);

        String title = "";
        String content = "";

        // Any other type, for example 0, leaves both the title and the content empty.
        switch (type){
            case 1://视频聊天
                title = "视频聊天";
                // The message is HTML: <br/> breaks lines and the font tag colours one word red,
                // which is why it goes through Html.fromHtml below.
                content = "很抱歉，钻石余额不足<br/>充值钻石后立即和她视频连线<br/>现在充值还有更多<font color=#ff0000>优惠</font>!";
                break;
            case 2://语音聊天
                title = "语音聊天";
                content = "很抱歉，钻石余额不足<br/>充值钻石后立即和她语音聊天<br/>现在充值还有更多<font color=#ff0000>优惠</font>!";
                break;
            case 3://文字聊天
                title = "文字聊天";
                content = "很抱歉，钻石余额不足<br/>充值钻石后立即和她文字聊天<br/>现在充值还有更多<font color=#ff0000>优惠</font>!";
                break;
            default:break;
        }
        titleText.setText(title);
        contentText.setText(Html.fromHtml(content));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageContentInterceptDialog.this.dismiss();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes. With none set, buy only closes it.
                if(listener!=null){
                    listener.onConfirmClick();
                }
                MessageContentInterceptDialog.this.dismiss();
            }
        });

    }

}
