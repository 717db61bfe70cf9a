/*
 * Shows a themed hint popup with a user's avatar, an HTML-formatted message and a configurable
 * confirm button. newInstance stores the user, the message, the button title and an int theme flag
 * in the arguments. onCreateView reads them, picks a colour set from the flag, loads the avatar
 * and wires both buttons. A click dismisses the dialog first and then tells the HintClickListener,
 * passing the flag back on confirm so one listener can tell several variants apart. The show and
 * dismiss overrides swallow state-loss errors the same way the send-gift and filter dialogs do.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

public class SuperPublicHintDialog extends FixedDialogFragment implements View.OnClickListener {

    private ImageView hintIcon;
    private TextView contentText;
    private TextView okButton;
    private TextView closeButton;
    private LinearLayout body;
    /**
     * Theme selector read from the arguments. The values 1, 2 and 3 pick the purple, pink and
     * orange sets; any other value keeps the layout's own backgrounds and colours.
     */
    private int typeFlag;
    private RelativeLayout iconContainer;

    private HintClickListener listener;

    /**
     * desc and buttonTitle may contain HTML markup. A null or empty value leaves the matching
     * layout text unchanged.
     */
    public static SuperPublicHintDialog newInstance(UserBase user, String desc, String buttonTitle,int typeFlag) {
        SuperPublicHintDialog dialog = new SuperPublicHintDialog();
        Bundle args = new Bundle();
        args.putSerializable("userBase", user);
        args.putString("content", desc);
        args.putString("btnTitle", buttonTitle);
        args.putInt("typeFlag",typeFlag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final UserBase user = (UserBase) getArguments().getSerializable("userBase");
        final String desc = getArguments().getString("content");
        final String buttonTitle = getArguments().getString("btnTitle");
        typeFlag = getArguments().getInt("typeFlag");
        View view = inflater.inflate(R.layout.super_light_hint_dialog, container, false);
        body = (LinearLayout) view.findViewById(R.id.ll_super_light_body);
        iconContainer = (RelativeLayout) view.findViewById(R.id.rv_super_light_hint_icon);
        hintIcon = (ImageView) view.findViewById(R.id.iv_super_light_hint_icon);
        contentText = (TextView) view.findViewById(R.id.tv_super_light_hint_content);
        okButton = (TextView) view.findViewById(R.id.tv_super_light_hint_ok);
        closeButton = (TextView) view.findViewById(R.id.tv_super_light_hint_close);

        // With typeFlag 2, the body background, the icon ring and the confirm text all take the
        // pink resources. Each branch sets all three, so a new theme needs all three too.
        if (typeFlag == 1) {
            body.setBackgroundResource(R.drawable.change_purple_bg);
            iconContainer.setBackgroundResource(R.drawable.round_purple_bg);
            okButton.setTextColor(getActivity().getResources().getColor(R.color.color_A173F7));
        } else if (typeFlag == 2) {
            body.setBackgroundResource(R.drawable.change_pink_bg);
            iconContainer.setBackgroundResource(R.drawable.round_pink_bg);
            okButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF7B9A));
        } else if (typeFlag == 3) {
            body.setBackgroundResource(R.drawable.change_orange_bg);
            iconContainer.setBackgroundResource(R.drawable.round_orange_bg);
            okButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF8B33));
        }
        // The avatar loads only when both the user and its image are present; otherwise the icon
        // keeps its layout drawable.
        if (user != null) {
            Image image = user.getImage();
            if (image != null) {
                ImageLoader.getInstance().displayImage(getActivity(), hintIcon, image.getImageUrl());
            }
        }
        // Html.fromHtml turns tags into styled spans, so plain text shows as is and markup shows
        // formatted.
        if (!StringUtils.isEmpty(desc))
            contentText.setText(Html.fromHtml(desc));
        if (!StringUtils.isEmpty(buttonTitle)) {
            okButton.setText(Html.fromHtml(buttonTitle));
        }
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.tv_super_light_hint_ok) {
            dismiss();
            // typeFlag is the value read in onCreateView, so the listener learns which theme
            // variant was confirmed.
            if (listener != null) listener.onOkClick(typeFlag);
        } else if (id == R.id.tv_super_light_hint_close) {
            dismiss();
            if (listener != null) listener.onCloseClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window is created. No frame and a
        // translucent theme leave the layout's own backgrounds as the visible popup.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss tolerates a host that has already saved its state. If it
            // throws anyway, the plain dismiss is tried.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // When the normal show throws IllegalStateException, the fragment is added with
            // commitAllowingStateLoss, and a second failure is only logged.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ex2) {
                ex2.printStackTrace();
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
            // Returns the commit id, or -1 if the commit threw, so -1 means not shown.
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setListener(HintClickListener listener) {
        this.listener = listener;
    }

    public interface HintClickListener {
        void onOkClick(int typeFlag);
        void onCloseClick();
    }
}
