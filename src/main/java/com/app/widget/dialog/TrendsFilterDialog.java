/*
 * Shows a three-way filter of boy, girl or all for a trends list and returns the choice as an int
 * code. newInstance stores the current code in the arguments. onCreateView reads it, preselects
 * the matching radio button through checkFilter, and the group listener highlights the checked
 * label. On OK, getSelectedFilter turns the checked button back into a code for
 * FilterClickListener. Cancel also notifies the listener, while a touch outside the body only
 * closes the dialog. The codes are 0 for boy, 1 for girl and -1 for all.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.R;

public class TrendsFilterDialog extends FixedDialogFragment implements View.OnClickListener {

    private RadioGroup filterGroup;

    private RadioButton boyButton;
    private RadioButton girlButton;
    private RadioButton allButton;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Code read from the arguments, or -1 when the key is absent.
     */
    private int filterType;

    private FilterClickListener listener;

    public static TrendsFilterDialog newInstance(int type) {
        TrendsFilterDialog dialog = new TrendsFilterDialog();
        Bundle args = new Bundle();
        args.putInt("filterType", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        filterType = getArguments().getInt("filterType", -1);
        View view = inflater.inflate(R.layout.trends_filter_dialog, container, false);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_trends_filter_layout);
        boyButton = (RadioButton) view.findViewById(R.id.rb_trends_filter_boy);
        girlButton = (RadioButton) view.findViewById(R.id.rb_trends_filter_girl);
        allButton = (RadioButton) view.findViewById(R.id.rb_trends_filter_all);
        // This listener is registered before checkFilter runs, so the preselection fires it and
        // the initial highlight is applied. Calling checkFilter earlier would skip that first
        // highlight.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one label gets the accent colour and the other two get black, matching
                // whichever button is checked.
                if (checkedId == boyButton.getId()) {
                    boyButton.setTextColor(Color.parseColor("#FFC001"));
                    girlButton.setTextColor(Color.parseColor("#000000"));
                    allButton.setTextColor(Color.parseColor("#000000"));
                } else if (checkedId == girlButton.getId()) {
                    boyButton.setTextColor(Color.parseColor("#000000"));
                    girlButton.setTextColor(Color.parseColor("#FFC001"));
                    allButton.setTextColor(Color.parseColor("#000000"));
                } else if (checkedId == allButton.getId()) {
                    boyButton.setTextColor(Color.parseColor("#000000"));
                    girlButton.setTextColor(Color.parseColor("#000000"));
                    allButton.setTextColor(Color.parseColor("#FFC001"));
                }
            }
        });


        cancelButton = (TextView) view.findViewById(R.id.tv_trends_filter_dialog_cancel);
        okButton = (TextView) view.findViewById(R.id.tv_trends_filter_dialog_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        checkFilter(filterType);

        // Dismiss when the touch falls outside the dialog body
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Event coordinates are relative to the root, and the first child's bounds are in
                // the root's coordinates, so a tap at (40, 100) against a child spanning (0,
                // 600)-(1080, 1900) lands outside and dismisses.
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
                // Returning false leaves the event unconsumed for the view's normal handling.
                return false;
            }
        });
        return view;
    }

    /**
     * Any code other than 0 or 1 selects all. For example, the default -1 and an unexpected 5 both
     * check the all button.
     */
    private void checkFilter(int type) {
        if (type == 0) {
            boyButton.setChecked(true);
            girlButton.setChecked(false);
            allButton.setChecked(false);
        } else if (type == 1) {
            boyButton.setChecked(false);
            girlButton.setChecked(true);
            allButton.setChecked(false);
        } else {
            boyButton.setChecked(false);
            girlButton.setChecked(false);
            allButton.setChecked(true);
        }
    }

    /**
     * Reverses checkFilter: 0 for boy, 1 for girl, and -1 for all or when nothing is checked. For
     * example, an input of 5 comes back as -1.
     */
    private int getSelectedFilter() {
        int filterType = -1;
        if (boyButton.isChecked()) {
            filterType = 0;
        } else if (girlButton.isChecked()) {
            filterType = 1;
        } else if (allButton.isChecked()) {
            filterType = -1;
        }
        return filterType;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_trends_filter_dialog_cancel) {
            dismiss();
            if(listener != null) listener.onClickCancel();
        } else if (id == R.id.tv_trends_filter_dialog_ok) {
            // The code is read after dismiss. The fields still hold the radio buttons, so their
            // checked state remains readable.
            dismiss();
            if(listener != null) listener.onClickOk(getSelectedFilter());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss tolerates a host that has saved its state. If it throws anyway,
        // the plain dismiss is tried.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When the normal show throws IllegalStateException, the fragment is added with
        // commitAllowingStateLoss, and a second failure is only logged.
        try {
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
        // Returns the commit id, or -1 when the commit throws.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setListener(FilterClickListener listener) {
        this.listener = listener;
    }

    public interface FilterClickListener {
        void onClickOk(int filterType);
        void onClickCancel();
    }
}
