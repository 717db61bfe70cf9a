/*
 * Shows a check-in success dialog with five day markers, highlighting the marker for the current
 * consecutive sign-in day within a cycle of five and labelling it with the day count. newInstance
 * puts the count in the arguments. onCreateView reads it, builds the views and swallows the back
 * key, and setupViews maps signDays modulo 5 to one marker. The yes image passes its click to a
 * listener set with setListener; the dialog does not dismiss itself on that tap. dismiss and both
 * show overloads fall back to paths that tolerate state loss.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

public class CheckInsSuccessDayDialog extends FixedDialogFragment {
    private ImageView yesImage;
    private ImageView circleOne;
    private ImageView circleTwo;
    private ImageView circleThree;
    private ImageView circleFour;
    private ImageView circleFive;
    private TextView textOne;
    private TextView textTwo;
    private TextView textThree;
    private TextView textFour;
    private TextView textFive;
    /**
     * Consecutive sign-in count read from the "mconSignDays" argument; it selects which marker is
     * highlighted and labelled.
     */
    private int signDays;
    private CheckInsSuccessListener listener;

    /**
     * The count goes into the arguments so it survives recreation of the fragment.
     */
    public static CheckInsSuccessDayDialog newInstance(int conSignDays) {
        CheckInsSuccessDayDialog f = new CheckInsSuccessDayDialog();
        Bundle args = new Bundle();
        args.putInt("mconSignDays",conSignDays);
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be read before setupViews, which uses it to choose the marker.
        signDays = getArguments().getInt("mconSignDays");
        View contentView = inflater.inflate(R.layout.check_ins_success_day_dialog_layout, container, false);
        setupViews(contentView);
        // Swallow the back key so the dialog cannot be closed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both its down and up events, so the
                // back key never cancels the dialog. Every other key goes on to normal handling.
                if(keyCode==KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });
        return contentView;
    }


    private void setupViews(View contentView) {
        yesImage = (ImageView) contentView.findViewById(R.id.img_yes);
        circleOne = (ImageView) contentView.findViewById(R.id.img_circle_one);
        circleTwo = (ImageView) contentView.findViewById(R.id.img_circle_two);
        circleThree = (ImageView) contentView.findViewById(R.id.img_circle_three);
        circleFour = (ImageView) contentView.findViewById(R.id.img_circle_four);
        circleFive = (ImageView) contentView.findViewById(R.id.img_circle_five);

        textOne = (TextView) contentView.findViewById(R.id.tv_text_one);
        textTwo = (TextView) contentView.findViewById(R.id.tv_text_two);
        textThree = (TextView) contentView.findViewById(R.id.tv_text_three);
        textFour = (TextView) contentView.findViewById(R.id.tv_text_four);
        textFive = (TextView) contentView.findViewById(R.id.tv_text_five);

        yesImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the yes tap has no effect, and the dialog stays open.
                if (listener != null) {
                    listener.onYesOnclick();
                }
            }
        });

        // signDays % 5 picks the marker: 1 is the first, 2 the second, 3 the third, 4 the fourth
        // and 0 the fifth. For example, 7 % 5 = 2 lights the second marker, and 10 % 5 = 0 lights
        // the fifth. A negative count gives a negative remainder, matches no branch and leaves the
        // layout as inflated.
        if(signDays%5==1){
            circleOne.setBackgroundResource(R.drawable.check_ins_day_orange_circle);
            circleTwo.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleThree.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFour.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFive.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);

            // Only the highlighted label gets the opaque dark grey. The other four get alpha 00,
            // fully transparent, so they keep their space but show nothing.
            textOne.setTextColor(Color.parseColor("#ff333333"));
            textTwo.setTextColor(Color.parseColor("#00000000"));
            textThree.setTextColor(Color.parseColor("#00000000"));
            textFour.setTextColor(Color.parseColor("#00000000"));
            textFive.setTextColor(Color.parseColor("#00000000"));
            // str_unit_day is a format string, and signDays fills its argument as text.
            // getActivity() is non-null here because the view is being built for an attached
            // fragment.
            textOne.setText(getActivity().getResources().getString(R.string.str_unit_day,""+signDays));
        }else if(signDays%5==2){
            // Same pattern with the second marker highlighted. Each branch sets all five circles
            // and all five colours, so the result does not depend on the layout's defaults.
            circleTwo.setBackgroundResource(R.drawable.check_ins_day_orange_circle);
            circleOne.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleThree.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFour.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFive.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            textTwo.setTextColor(Color.parseColor("#ff333333"));
            textOne.setTextColor(Color.parseColor("#00000000"));
            textThree.setTextColor(Color.parseColor("#00000000"));
            textFour.setTextColor(Color.parseColor("#00000000"));
            textFive.setTextColor(Color.parseColor("#00000000"));
            textTwo.setText(getActivity().getResources().getString(R.string.str_unit_day,""+signDays));

        }else if(signDays%5==3){
            // Third marker: reached for counts such as 3, 8 and 13.
            circleThree.setBackgroundResource(R.drawable.check_ins_day_orange_circle);
            circleTwo.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleOne.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFour.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFive.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            textThree.setTextColor(Color.parseColor("#ff333333"));
            textTwo.setTextColor(Color.parseColor("#00000000"));
            textOne.setTextColor(Color.parseColor("#00000000"));
            textFour.setTextColor(Color.parseColor("#00000000"));
            textFive.setTextColor(Color.parseColor("#00000000"));
            textThree.setText(getActivity().getResources().getString(R.string.str_unit_day,""+signDays));


        }else if(signDays%5==4){
            // Fourth marker: reached for counts such as 4, 9 and 14.
            circleFour.setBackgroundResource(R.drawable.check_ins_day_orange_circle);
            circleTwo.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleThree.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleOne.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFive.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);

            textFour.setTextColor(Color.parseColor("#ff333333"));
            textTwo.setTextColor(Color.parseColor("#00000000"));
            textThree.setTextColor(Color.parseColor("#00000000"));
            textOne.setTextColor(Color.parseColor("#00000000"));
            textFive.setTextColor(Color.parseColor("#00000000"));

            textFour.setText(getActivity().getResources().getString(R.string.str_unit_day,""+signDays));

        }else if(signDays%5==0){
            // A zero remainder means the last day of a cycle of five, such as 5, 10 or 15. A count
            // of 0 also lands here and is labelled with 0.
            circleFive.setBackgroundResource(R.drawable.check_ins_day_orange_circle);
            circleTwo.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleThree.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleFour.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);
            circleOne.setBackgroundResource(R.drawable.check_ins_day_yellow_circle);

            textFive.setTextColor(Color.parseColor("#ff333333"));
            textTwo.setTextColor(Color.parseColor("#00000000"));
            textThree.setTextColor(Color.parseColor("#00000000"));
            textFour.setTextColor(Color.parseColor("#00000000"));
            textOne.setTextColor(Color.parseColor("#00000000"));

            textFive.setText(getActivity().getResources().getString(R.string.str_unit_day,""+signDays));
        }
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // setStyle runs here, before the dialog is created, so the no-frame translucent style
        // takes effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            // Tolerates state already being saved. The plain dismiss runs only if this call
            // throws.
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
                // Only logged if it fails, in which case the dialog is not shown.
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
        // -1 takes the place of a back stack id when the transaction overload throws.
        return -1;
    }


    /**
     * The listener is a plain field, so it must be set again if the fragment is recreated.
     */
    public void setListener(CheckInsSuccessListener listener) {
        this.listener = listener;
    }


    public interface CheckInsSuccessListener {
        void onYesOnclick();

    }
}
