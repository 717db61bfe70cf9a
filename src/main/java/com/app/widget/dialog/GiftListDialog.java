/*
 * Shows the gifts from a server response as a four-column grid and reports the tapped gift to a
 * listener. The constructor copies the response's gifts into a list that both the grid adapter and
 * the click handler read by position. A tap closes the dialog and then passes the gift at that
 * position on. When the system re-creates the dialog, it comes back through the no-argument
 * constructor with no activity, gifts or listener, so onCreate closes it before any dialog is
 * built.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.callback.GiftSelectListener;
import com.app.model.Gift;
import com.app.model.response.GetGiftsResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Grid of the gifts from the server; tapping one hands it to the listener and closes. */
public class GiftListDialog extends FixedDialogFragment {

    private final BCBaseActivity activity;
    /**
     * Filled only in the constructor. It stays empty when the response or its list is null, which
     * gives an empty grid.
     */
    private final List<Gift> gifts = new ArrayList<Gift>();
    private GiftSelectListener listener;

    public GiftListDialog(BCBaseActivity activity, GetGiftsResponse response) {
        this.activity = activity;
        // addAll puts the entries into this dialog's own list, so later changes to the response's
        // list do not reach the grid.
        if (response != null && response.getList() != null) {
            gifts.addAll(response.getList());
        }
    }

    /** For the system's re-creation after a rotation or a restart; onCreate then closes it. */
    public GiftListDialog() {
        this(null, null);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created dialog has lost its gifts and listener, so it closes without being shown.
        if (savedInstanceState != null) {
            // With showsDialog off, the fragment builds no Dialog, so onCreateDialog does not run
            // with the null activity this instance was built with.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new GiftAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is already dismissed when the listener runs. The position indexes the
                // same list the adapter draws from, so the gift matches the tapped cell.
                dismiss();
                if (listener != null) {
                    listener.onSelectedGift(gifts.get(position));
                }
            }
        });
        return new AlertDialog.Builder(activity).setView(grid).create();
    }

    /**
     * Converts density-independent pixels to pixels, and the cast truncates. For example, dp(48)
     * at density 2.0 gives 96 pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell was built by this method, so child 0 is always the ImageView and
            // child 1 the TextView.
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, dp(8), 0, dp(8));
                cell.addView(new ImageView(activity), new LinearLayout.LayoutParams(dp(48), dp(48)));
                TextView text = new TextView(activity);
                text.setGravity(Gravity.CENTER);
                cell.addView(text);
            }
            Gift gift = gifts.get(position);
            // Every bind sets both the image and the text again, because a recycled cell still
            // shows its previous gift. The text is the name and the cost on two lines, for example
            // "Rose\n10".
            ImageLoader.getInstance().displayImage(activity, (ImageView) cell.getChildAt(0), gift.getImageUrl());
            ((TextView) cell.getChildAt(1)).setText(gift.getGiftName() + "\n" + gift.getCost());
            return cell;
        }
    }
}
