/*
 * Shows a banner of user avatars in a single-row grid next to a button that starts or stops a
 * matching mode through the hosting activity. updateBanner rebuilds the views, fills the adapter
 * and wires the clicks. speedState records whether the mode is on (2) or not, and setSpeedIcon
 * redraws the button from it. Turning the mode on goes through a choice dialog and two chained
 * activity calls, and turning it off goes through a confirmation dialog. Each successful change is
 * reported to the OnHeadClickListener with a null user.
 */
package com.app.uimodule.viewofhot;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.callback.ActionListener;
import com.app.model.UserBase;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.YuanFenHotBannerAdapter;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.widget.ReleaseThemeImageGridView;
import com.app.widget.dialog.PublicHintDialog;

import java.util.List;

public class YuanFenHotBannerLayout extends LinearLayout {

    private OnHeadClickListener itemClickListener;

    private BCBaseActivity activity;
    private Context context;

    private ReleaseThemeImageGridView gridView;
    private YuanFenHotBannerAdapter adapter;

    ImageView headImage;
    TextView descText;
    LinearLayout btnLayout;

    /**
     * Holds -1 until updateBanner sets it; 2 means the mode is on, and any other value is shown as
     * off.
     */
    private int speedState = -1;

    public YuanFenHotBannerLayout(Context context) {
        super(context);
    }

    public YuanFenHotBannerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initViews(Context context) {
        // Kept for showExposureDialog, which therefore needs updateBanner to have run with a
        // non-empty list first.
        this.context = context;
        View view = View.inflate(context, R.layout.yuanfen_hot_banner_layout, null);

        btnLayout = (LinearLayout) view.findViewById(R.id.ll_hot_banner_btn);
        headImage = (ImageView) view.findViewById(R.id.iv_hot_banner_head);
        descText = (TextView) view.findViewById(R.id.tv_hot_banner_desc);

        addView(view);

        gridView = (ReleaseThemeImageGridView) view.findViewById(R.id.fg_hot_banner_gridview);
    }

    public void updateBanner(final BCBaseActivity activity, List<UserBase> userList, final int state) {
        // The activity is stored even when the list is empty, but in that case the existing views
        // are left as they are.
        this.activity = activity;

        if (userList == null || userList.size() == 0) {
            return;
        }

        setVisibility(View.VISIBLE);
        setOrientation(HORIZONTAL);
        // All children are removed and re-inflated on every non-empty update, so the view
        // references below always belong to the current tree.
        removeAllViews();
        initViews(activity);

        speedState = state;
        setSpeedIcon(speedState);

        if (headImage != null) {

            Animation objectAnimation = AnimationUtils.loadAnimation(activity, R.anim.head_scale);
            // REVERSE makes each repeat run the scale backwards; how often it repeats comes from
            // the resource.
            objectAnimation.setRepeatMode(Animation.REVERSE);

            headImage.startAnimation(objectAnimation);
        }

        if (btnLayout != null) {
            btnLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the mode is on, the button asks for confirmation before cancelling;
                    // otherwise it opens the choice dialog to start the mode.
                    if (speedState == 2) {
                        PublicHintDialog dialog = PublicHintDialog.newInstance(8, false);
                        dialog.setListener(new PublicHintDialog.OnHintListener() {
                            @Override
                            public void onClickRight() {

                                // On success the state drops to 1 and the listener receives (null,
                                // 1); on error nothing changes.
                                activity.cancelSpeedDating(0, 2, new ActionListener() {

                                    @Override
                                    public void onSuccess() {

                                        speedState = 1;
                                        setSpeedIcon(speedState);

                                        if (itemClickListener != null) {
                                            itemClickListener.onHeadClick(null, 1);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });

                            }

                            @Override
                            public void onClickLeft() {
                            }
                        });

                        dialog.show(activity.getSupportFragmentManager(), "speedCloseDialog");

                    } else {
                        showExposureDialog();
                    }
                }
            });
        }

        // The adapter is created once and reused across updates, keeping the activity it was first
        // built with.
        if (adapter == null) {
            adapter = new YuanFenHotBannerAdapter(activity);
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The user comes from the row's ViewHolder tag; a missing or differently typed
                // tag, or a null user, makes the tap do nothing.
                UserBase userBase = null;
                try {
                    YuanFenHotBannerAdapter.ViewHolder viewHolder = (YuanFenHotBannerAdapter.ViewHolder) view.getTag();
                    userBase = viewHolder.userBase;
                } catch (Exception e) {
                }

                if (userBase == null) {
                    return;
                }

                if (itemClickListener != null) {
                    // Reports the state passed to updateBanner, not the current speedState, so
                    // after the button changes the mode, grid taps keep reporting the old value
                    // until the next update.
                    itemClickListener.onHeadClick(userBase, state);
                }
            }
        });

        if (userList != null && userList.size() != 0) {
            adapter.clearData();
            adapter.setData(userList);
            adapter.notifyDataSetChanged();

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Each avatar gets 65dp and its own column, which keeps the grid one row wide; e.g.
            // four users give 260dp in pixels and four columns.
            layoutParams.width = AppUtils.dpToPx(activity, 65.0F) * userList.size();
            gridView.setLayoutParams(layoutParams);
            gridView.setNumColumns(userList.size());

            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    private void setSpeedIcon(int speedState) {

        // The on state shows the _p drawable and its label; every other value shows the default
        // drawable.
        if (speedState == 2) {
            ImageLoader.getInstance().displayImage(headImage, R.drawable.hot_banner_item_btn_p);

            if (descText != null) {
                descText.setText("速配中");
            }

        } else {
            if (headImage != null) {
                ImageLoader.getInstance().displayImage(headImage, R.drawable.hot_banner_item_btn);
            }

            if (descText != null) {
                descText.setText("开启速配");
            }
        }
    }

    public void setOnItemClickListener(OnHeadClickListener clickListener_) {
        itemClickListener = clickListener_;
    }

    public void showExposureDialog() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.start_exposure_dialog, null, false);
        // Clicking outside does not close the dialog; it closes after one of the two buttons
        // starts the mode.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).create();

        final LinearLayout videoButton = (LinearLayout) dialogView.findViewById(R.id.ll_voice_chat_dialog_video);
        final LinearLayout voiceButton = (LinearLayout) dialogView.findViewById(R.id.ll_voice_chat_dialog_voice);

        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedDating(1);
                dialog.dismiss();
            }
        });

        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeedDating(2);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        // Makes the window background transparent so only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Cancels first with the chosen type (1 from the video button, 2 from the voice button) and
     * then opens the matching page. Only when both calls succeed does the state become 2 and the
     * listener receive (null, 2); a failure at either step leaves the state unchanged.
     */
    public void startSpeedDating(final int type) {

        activity.cancelSpeedDating(0, type, new ActionListener() {
            @Override
            public void onSuccess() {

                activity.jumpSpeedDatingPage(type, 2, new ActionListener() {
                    @Override
                    public void onSuccess() {
                        speedState = 2;
                        setSpeedIcon(speedState);

                        if (itemClickListener != null) {
                            itemClickListener.onHeadClick(null, 2);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * userBase is non-null for grid taps and null for mode changes, where state carries the new
     * value.
     */
    public interface OnHeadClickListener {
        void onHeadClick(UserBase userBase, int state);
    }
}
