/*
 * Shows a nearby user, passed in as a serializable NearbyUser, as a translucent card with avatar,
 * nickname, gender icon, age, distance and two action buttons. Each click logs a UmsAgent event
 * and then either closes the card and forwards the user to the adapter built by
 * setMapUserDialogListener, or, for the like button, sends a like request and redraws the button
 * from the result while the card stays open. The user's button type drives that button: 10 turns
 * it into send-message. The card registers with EventBusHelper in onCreate and unregisters in
 * dismiss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.Image;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.model.request.MatchSlideRequest;
import com.app.model.response.MatchSlideResponse;
import com.app.net.ApiManager;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.base.util.LoadingUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.text.StringUtils;
import com.wbtech.ums.UmsAgent;

/**
 * 地图用户弹窗
 */
 public class MapUserDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Null until setMapUserDialogListener is called, and every click checks it before forwarding.
     */
    private MapUserActionListener listener;
    private ImageView headImage;
    private TextView nameText;
    private ImageView genderImage;
    private TextView ageText;
    private TextView distanceText;
    private TextView likeDescText;
    private ImageView sayHelloImage;
    private ImageView voiceImage;
    private LinearLayout layoutContainer ;


    /**
     * Read from the "userBase" argument that newInstance sets. userBase is its inner UserBase, and
     * it is what every listener call receives.
     */
    private NearbyUser userInfo;
    private UserBase userBase;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must come from newInstance. getUserBase is called on the result without a
        // null check.
        userInfo = (NearbyUser) getArguments().getSerializable("userBase");
        View view = inflater.inflate(R.layout.map_user_dialog, container, false);
        RelativeLayout rvMapDialogLayout = (RelativeLayout) view.findViewById(R.id.rv_map_dialog_layout);
        layoutContainer = (LinearLayout) view.findViewById(R.id.map_dialog_layout);
        headImage = (ImageView) view.findViewById(R.id.iv_map_dialog_head);
        nameText = (TextView) view.findViewById(R.id.tv_map_dialog_name);
        genderImage = (ImageView) view.findViewById(R.id.iv_map_dialog_sex);
        ageText = (TextView) view.findViewById(R.id.tv_map_dialog_age);
        distanceText = (TextView) view.findViewById(R.id.tv_map_dialog_distance);
        likeDescText = (TextView) view.findViewById(R.id.tv_map_dialog_like_desc);
        sayHelloImage = (ImageView) view.findViewById(R.id.iv_map_dialog_sayhello);
        voiceImage = (ImageView) view.findViewById(R.id.iv_map_dialog_voice);
        // Both the outer layout and the inner card are clickable. Taps the card consumes go to the
        // head action, and other taps on the outer layout only dismiss.
        rvMapDialogLayout.setOnClickListener(this);
        layoutContainer.setOnClickListener(this);
        sayHelloImage.setOnClickListener(this);
        voiceImage.setOnClickListener(this);

        userBase = userInfo.getUserBase();
        // Without a UserBase, the views keep their layout defaults and the action button is not
        // updated.
        if(userBase!=null){
            Image image = userBase.getImage();
            if(image!=null){
                ImageLoader.getInstance().displayImage(getActivity(),headImage,image.getImageUrl(),4);
            }
            nameText.setText(userBase.getNickName());
            // Any gender value other than GENDER_BOY, including unknown ones, shows the girl icon.
            if(userBase.getGender()==UserBase.GENDER_BOY){
                genderImage.setBackgroundResource(R.drawable.yh_boy_icon);
            }else{
                genderImage.setBackgroundResource(R.drawable.yh_girl_icon);
            }
            // Appending "" turns the int into text. setText(int) would treat the age as a string
            // resource id.
            ageText.setText(userBase.getAge()+"");
            distanceText.setText(userInfo.getDistance());
            updateActionButton();
        }


        return view;
    }


    /**
     * likeUser sets type 10 after a successful like, so the button switches to send-message. Every
     * other value, including the 0 set on failure, shows the like state.
     */
    private void updateActionButton(){
        if(userBase==null)return;
        if(userBase.getBtnType()==10){
            voiceImage.setBackgroundResource(R.drawable.space_btn_send_msg_selector);
            likeDescText.setText("发信");
        }else{
            voiceImage.setBackgroundResource(R.drawable.map_like);
            likeDescText.setText("喜欢");
        }
    }

    @Override
    public void onClick(View v) {
        // The card is dismissed before the listener runs, and a null listener means the click only
        // closes it.
        if(R.id.map_dialog_layout == v.getId()){
            UmsAgent.onEvent(getActivity(),"map_head");
            dismiss();
            if(listener!=null){
                listener.onHeadClick(userBase);
            }
        }else if(R.id.iv_map_dialog_voice == v.getId()){
            UmsAgent.onEvent(getActivity(),"map_like");
            // With type 10 the button sends a message through the listener. Otherwise it likes the
            // user, and a missing user or an empty id only closes the card.
            if(userBase!=null && userBase.getBtnType()==10){
                dismiss();
                if(listener!=null){
                    listener.onSendMessage(userBase);
                }
            }else{//喜欢
                if(userBase==null || StringUtils.isEmpty(userBase.getId())){
                   dismiss();
                }else{
                    // The card stays open during the request so that the result can be shown on
                    // the button.
                    likeUser(userBase);
                }
            }
        }else if(R.id.iv_map_dialog_sayhello == v.getId()){
            UmsAgent.onEvent(getActivity(),"map_no_like");
            dismiss();
            if(listener!=null){
                listener.onSayHello(userBase);
            }
        }else if(R.id.rv_map_dialog_layout == v.getId()){
            dismiss();
        }
    }


    private void likeUser(UserBase userBase){
        if(userBase==null){
            return;
        }
        MatchSlideRequest request = new MatchSlideRequest(1,userBase.getId());
        ApiManager.getInstance().matchSlide(request, MatchSlideResponse.class, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object data) {
                // Hides the indicator shown in onResponeStart first, even when the data is null.
                LoadingUtil.getInstance().dismiss();
                if(data==null){
                    return;
                }
                if(data instanceof MatchSlideResponse){
                    MatchSlideResponse matchSlideResponse = (MatchSlideResponse) data;
                    if(matchSlideResponse!=null){
                        int isSucceed = matchSlideResponse.getIsSucceed();
                        // 1 marks the user as liked (type 10), so the button becomes send-message.
                        // 0 only shows the failure toast. Any other value just redraws the button
                        // unchanged.
                        if(isSucceed==1){
                            // Writes through the field rather than the parameter. From onClick
                            // both refer to the same object.
                            MapUserDialog.this.userBase.setBtnType(10);
                            AppUtils.showToast("喜欢成功");
                        }else if(isSucceed==0){
                            AppUtils.showToast("喜欢失败");
                        }
                        updateActionButton();
                    }
                }
            }

            @Override
            public void onResponeStart(String tag) {
                LoadingUtil.getInstance().show(getActivity(),"");
            }

            @Override
            public void onLoading(String tag, long max, long msgIndex) {

            }

            @Override
            public void onFailure(String tag, Throwable error, int code, String msg) {
                LoadingUtil.getInstance().dismiss();
                // A failed request resets the type to 0, so the button shows like again. A toast
                // appears only when the server sent a message.
                MapUserDialog.this.userBase.setBtnType(0);
                updateActionButton();
                if (!StringUtils.isEmpty(msg)) {
                    AppUtils.showToast( msg);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,
                android.R.style.Theme_Translucent);
        try {
            // Registration errors are swallowed so the card still opens.
            EventBusHelper.getInstance().register(this);
        } catch (Exception e) {
        }


    }


    @Override
    public void dismiss() {
        try {
            // Pairs with the registration in onCreate. If unregistering throws,
            // dismissAllowingStateLoss is skipped and plain dismiss runs instead.
            EventBusHelper.getInstance().unregister(this);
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
     * Stores the whole NearbyUser under the "userBase" key that onCreateView reads.
     */
    public static MapUserDialog newInstance(NearbyUser user) {
        MapUserDialog dialog = new MapUserDialog();
        Bundle args = new Bundle();
        args.putSerializable("userBase", user);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Head, say-hello and the voice button (which opens the message page) reach the given listener.
     */
    public void setMapUserDialogListener(final MapUserDialogListener dialogListener) {
        // The voice action maps to onClickVoiceChat but is reached only when the button type is
        // 10. A like click never reaches the listener. dialogListener must be non-null because
        // each method calls it directly.
        listener = new MapUserActionListener() {
            @Override
            public void onHeadClick(UserBase user) {
                dialogListener.onClickHead(user);
            }

            @Override
            public void onSayHello(UserBase user) {
                dialogListener.onClickSayHello(user);
            }

            @Override
            public void onSendMessage(UserBase user) {
                dialogListener.onClickVoiceChat(user);
            }
        };
    }

    public interface MapUserDialogListener {
        void onClickHead(UserBase user);

        void onClickSayHello(UserBase user);

        void onClickVoiceChat(UserBase user);
    }

    public interface MapUserActionListener{
        void onHeadClick(UserBase user);
        void onSayHello(UserBase user);
        void onSendMessage(UserBase user);
    }

}
