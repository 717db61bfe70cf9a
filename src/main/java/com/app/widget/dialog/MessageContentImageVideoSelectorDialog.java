/*
 * Bottom-sheet picker offering video or voice. A choice closes the dialog and then reports it
 * through MediaTypeListener, and a tap on the outer layout only closes it. onCreateView sets the
 * window animation and cancel-on-outside-touch. show and dismiss are wrapped so that calls made
 * after the host saved its state fall back to commits that tolerate state loss.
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

import com.app.R;

public class MessageContentImageVideoSelectorDialog extends FixedDialogFragment implements View.OnClickListener {


    private LinearLayout videoLayout;
    private LinearLayout voiceLayout;
    /**
     * Optional. When it is null, a choice only closes the dialog.
     */
    private MediaTypeListener listener;

    public void setListener(MediaTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // This assumes the fragment is shown as a dialog. If it is embedded as a plain fragment,
        // getDialog() is null.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomSheet_animation;
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.message_content_image_video_selector_dialog, container, false);
        RelativeLayout rvVoiceChatDialogLayout = (RelativeLayout) view.findViewById(R.id.rv_voice_chat_dialog_layout);
        videoLayout = (LinearLayout) view.findViewById(R.id.ll_voice_chat_dialog_video);
        voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice_chat_dialog_voice);

        // The outer layout takes taps that the two options don't consume, and those taps only
        // close the dialog.
        rvVoiceChatDialogLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.rv_voice_chat_dialog_layout){
            dismiss();
        }else if(id==R.id.ll_voice_chat_dialog_video){
            // Closes first and then reports, so the listener runs after dismiss has been
            // requested.
            dismiss();
            if(listener!=null){
                listener.onVideoSelected();
            }
        }else if(id==R.id.ll_voice_chat_dialog_voice){
            dismiss();
            if(listener!=null){
                listener.onVoiceSelected();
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
            // The normal show commit throws once the host state is saved. Re-adding in a new
            // transaction committed with state loss still shows the dialog, and a second failure
            // is only logged.
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch(Exception e2) {
                e2.printStackTrace();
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
            // Returns -1 instead of a back-stack id when the commit throws.
            return -1;
        }
    }


    /**
     * Both methods are called from onClick on the UI thread, each after dismiss.
     */
    public interface MediaTypeListener{
       void onVideoSelected();
       void onVoiceSelected();
    }

}
