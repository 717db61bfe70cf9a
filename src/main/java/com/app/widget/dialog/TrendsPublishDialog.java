/*
 * Offers a list of diamond prices read from the applogicd_trends_diamonds array, each shown
 * through a formatted label. Picking one reports a TrendsPublishDiamonds that carries the chosen
 * count string. The cancel button reports onNoOnclick instead.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.app.R;
import com.app.model.TrendsPublishDiamonds;

/**
 * Publishing a blurred trend: the user picks how many diamonds others pay to see it clearly
 * (the choices in applogicd_trends_diamonds).
 */
public class TrendsPublishDialog extends FixedDialogFragment {

    /**
     * Not kept when the fragment is re-created. Without it, both the list and the cancel button
     * only close the dialog.
     */
    private OnYesClickListener listener;

    public static TrendsPublishDialog newInstance() {
        return new TrendsPublishDialog();
    }

    public void setYesListener(OnYesClickListener listener) {
        this.listener = listener;
    }

    public void showWithContext(FragmentManager manager, Context context, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final, so the click handler can read the raw count at the tapped index.
        final String[] counts = getResources().getStringArray(R.array.applogicd_trends_diamonds);
        String[] labels = new String[counts.length];
        for (int i = 0; i < counts.length; i++) {
            // Each count becomes the format argument of the item string, so labels and counts line
            // up index by index.
            labels[i] = getString(R.string.applogicd_trends_diamond_item, counts[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.applogicd_trends_diamond_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The label index which equals the counts index, so the count string is
                        // passed on unchanged, with no parsing.
                        TrendsPublishDiamonds diamonds = new TrendsPublishDiamonds();
                        diamonds.setCount(counts[which]);
                        if (listener != null) listener.onYesOnclick(diamonds);
                    }
                })
                .setNegativeButton(R.string.applogicd_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the cancel button calls this. Back or a touch outside closes the
                        // dialog with no callback.
                        if (listener != null) listener.onNoOnclick();
                    }
                })
                .create();
    }

    public interface OnYesClickListener {
        void onYesOnclick(TrendsPublishDiamonds trendsPublishDiamonds);

        void onNoOnclick();
    }
}
