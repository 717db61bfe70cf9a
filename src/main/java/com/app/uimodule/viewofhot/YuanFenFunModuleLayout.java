/*
 * Shows a row of four feature tiles (video, voice, city, chat), forwards taps on them to a
 * FunClickListener, and animates their icons one group at a time. Construction only creates an
 * empty layout. bindActivity inflates the tiles and wires the click handlers, and it must run
 * before playAnimations or clearAnimations because the icon fields stay null until then. Each
 * playAnimations call animates a single group and advances a shared index, so the caller sets the
 * pace by how often it calls it.
 */
package com.app.uimodule.viewofhot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.BCBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class YuanFenFunModuleLayout extends LinearLayout {

    LinearLayout videoLayout;
    LinearLayout voiceLayout;
    LinearLayout cityLayout;
    LinearLayout chatLayout;

    private ImageView videoIcon;
    private ImageView voiceIcon1, voiceIcon2;
    private ImageView cityIcon1, cityIcon2;
    private ImageView chatIcon1, chatIcon2;

    private List<Animation> animations = new ArrayList<>();
    private int animIndex = 0;
    private boolean firstRun = true;

    private FunClickListener clickListener;

    /**
     * Does not inflate anything; content appears only after bindActivity.
     */
    public YuanFenFunModuleLayout(Context context) {
        super(context);
    }

    public YuanFenFunModuleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initViews(Context context) {
        // Inflated with no parent and then added, so each bindActivity call produces a fresh child
        // tree after removeAllViews.
        View view = View.inflate(context, R.layout.yuanfen_fun_module_layout, null);

        videoLayout = (LinearLayout) view.findViewById(R.id.ll_yuanfen_fun_video);
        voiceLayout = (LinearLayout) view.findViewById(R.id.ll_yuanfen_fun_voice);
        cityLayout = (LinearLayout) view.findViewById(R.id.ll_yuanfen_fun_city);
        chatLayout = (LinearLayout) view.findViewById(R.id.ll_yuanfen_fun_chat);

        videoIcon = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_video);
        voiceIcon1 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_voice_1);
        voiceIcon2 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_voice_2);
        cityIcon1 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_city_1);
        cityIcon2 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_city_2);
        chatIcon1 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_chat_1);
        chatIcon2 = (ImageView) view.findViewById(R.id.iv_yuanfen_fun_chat_2);

        addView(view);
    }

    /**
     * A null activity leaves the view unchanged. Otherwise the previous children are removed and
     * re-inflated, so repeated calls replace the tiles rather than duplicate them.
     */
    public void bindActivity(BCBaseActivity activity) {
        if (activity != null) {

            setVisibility(View.VISIBLE);
            setOrientation(HORIZONTAL);
            removeAllViews();
            initViews(activity);

            if (videoLayout != null) {
                // Each handler reads clickListener at tap time, so setOnItemClickListener may be
                // called before or after bindActivity, and taps are ignored while it is null.
                videoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFunVideoClick();
                        }
                    }
                });
            }

            if (voiceLayout != null) {
                voiceLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFunVoiceClick();
                        }
                    }
                });
            }

            if (cityLayout != null) {
                cityLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFunCityClick();
                        }
                    }
                });
            }

            if (chatLayout != null) {
                chatLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFunChatClick();
                        }
                    }
                });
            }

        }
    }

    /**
     * The first call forces index 3, so the order is video, voice, city, chat, then video again,
     * and after index 3 it wraps to 0. For example, three calls animate video, then voice, then
     * city.
     */
    public void playAnimations() {

        if (firstRun) {
            animIndex = 3;
            firstRun = false;
        }

        if (animIndex == 0) {

            // Two-icon groups get the left and right animations together; the video tile has one
            // icon and uses only the left one.
            startAnim(voiceIcon1, getContext(), R.anim.yuanfen_fun_view_left_anim);
            startAnim(voiceIcon2, getContext(), R.anim.yuanfen_fun_view_right_anim);

        } else if (animIndex == 1) {

            startAnim(cityIcon1, getContext(), R.anim.yuanfen_fun_view_left_anim);
            startAnim(cityIcon2, getContext(), R.anim.yuanfen_fun_view_right_anim);

        } else if (animIndex == 2) {

            startAnim(chatIcon1, getContext(), R.anim.yuanfen_fun_view_left_anim);
            startAnim(chatIcon2, getContext(), R.anim.yuanfen_fun_view_right_anim);

        } else if (animIndex == 3) {
            startAnim(videoIcon, getContext(), R.anim.yuanfen_fun_view_left_anim);
        }

        if (animIndex == 3) {
            animIndex = 0;
        } else {
            animIndex++;
        }

    }

    private Animation startAnim(ImageView imageView, Context context, int anim) {

        // Setting a LinearInterpolator in code replaces any interpolator the animation resource
        // declares, so the motion runs at constant speed.
        LinearInterpolator interpolator = new LinearInterpolator();

        Animation objectAnimation = AnimationUtils.loadAnimation(context, anim);

        objectAnimation.setInterpolator(interpolator);

        imageView.startAnimation(objectAnimation);

        return objectAnimation;
    }

    /**
     * Stops running animations on all seven icons; playAnimations keeps its index, so the next
     * call continues the rotation where it left off.
     */
    public void clearAnimations() {
        voiceIcon1.clearAnimation();
        voiceIcon2.clearAnimation();
        cityIcon1.clearAnimation();
        cityIcon2.clearAnimation();
        chatIcon1.clearAnimation();
        chatIcon2.clearAnimation();

        videoIcon.clearAnimation();
    }

    public void setOnItemClickListener(FunClickListener clickListener_) {
        clickListener = clickListener_;
    }

    /**
     * One callback per tile, called from the click handlers set in bindActivity.
     */
    public interface FunClickListener {
        void onFunVideoClick();

        void onFunVoiceClick();

        void onFunCityClick();

        void onFunChatClick();
    }
}
