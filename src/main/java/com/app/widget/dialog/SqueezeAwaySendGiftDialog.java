/*
 * Shows a confirmation popup for sending one gift to one user. newInstance packs the receiving
 * user and the gift into the fragment arguments, and onCreateView reads them back, fills the
 * image, name and cost views, and wires the send and close controls to GiftSendListener. Each
 * click first dismisses the dialog and then notifies the listener, if one was set through
 * setListener. A touch on the root view outside its first child also closes the dialog. The show
 * and dismiss overrides fall back to state-loss-tolerant fragment calls, so opening or closing
 * after the host has saved its state does not crash.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.model.Gift;
import com.app.model.UserBase;
import com.app.util.ImageLoader;

public class SqueezeAwaySendGiftDialog extends FixedDialogFragment implements View.OnClickListener {
    private ImageView giftImage;
    private TextView giftName;
    private TextView giftCount;
    private TextView sendButton;
    private ImageView closeButton;
    private UserBase receiveUser;
    private Gift selectedGift;

    private GiftSendListener listener;

    /**
     * Both values are stored as Serializable under the keys onCreateView reads back. Either one
     * may be null.
     */
    public static SqueezeAwaySendGiftDialog newInstance(UserBase receiveGiftUser, Gift selectGift) {
        SqueezeAwaySendGiftDialog dialog = new SqueezeAwaySendGiftDialog();
        Bundle args = new Bundle();
        args.putSerializable("receiveGiftUser", receiveGiftUser);
        args.putSerializable("selectGift", selectGift);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.middleSheet_animation;

        receiveUser = (UserBase) getArguments().getSerializable("receiveGiftUser");
        selectedGift = (Gift) getArguments().getSerializable("selectGift");

        View view = inflater.inflate(R.layout.squeeze_away_send_gift_dialog, container, false);
        giftImage = (ImageView) view.findViewById(R.id.iv_send_gift_dialog_image);
        giftName = (TextView) view.findViewById(R.id.tv_send_gift_dialog_name);
        giftCount = (TextView) view.findViewById(R.id.tv_send_gift_dialog_count);
        sendButton = (TextView) view.findViewById(R.id.tv_send_gift_dialog_send);
        closeButton = (ImageView) view.findViewById(R.id.iv_send_gift_dialog_close);

        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // With a null gift the three gift views keep the layout's defaults. Otherwise the cost is
        // shown as the number followed by a fixed unit suffix.
        if (selectedGift != null) {
            ImageLoader.getInstance().displayImage(giftImage, selectedGift.getImageUrl());
            giftName.setText(selectedGift.getGiftName());
            giftCount.setText(selectedGift.getCost() + "钻石");
        }
        // Dismiss when the touch falls outside the dialog body
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Event coordinates are relative to the root, and the first child's bounds are in
                // the root's coordinates, so the two compare directly. For example, a tap at (40,
                // 100) against a child spanning (0, 600)-(1080, 1900) falls outside and closes the
                // dialog.
                if (v instanceof ViewGroup) {
                    View bottomView = ((ViewGroup) v).getChildAt(0);
                    if (bottomView != null) {
                        float body_y = event.getY();
                        float body_x = event.getX();
                        Rect r = new Rect(bottomView.getLeft(), bottomView.getTop(), bottomView.getRight(), bottomView.getBottom());
                        if (!r.contains((int) body_x, (int) body_y)) {
                            dismiss();
                        }
                        r.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the listener runs. selectedGift stays on the field, so
        // the listener still receives the gift that was shown.
        if (id == R.id.tv_send_gift_dialog_send) {
            dismiss();
            if (listener != null) listener.onClickSend(selectedGift);
        } else if (id == R.id.iv_send_gift_dialog_close) {
            dismiss();
            if (listener != null) listener.onClickClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when the host has already saved its state. If it
        // fails anyway, the plain dismiss is tried instead.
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
            // super.show throws IllegalStateException after state is saved. The fallback adds the
            // fragment with commitAllowingStateLoss and only logs if that also fails.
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
            // Returns the framework's commit id, or -1 when the commit throws, so callers should
            // read -1 as not shown.
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    public interface GiftSendListener {
        void onClickSend(Gift gift);

        void onClickClose();
    }
}
