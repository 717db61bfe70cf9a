/*
 * Shows a bottom-sheet dialog with three sliders (lightening, buffing, redness), each spanning 1
 * to 10, and reports changes to a registered listener. onCreateView loads the starting values from
 * AppPrefs and wires each slider. A user drag updates the label and the field, then sends all
 * three values divided by 10 plus a type code. dismiss writes the fields back to AppPrefs. The
 * show overloads catch IllegalStateException and fall back to adding the fragment through a
 * transaction committed with state loss allowed.
 */
package com.app.talkchat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.BCBaseActivity;
import com.app.util.RangeSeekBar;
import com.app.util.display.AppPrefs;
import com.app.widget.dialog.FixedDialogFragment;
import com.base.util.callback.ResponseCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BeautySettingDialog extends FixedDialogFragment implements View.OnClickListener, ResponseCallback {

    private TextView tv_lightening_value, tv_buffing_value, tv_redness_value;
    private RangeSeekBar bar_lightening, bar_buffing, bar_redness;

    /**
     * Slider values on the 1 to 10 scale, kept to one decimal by df. They seed the sliders and are
     * what dismiss persists.
     */
    private float lighteningValue, buffingValue, rednessValue;

    private BeautySettingListener listener;

    /**
     * Locale.US symbols keep '.' as the decimal separator, so Float.valueOf can parse the
     * formatted text on any device locale.
     */
    private DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Two-decimal formatter for the values sent to the listener, which are on a 0.1 to 1.0 scale.
     */
    private DecimalFormat dfCallBack = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    private BCBaseActivity hostActivity;

    /**
     * Arguments are set to an empty bundle, so nothing is read from them later.
     */
    public static BeautySettingDialog newInstance() {
        BeautySettingDialog dialog = new BeautySettingDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.bottomSheet_animation;
        getDialog().setCanceledOnTouchOutside(true);
        // Prefs are read before the sliders are configured because setProgress and the labels
        // below use these fields.
        lighteningValue = AppPrefs.getInstance().getLighteningValue();
        buffingValue = AppPrefs.getInstance().getBuffingValue();
        rednessValue = AppPrefs.getInstance().getRednessValue();
        View view = inflater.inflate(R.layout.beauty_setting_dialog_layout, container, false);

        tv_lightening_value = view.findViewById(R.id.tv_beauty_dialog_lightening_value);
        bar_lightening = view.findViewById(R.id.rsk_beauty_dialog_lightening);

        tv_buffing_value = view.findViewById(R.id.tv_beauty_dialog_buffing_value);
        bar_buffing = view.findViewById(R.id.rsk_beauty_dialog_buffing);

        tv_redness_value = view.findViewById(R.id.tv_beauty_dialog_redness_value);
        bar_redness = view.findViewById(R.id.rsk_beauty_dialog_redness);

        // The initial label prints the raw float, so a stored 5 shows as "+5.0".
        bar_lightening.setRange(1.0F, 10.0F);
        bar_lightening.setProgress(lighteningValue);
        tv_lightening_value.setText("+" + lighteningValue);
        bar_lightening.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only user-driven changes update state. The setProgress call below feeds the
                // rounded value back into the bar.
                if (isFromUser) {
                    tv_lightening_value.setText("+" + df.format(min));
                    bar_lightening.setProgress(min);
                    if (listener != null) {
                        // Worked example: a drag to 6.37 formats to "6.4", giving lighteningValue
                        // 6.4. That becomes 0.64 after dividing by 10 and formatting with
                        // dfCallBack. The field is only updated while a listener is set, so with
                        // none, dismiss saves the earlier value.
                        lighteningValue = Float.valueOf(df.format(min));
                        // All three values are sent so the listener gets a full snapshot; type 1
                        // marks lightening as the slider that moved.
                        listener.onSlideValue(Float.valueOf(dfCallBack.format(lighteningValue / 10))
                                , Float.valueOf(dfCallBack.format(buffingValue / 10))
                                , Float.valueOf(dfCallBack.format(rednessValue / 10)), 1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        bar_buffing.setRange(1.0F, 10.0F);
        bar_buffing.setProgress(buffingValue);
        tv_buffing_value.setText("+" + buffingValue);
        bar_buffing.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    tv_buffing_value.setText("+" + df.format(min));
                    bar_buffing.setProgress(min);
                    if (listener != null) {
                        // Same steps as lightening, with type 2 identifying buffing.
                        buffingValue = Float.valueOf(df.format(min));
                        listener.onSlideValue(Float.valueOf(dfCallBack.format(lighteningValue / 10))
                                , Float.valueOf(dfCallBack.format(buffingValue / 10))
                                , Float.valueOf(dfCallBack.format(rednessValue / 10)), 2);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        bar_redness.setRange(1.0F, 10.0F);
        bar_redness.setProgress(rednessValue);
        tv_redness_value.setText("+" + rednessValue);
        bar_redness.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (isFromUser) {
                    tv_redness_value.setText("+" + df.format(min));
                    bar_redness.setProgress(min);
                    if (listener != null) {
                        // Same steps as lightening, with type 3 identifying redness.
                        rednessValue = Float.valueOf(df.format(min));
                        listener.onSlideValue(Float.valueOf(dfCallBack.format(lighteningValue / 10))
                                , Float.valueOf(dfCallBack.format(buffingValue / 10))
                                , Float.valueOf(dfCallBack.format(rednessValue / 10)), 3);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // dismiss when a touch lands outside the dialog's content view
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    // The first child is treated as the visible content. Its left/top/right/bottom
                    // are in the root's coordinate space, matching the event's x and y.
                    View view = ((ViewGroup) v).getChildAt(0);
                    if (view != null) {
                        float y = event.getY();
                        float x = event.getX();
                        Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

                        if (!r.contains((int) x, (int) y)) {
                            BeautySettingDialog.this.dismiss();
                        }
                        r.setEmpty();
                    }
                }
                // Returning false leaves the event unconsumed, so touches inside the content still
                // reach the sliders.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        view.getId();
        // Any view routed here closes the dialog, which also persists the values through dismiss.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        try {
            AppPrefs.getInstance().setLighteningValue(lighteningValue);
            AppPrefs.getInstance().setBuffingValue(buffingValue);
            AppPrefs.getInstance().setRednessValue(rednessValue);
            super.dismissAllowingStateLoss();
        } catch (Exception in) {
            in.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Created at field initialisation, so it posts to the looper of the thread that constructs the
     * dialog.
     */
    public Handler uiHandler = new Handler();
    private boolean isClicked = false;

    // returns false if called again within 500 ms
    protected boolean checkClick() {
        boolean temp = isClicked;
        isClicked = true;
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isClicked = false;
            }

        }, 500);
        return !temp;
    }


    public void show(FragmentManager manager, Context context) {

        // The cast throws ClassCastException if the context is not a BCBaseActivity. A null
        // context passes the cast and is caught by the check below.
        hostActivity = (BCBaseActivity) context;

        // Nothing is shown for a finishing host or a missing manager, avoiding a transaction on a
        // dying activity.
        if (hostActivity == null || hostActivity.isFinishing() || manager == null) {
            return;
        }
        try {
            // The isAdded guard keeps the fragment from being added twice. The catch retries with
            // a state-loss commit under the fixed "dialog" tag.
            if (!isAdded()) {
                show(manager, "dialog");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, "dialog");
                ft.commitAllowingStateLoss();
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
                ft.commitAllowingStateLoss();
            } catch (Exception in) {
                in.printStackTrace();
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
        return -1;
    }

    /**
     * Must be set before the user drags; otherwise slider moves change only the labels, not the
     * stored values.
     */
    public void setOnBeautySettingListener(BeautySettingListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each value as slider value / 10 (0.1 to 1.0, two decimals), plus type 1, 2 or 3 for
     * lightening, buffing or redness.
     */
    public interface BeautySettingListener {
        void onSlideValue(float lightening, float buffing, float redness, int type);
    }

    @Override
    public void onResponeStart(String actionurl) {

    }

    @Override
    public void onSuccess(String actionurl, Object obj) {

    }

    @Override
    public void onLoading(String actionurl, long count, long current) {

    }

    @Override
    public void onFailure(String actionurl, Throwable error, int errorno, String strMsg) {

    }
}
