/*
 * Shows a frameless prompt whose title, message and confirm action depend on the "from" argument;
 * the confirm action may open TranscribeVoiceActivity. onCreateView reads "from" into a field so
 * the confirm click handler can reuse it. The values "otherSpaceImage" and "yuanfenvoice" each log
 * their own analytics event and pass the same value on as the "from" extra. Any other value only
 * closes the dialog. Both buttons close it through the overridden dismiss, and show and dismiss
 * tolerate calls made after the host's state is saved.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.wbtech.ums.UmsAgent;

/**
 * 语音录制
 */

public class VoiceRecordingDialog extends DialogFragment {
    private String from;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_recording_dialog, container, false);
        // Arguments must be set before the dialog is shown; a missing "from" key gives null, which
        // falls into the else branch below.
        from = getArguments().getString("from");
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);
        // Only the exact value "otherSpaceImage" picks the image strings; null or any other value,
        // including "yuanfenvoice", shows the recording strings.
        if (from != null && from.equals("otherSpaceImage")) {//“他的空间”图片发送语音
            title.setText(getString(R.string.str_upload_image_dialog_title) + "");
            message.setText(getString(R.string.str_like_send_voice));
        } else  {//缘分语音进入录制
            title.setText(getString(R.string.str_recording1));
            message.setText(getString(R.string.str_recording_message));
        }
        Button first_experience = (Button) view.findViewById(R.id.first_experience);
        first_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Calling equals on the constant keeps a null "from" from throwing; with null
               // neither branch runs and the click only dismisses.
               if ("otherSpaceImage".equals(from)) {
                    UmsAgent.onEvent(getActivity(), "previewPictureGo");
                    Intent intent7Image = new Intent(getActivity(), TranscribeVoiceActivity.class);
                    intent7Image.putExtra("from", "otherSpaceImage");
                    getActivity().startActivity(intent7Image);
                } else if ("yuanfenvoice".equals(from)) {//缘分语音
                    UmsAgent.onEvent(getActivity(), "yuanfenVoiceGo");
                    Intent intentyuanfenVoice = new Intent(getActivity(), TranscribeVoiceActivity.class);
                    intentyuanfenVoice.putExtra("from", "yuanfenvoice");
                    getActivity().startActivity(intentyuanfenVoice);
                }
                dismiss();
            }
        });
        Button detel = (Button) view.findViewById(R.id.detel);
        detel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
    }


    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets the dialog close even after onSaveInstanceState; the plain
            // dismiss is only a fallback if that call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }

    }
}
