/*
 * Shows a prompt about another user. newInstance stores a serializable UserBase in the arguments,
 * and onCreateView reads it back, fills in the avatar, nickname, age and location, and wires the
 * close, cancel and confirm views to onClick. onClick dismisses the dialog before telling the
 * ActionListener which view was tapped. Taps outside the dialog do not close it, and the show and
 * dismiss overrides fall back to transactions that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.util.ImageLoader;

public class RecallBackHintDialog extends DialogFragment implements View.OnClickListener {
    private UserBase userBase;
    private ImageView avatarImage, closeImage;
    private TextView nameText, addressText, ageText, contentText, cancelText, sureText;

    public static RecallBackHintDialog newInstance(UserBase userBase) {
        RecallBackHintDialog dialog = new RecallBackHintDialog();
        Bundle bundle = new Bundle();
        // The user object has to be Serializable to fit in the Bundle. It is read back under the
        // same key in onCreateView.
        bundle.putSerializable("userBase", userBase);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userBase = (UserBase) getArguments().getSerializable("userBase");
        View view = inflater.inflate(R.layout.recall_back_hint_dialog, container, false);
        avatarImage = (ImageView) view.findViewById(R.id.iv_recall_back_dialog_img);
        nameText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_name);
        addressText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_address);
        ageText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_age);
        contentText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_content);
        cancelText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_cancel);
        sureText = (TextView) view.findViewById(R.id.tv_recall_back_dialog_sure);
        closeImage = (ImageView) view.findViewById(R.id.iv_recall_back_dialog_close);

        closeImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        // With outside taps ignored, the dialog closes only through the close, cancel or confirm
        // views or the back key.
        getDialog().setCanceledOnTouchOutside(false);

        // If the user is null, the views keep the text from the layout.
        if (userBase != null) {
            Image image = userBase.getImage();
            // No avatar request is made when the user has no image.
            if (image != null)
                ImageLoader.getInstance().loadCircle(getActivity(), avatarImage, image.getImageUrl(), 4);
            nameText.setText(userBase.getNickName());
            // The age is followed by the str_annum string resource, so an age of 25 shows as 25
            // plus that suffix.
            ageText.setText(userBase.getAge() + getResources().getString(R.string.str_annum));

            // Location rule: use the city name if it is non-empty, otherwise the province name,
            // otherwise an empty string. For example, an empty city with a set province shows the
            // province.
            Area area = userBase.getArea();
            String addressStr = "";
            if (area != null) {
                if (!TextUtils.isEmpty(area.getCityName()))
                    addressStr = area.getCityName();
                if (TextUtils.isEmpty(addressStr) && !TextUtils.isEmpty(area.getProvinceName()))
                    addressStr = area.getProvinceName();
            }
            addressText.setText(addressStr);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes before the callback for every id, so the listener runs while the dialog
        // is already closing.
        this.dismiss();
        if (id == R.id.tv_recall_back_dialog_cancel) {
            if (listener != null)
                listener.onClickCancal();
        } else if (id == R.id.tv_recall_back_dialog_sure) {
            if (listener != null)
                listener.onClickOk();
        } else if (id == R.id.iv_recall_back_dialog_close) {
            if (listener != null)
                listener.onClickClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent theme lets the inflated layout draw its own background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * Prefers a dismiss that tolerates state loss, and falls back to a plain dismiss if that
     * throws.
     */
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws IllegalStateException, the fragment is added in a
            // transaction committed with state loss allowed, and a failure there is only logged.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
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
            // Returns -1 instead of a back stack id when the commit throws IllegalStateException.
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Null until setListener is called, and onClick checks it for each action.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onClickOk();

        void onClickCancal();

        void onClickClose();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
