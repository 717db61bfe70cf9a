/*
 * Shows the current user's ranking. newInstance packs a rank position, a label string and a score
 * gap into the arguments, and onCreateView reads them back along with the signed-in user's avatar
 * URL before bindViews fills the layout. Ranks up to 50 show the position; larger ranks hide it
 * and show how much more score is needed to get onto the list. The yes text and the close image
 * report to an OptionClickListener set through setListener, and a touch outside the root's first
 * child dismisses the dialog. The Context handed to the avatar loader is set only by
 * showWithContext.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.util.ImageLoader;

/**
 * 排名提示框
 */
public class RankingMeDialog extends FixedDialogFragment {
    private TextView yesText, rankText, tipText, rankingTipText;
    /**
     * Copied from the arguments in onCreateView. mySort picks which branch bindViews shows, tipStr
     * appears in every label, and differScore is the gap shown when the rank is below the cut.
     */
    private int mySort;
    private float differScore;
    private String tipStr;
    private ImageView closeImage, headImage;
    private LinearLayout sortLayout;
    private String imageUrl;
    /**
     * Assigned only in showWithContext. It is the Context passed to ImageLoader when the avatar is
     * displayed, so it is null when the dialog is opened through the other show methods.
     */
    private Context context;

    /**
     * The keys written here must match the ones read in onCreateView. Arguments survive when the
     * fragment is re-created, but fields do not.
     */
    public static RankingMeDialog newInstance(int mySort, String tipStr, float differScore) {
        RankingMeDialog dialog = new RankingMeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("mySort", mySort);
        bundle.putString("tipStr", tipStr);
        bundle.putFloat("differScore", differScore);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The avatar comes from the signed-in user held by the application, not from the
        // arguments.
        imageUrl = BCApplication.getInstance().getUser().getImage().getImageUrl();
        mySort = getArguments().getInt("mySort");
        tipStr = getArguments().getString("tipStr");
        differScore = getArguments().getFloat("differScore");

        View view = inflater.inflate(R.layout.dialog_ranking_me_layout, container, false);
        // bindViews reads the fields filled above, so those fields must be set before this call.
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        yesText = (TextView) view.findViewById(R.id.tv_pai_yes);
        closeImage = (ImageView) view.findViewById(R.id.img_pai_close);
        headImage = (ImageView) view.findViewById(R.id.img_pai_head);
        rankText = (TextView) view.findViewById(R.id.tv_area_pai_num);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        sortLayout = (LinearLayout) view.findViewById(R.id.ll_sort);
        rankingTipText = (TextView) view.findViewById(R.id.tv_ranking_tip);

        // Example: mySort 12 shows the sort row with 12 and the label. mySort 51 hides that row
        // and shows the gap text instead. A rank of 0 or below also takes the first branch.
        if (mySort <= 50) {
            sortLayout.setVisibility(View.VISIBLE);
            rankingTipText.setText(tipStr + "排名");
            rankText.setText(mySort + "");
        } else {
            sortLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            // %1$s receives the score gap, drawn in red. %2$s receives tipStr inside the black
            // span, and the <br/> splits the message over two lines.
            String text = "<span style='color:#000000'>您还需要</span><font color='#ff0000'>%1$s</font><span style='color:#000000'>%2$s就可以<br/>登上榜单啦</span>";
            // The float is turned into a string first, so 3.5f shows as 3.5 and 10f shows as 10.0.
            String str = String.format(text, differScore + "", tipStr);
            tipText.setText(Html.fromHtml(str));
        }
        String seeMe = "如何提升" + tipStr;
        yesText.setText(seeMe);

        ImageLoader.getInstance().display(context, headImage, imageUrl);

        // The yes action does not dismiss the dialog, so closing it is up to the listener.
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onYesOnclick();
            }
        });
        // Close dismisses first and then notifies the listener, if one is set.
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNoOnclick();
                }
            }
        });
        // Only the root view gets this listener. A touch whose point lies outside the bounds of
        // the root's first child dismisses the dialog. Returning false leaves the event
        // unconsumed, so normal touch handling still runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) v;
                    View itemView = group.getChildAt(0);
                    if (itemView != null) {
                        float y = event.getY();
                        float x = event.getX();
                        // The event's x and y are relative to the root, which is the same space as
                        // the child's left and top, so the rectangle test compares like with like.
                        Rect r = new Rect(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        if (!r.contains((int) x, (int) y))
                            dismiss();
                        r.setEmpty();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tries dismissAllowingStateLoss first, so closing after the host has saved its state does not
     * throw. If any exception occurs, it falls back to a plain dismiss.
     */
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Works like show but also stores the Context used for the avatar. It has to run before the
     * view is created for the avatar load to receive that Context.
     */
    public void showWithContext(FragmentManager manager, Context context, String tag) {
        this.context = context;
        try {
            // super.show throws IllegalStateException once the manager's state is saved. The
            // fallback adds the fragment in its own transaction committed with state loss allowed,
            // and only logs any further failure.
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

    public void show(FragmentManager manager, String tag) {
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

    /**
     * Returns the back stack id from the base class, or -1 when the commit throws
     * IllegalStateException.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Null until setListener is called, and every call site checks for null first.
     */
    private OptionClickListener listener;

    public interface OptionClickListener {
        void onYesOnclick();

        void onNoOnclick();
    }

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
