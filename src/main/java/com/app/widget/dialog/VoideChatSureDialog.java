/*
 * Bottom sheet that lets the user pick video or voice chat and reports the choice through
 * VoideChatSureListener. onCreateView sets the slide animation, lets outside touches cancel, and
 * wires the background and both options to this class's onClick. It also fills the price line from
 * the app-wide config and the user's gender. Each click dismisses the dialog first and then calls
 * the listener, if one was set with setListener. Both show overloads and dismiss catch state
 * errors so that a late call does not crash the host.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.base.util.text.StringUtils;

/**
 * 底部弹出视频语音聊天
 */

public class VoideChatSureDialog extends FixedDialogFragment implements View.OnClickListener {
    private LinearLayout videoOption;
    private LinearLayout voiceOption;
    private VoideChatSureListener listener;
    public void setListener(VoideChatSureListener listener){
        this.listener = listener;
    }
    /**
     * Packs mainCallId under the "diamondCount" key and mainBgImage under "imageUrl" in the
     * fragment's arguments.
     */
    public static VoideChatSureDialog newInstance(int mainCallId, String mainBgImage) {
        VoideChatSureDialog f = new VoideChatSureDialog();
        Bundle args = new Bundle();
        args.putInt("diamondCount", mainCallId);
        args.putString("imageUrl", mainBgImage);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The dialog already exists when onCreateView runs, so its window attributes can be
        // changed here before the view is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomSheet_animation;
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.voice_chat_sure_dialog, container, false);
        RelativeLayout layoutDialog = (RelativeLayout) view.findViewById(R.id.rv_voice_chat_dialog_layout);
        videoOption = (LinearLayout) view.findViewById(R.id.ll_voice_chat_dialog_video);
        voiceOption = (LinearLayout) view.findViewById(R.id.ll_voice_chat_dialog_voice);
        layoutDialog.setOnClickListener(this);
        videoOption.setOnClickListener(this);
        voiceOption.setOnClickListener(this);
        TextView tvVoiceCahtPrice = (TextView) view.findViewById(R.id.tv_voice_chat_dialog_pricedes);
        GetConfigInfoResponse configInfoResponse = BCApplication.getInstance().getConfigInfo();
        // Without config info or its other-config block, the price view keeps its layout text.
        // When both exist, gender 0 takes str_man_video_voice and every other value takes
        // str_woman_video_voice.
        if (configInfoResponse != null && configInfoResponse.getOtherCfg() != null) {
            String showPrice = null;
            if (BCApplication.getInstance().getUser().getGender() == 0) {
                showPrice = getString(R.string.str_man_video_voice);
            } else {
                showPrice = getString(R.string.str_woman_video_voice);
            }
            if (!StringUtils.isEmpty(showPrice)) {
                tvVoiceCahtPrice.setText(showPrice);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on the root layout, outside the two options, counts as cancel.
        if (id == R.id.rv_voice_chat_dialog_layout) {
            dismiss();
            if (listener != null) {
                listener.onCancelClick();
            }

        } else if (id == R.id.ll_voice_chat_dialog_video) {
            //点击视频
            dismiss();
            if (listener != null) {
                listener.onOkClick(1);
            }

        } else if (id == R.id.ll_voice_chat_dialog_voice) {
            //点击语音
            dismiss();
            if (listener != null) {
                listener.onOkClick(2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // The state-loss commit is also guarded, so if it fails the error is only logged and
            // the dialog stays hidden.
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public interface VoideChatSureListener {
        void onCancelClick();

        void onOkClick(int videoOrVoiceChat);//1,视频 2,语音
    }
}
