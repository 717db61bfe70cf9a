/*
 * Shows the current user's avatar, a rank number and a score gain in a frameless, translucent
 * dialog. The yes action is passed to a listener; the close action dismisses the dialog and then
 * notifies the listener. newInstance stores the two numbers in the arguments. onCreateView reads
 * them, along with the avatar URL of the user held by the application, and setupViews writes them
 * into the layout and starts the image load. The context handed to the image loader is assigned
 * only in showWithContext.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.app.BCApplication;
import com.app.util.ImageLoader;
import com.base.util.LogUtil;

public class CharmMePaiDialog extends FixedDialogFragment {



    /**
     * The numbers go into the arguments Bundle rather than fields, because arguments are kept when
     * the fragment is recreated.
     */
    public static CharmMePaiDialog newInstance(int mySort,int todayAddScore) {
        CharmMePaiDialog f = new CharmMePaiDialog();
        Bundle args = new Bundle();
        args.putInt("mySort",mySort);
        args.putInt("todayAddScore",todayAddScore);
        f.setArguments(args);
        return f;
    }

    private TextView yesButton;
    private ImageView closeButton;
    private RelativeLayout headLayout;
    private ImageView headImage;
    private TextView areaNumText;
    private TextView dayNumText;
    private CharmMePaiListener listener;



    /**
     * Replaced in onCreateView by the image URL of the user held by the application instance.
     */
    private String imageUrl = "";

    private int mySort;
    /**
     * Assigned only in showWithContext and passed to the image loader in setupViews. Being a plain
     * field, it is not kept when the fragment is recreated.
     */
    private Context context;
    private int todayAddScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the application singleton each time the view is built, so every getter in the
        // chain must return a non-null value.
        imageUrl = BCApplication.getInstance().getUser().getImage().getImageUrl();
        LogUtil.log("魅力榜我的排名传过来的弹框本页面======" + mySort+"今日加分====="+todayAddScore);

        // Both numbers come from the arguments set in newInstance.
        mySort = getArguments().getInt("mySort");

        todayAddScore = getArguments().getInt("todayAddScore");
        View contentView = inflater.inflate(R.layout.dialog_charm_pai_layout, container, false);
        setupViews(contentView);
        return contentView;
    }


    private void setupViews(View contentView) {
        yesButton = (TextView) contentView.findViewById(R.id.tv_pai_yes);
        closeButton = (ImageView) contentView.findViewById(R.id.img_pai_close);
        headLayout = (RelativeLayout) contentView.findViewById(R.id.rv_pai_head);
        headImage = (ImageView) contentView.findViewById(R.id.img_pai_head);
        areaNumText = (TextView) contentView.findViewById(R.id.tv_area_pai_num);
        dayNumText = (TextView) contentView.findViewById(R.id.tv_day_pai_num);


        // Concatenating with an empty string turns the int into text. Passing the int straight to
        // setText would be read as a string resource id.
        areaNumText.setText(""+mySort);
        dayNumText.setText(""+todayAddScore);
        // Loads the avatar using the context stored by showWithContext.
        ImageLoader.getInstance().display(context, headImage, imageUrl);


        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike close, yes does not dismiss the dialog; the listener decides what happens
                // next.
                if (listener != null) {
                    listener.onYesOnclick();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // dismiss is requested before the listener is notified.
               dismiss();
                if (listener != null) {
                    listener.onNoOnclick();
                }


            }
        });

        // Touches outside the first child dismiss the dialog
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, MotionEvent arg1) {

                if (arg0 instanceof ViewGroup) {

                    ViewGroup root = (ViewGroup) arg0;
                    View content = root.getChildAt(0);

                    float y = arg1.getY();
                    float x = arg1.getX();
                    if (content != null) {
                        Rect r = new Rect(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                        // Bounds and event coordinates are both relative to the root. Any touch
                        // outside the first child's box dismisses the dialog.
                        if (!r.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        r.setEmpty();
                    }

                }

                return false;
            }
        });
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // setStyle runs here, before the dialog is created, so the no-frame translucent style
        // applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    @Override
    public void dismiss() {
        try {
            // Tolerates state already being saved. The plain dismiss is a fallback used only if
            // this call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }
    /**
     * Works like show, but first stores the context for the avatar load. The assignment comes
     * before the show, so the field is set before the view is built.
     */
    public void showWithContext(FragmentManager manager, Context canctext, String tag) {
        context = canctext;
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                // A second failure is only logged, and the dialog stays unshown.
                ft.commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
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
                // Fallback when the host has already saved its state. If that commit also throws,
                // the error is only logged.
                ft.commitAllowingStateLoss();
            } catch (Exception e2) {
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
        }
        // -1 stands in for a back stack id when the transaction overload throws.
        return -1;
    }


    public void setListener(CharmMePaiListener listener) {
        this.listener = listener;
    }


    /**
     * Set through setListener. onNoOnclick fires after a close tap, and onYesOnclick on a yes tap.
     */
    public interface CharmMePaiListener {
        void onNoOnclick();
        void onYesOnclick();

    }
}
