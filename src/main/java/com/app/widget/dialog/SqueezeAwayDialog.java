/*
 * Shows a two-button dialog built from a UserBase and an optional GuardList that newInstance
 * stores in the arguments. onCreateView reads both back and loads the user's avatar and nickname.
 * When a guard entry and an activity are both present, it also shows the guard's avatar and a text
 * containing its diff value; otherwise it shows a fixed angel icon and a second set of texts.
 * Either button dismisses the dialog and then calls the matching SqueezeAwayListener method, and a
 * touch outside the root's first child also dismisses it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.GuardList;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;

/**
 * 排挤弹框
 */
public class SqueezeAwayDialog extends FixedDialogFragment implements View.OnClickListener {
    /**
     * Read back from the arguments on every onCreateView, so the values shown always come from
     * newInstance.
     */
    private UserBase spaceUser;
    private GuardList guardList;
    private SqueezeAwayListener listener;
    /**
     * Set by showDialog and not kept in the arguments. After recreation, or when shown via
     * show(), it is taken from the host activity when the view is created.
     */
    private BCBaseActivity activity;

    /**
     * Both objects go in with putSerializable; guardList may be null, which selects the
     * alternative icon and texts in onCreateView.
     */
    public static SqueezeAwayDialog newInstance(UserBase user, GuardList guardList) {
        SqueezeAwayDialog fragment = new SqueezeAwayDialog();
        Bundle args = new Bundle();
        args.putSerializable("spaceUser",user);
        args.putSerializable("guardList",guardList);
        fragment.setArguments(args);
        return fragment;
    }



    private ImageView bigHeadImage;
    private ImageView smallHeadImage;
    private TextView nameText;
    private TextView descText;
    private TextView okButton;
    private TextView cancelButton;


    public SqueezeAwayDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() is null unless arguments were set, so this dialog must be created through
        // newInstance.
        spaceUser = (UserBase) getArguments().getSerializable("spaceUser");
        guardList = (GuardList) getArguments().getSerializable("guardList");
        // Keeps an activity already given through showDialog. If the host is not a BCBaseActivity,
        // activity stays null, so no avatar is loaded and the else branch below is taken.
        if (null == activity && getActivity() instanceof BCBaseActivity) {
            activity = (BCBaseActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.squeeze_away_dialog, container,false);
        bigHeadImage = (ImageView) view.findViewById(R.id.iv_squeeze_away_dialog_head_big);
        smallHeadImage = (ImageView) view.findViewById(R.id.iv_squeeze_away_dialog_head_small);
        nameText = (TextView) view.findViewById(R.id.tv_squeeze_away_dialog_name);
        descText = (TextView) view.findViewById(R.id.tv_squeeze_away_dialog_desc);
        okButton = (TextView) view.findViewById(R.id.tv_squeeze_away_dialog_btn_one);
        cancelButton = (TextView) view.findViewById(R.id.tv_squeeze_away_dialog_btn_two);
        RelativeLayout nameLayout = (RelativeLayout) view.findViewById(R.id.rv_squeeze_away_dialog_name);
        RelativeLayout descLayout = (RelativeLayout) view.findViewById(R.id.rv_squeeze_away_dialog_desc);
        nameLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The URL prefers getImageUrl and falls back to getThumbnailUrl when that is empty;
        // without any Image, the initial value is passed on unchanged.
        if(null != spaceUser && null != activity){
            String url = "";
            Image image = spaceUser.getImage();
            if (image != null) {
                url = image.getImageUrl();
                if (StringUtils.isEmpty(url)) {
                    url = image.getThumbnailUrl();
                }
            }
            ImageLoader.getInstance().displayImage(activity, bigHeadImage, url);
            nameText.setText(spaceUser.getNickName());
        }
        // Both conditions are required, so a missing activity selects the else branch even when
        // guardList is set.
        if(null != guardList && null != activity){
            String url = "";
            // getUser() is dereferenced without a check, so any GuardList passed in must carry a
            // user.
            Image image = guardList.getUser().getImage();
            if (image != null) {
                url = image.getImageUrl();
                if (StringUtils.isEmpty(url)) {
                    url = image.getThumbnailUrl();
                }
            }
            ImageLoader.getInstance().displayImage(activity, smallHeadImage, url);
            // The description embeds guardList.getDiffValue() between two fixed strings.
            descText.setText("\u8d60\u9001" + guardList.getDiffValue()+ "\u4ee5\u4e0a\u94bb\u77f3\uff0c\u5c31\u80fd\u8f7b\u677e\u628aTA\u6324\u8d70\uff5e");
            okButton.setText("\u5c31\u8fd9\u4e48\u4efb\u6027\uff0c\u6211\u8981\u53d6\u4ee3\u4ed6");
            cancelButton.setText("\u5bf9\u624b\u592a\u5f3a\uff0c\u6211\u9009\u62e9\u653e\u5f03");
        }else{
            ImageLoader.getInstance().displayResource(smallHeadImage, R.drawable.user_space_icon_angel);
            descText.setText("Ta\u8fd8\u6ca1\u6709\u5929\u4f7f\u6765\u5b88\u62a4\uff0c\u5feb\u901f\u6311\u9009\u793c\u7269\u6210\u4e3aTa\u7684\u5b88\u62a4\u5929\u4f7f\u5427~");
            okButton.setText("\u6311\u9009\u793c\u7269\u6210\u4e3a\u5b88\u62a4\u5929\u4f7f");
            cancelButton.setText("\u518d\u8003\u8651\u4e00\u4e0b");
        }
        // Same outside-touch rule as ReportDialog: the coordinates are stored swapped in x and y
        // and passed back swapped to contains, so the real event X and Y are tested, and returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v;
                    View viewChild = parent.getChildAt(0);
                    if (viewChild != null) {
                        float x = event.getY();
                        float y = event.getX();
                        Rect rect = new Rect(viewChild.getLeft(),
                                viewChild.getTop(),
                                viewChild.getRight(),
                                viewChild.getBottom());
                        if (!rect.contains((int) y, (int) x)) {
                            dismiss();
                        }
                        rect.setEmpty();
                    }

                }
                return false;
            }
        });
        return view;
    }
    @Override
    public void onClick(View v) {
        // Both buttons dismiss before notifying, so the listener runs after this dialog's removal
        // has been requested.
        if(v.getId() == R.id.tv_squeeze_away_dialog_btn_one){
            dismiss();
            if(null != listener){
                listener.onClickOk();
            }
        }else if(v.getId() == R.id.tv_squeeze_away_dialog_btn_two){
            dismiss();
            if(null != listener){
                listener.onClickCancel();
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

    /**
     * Sets activity before showing; otherwise it is taken from the host activity. The fixed tag
     * "spueezeDialog" is what findFragmentByTag must use.
     */
    public void showDialog(FragmentManager manager, BCBaseActivity activity) {
        // Assigned before showing so that onCreateView finds it and skips the host-activity
        // lookup.
        this.activity = activity;
        try {
            super.show(manager, "spueezeDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, "spueezeDialog");
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On IllegalStateException the fragment is added under the given tag and committed
        // allowing state loss; a failure of that commit is only printed.
        try {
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
        // Returns -1 instead of propagating IllegalStateException from the base show.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The listener is a plain field outside the arguments, so a fragment recreated by the system
     * has none until it is set again.
     */
    public void setListener(SqueezeAwayListener listener){
        this.listener = listener;
    }

    public interface SqueezeAwayListener{
        void onClickOk();
        void onClickCancel();
    }


}
