/*
 * Renders a user's profile summary into a vertical LinearLayout: name with VIP styling, a
 * gender-styled age badge, constellation, work, monologue, a charm figure and a guard avatar.
 * bindUser is the entry point. It clears the children, inflates a fresh copy of the item layout
 * through initViews, fills each widget, and then hands off to bindGuard for the guard area.
 * Constellation and work labels come from the OptionCache singleton, which maps the user's stored
 * codes to display names. Taps on the guard area go to an OnGuardClickListener set by the host.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.GuardList;
import com.app.model.Image;
import com.app.model.User;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.base.util.text.StringUtils;


public class UserSpaceModuleInfoLayout extends LinearLayout {

    private TextView nameText;
    private ImageView vipIcon;
    private TextView activeText;
    private ImageView sexIcon;
    private TextView ageText;
    private TextView constellationText;
    private TextView workText;
    private TextView charmText;
    private TextView monologueText;
    private RelativeLayout guardView;
    private ImageView guardHeadIcon;
    private ImageView guardIcon;
    private LinearLayout charmLayout;

    /**
     * Fetched again on every bindUser call and only read inside that call.
     */
    private OptionCache dictManager;

    private RelativeLayout ageLayout;
    /**
     * Read at tap time rather than at bind time, so it can be set before or after bindGuard runs;
     * it is public, so it can also be assigned without the setter.
     */
    public OnGuardClickListener guardClickListener;

    /**
     * Neither constructor inflates anything, so every view field stays null until bindUser runs
     * initViews; bindGuard therefore needs bindUser to have run first.
     */
    public UserSpaceModuleInfoLayout(Context context) {
        super(context);
    }

    public UserSpaceModuleInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates without a parent and adds the result as the only child; every view field is
     * re-pointed at this new copy, so references taken from an earlier bind no longer match what
     * is on screen.
     */
    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.user_space_item_info_layout, null);
        nameText = (TextView) view.findViewById(R.id.tv_base_info_name);
        vipIcon = (ImageView) view.findViewById(R.id.iv_base_info_vip_icon);
        activeText = (TextView) view.findViewById(R.id.tv_base_info_active);
        sexIcon = (ImageView) view.findViewById(R.id.iv_base_info_sex);
        ageText = (TextView) view.findViewById(R.id.tv_base_info_age);
        constellationText = (TextView) view.findViewById(R.id.tv_base_info_const);
        workText = (TextView) view.findViewById(R.id.tv_base_info_work);
        charmLayout = (LinearLayout) view.findViewById(R.id.ll_base_info_charm);
        charmText = (TextView) view.findViewById(R.id.tv_base_info_charm);
        monologueText = (TextView) view.findViewById(R.id.tv_base_info_monologue);
        guardView = (RelativeLayout) view.findViewById(R.id.rv_module_guard_view);
        guardHeadIcon = (ImageView) view.findViewById(R.id.iv_module_guard_head);
        guardIcon = (ImageView) view.findViewById(R.id.iv_module_guard_icon);
        ageLayout = (RelativeLayout) view.findViewById(R.id.ll_base_info_age);
        addView(view);
    }


    public void bindUser(final Context context, User user, final GuardList guard, final int guardType) {
        if (context == null || user == null) {
            return;
        }

        dictManager = OptionCache.getInstance(context);

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        // Clearing first keeps repeated bindUser calls from stacking several copies of the
        // inflated layout.
        removeAllViews();
        initViews(context);

        String nickName = user.getNickName();
        // An empty nickname leaves whatever text the freshly inflated layout holds.
        if (!StringUtils.isEmpty(nickName)) {
            nameText.setText(nickName);
        }
        // Only a vipStatus of exactly 1 counts as VIP; 0 and any other code hide the icon and use
        // the plain colour.
        if (user.getVipStatus() == 1) {
            vipIcon.setVisibility(VISIBLE);
            nameText.setTextColor(getResources().getColor(R.color.color_eb415d));
        } else {
            vipIcon.setVisibility(GONE);
            nameText.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        }

        // Every gender value other than GENDER_BOY, including an unset one, falls into the girl
        // styling.
        if (user.getGender() == User.GENDER_BOY) {
            ageLayout.setBackgroundResource(R.drawable.card_item_credit_bg);
            sexIcon.setBackgroundResource(R.drawable.yh_boy_icon);
        } else {
            ageLayout.setBackgroundResource(R.drawable.yuan_card_age_bg);
            sexIcon.setBackgroundResource(R.drawable.yh_girl_icon);
        }
        ageText.setText(user.getAge() + "");

        // nameOf maps the stored code through the option list; an empty result hides the label
        // rather than showing the suffix on its own.
        String constell = dictManager.nameOf(dictManager.getConstellationList(), user.getConstellation());
        if (!StringUtils.isEmpty(constell)) {
            constellationText.setText(constell + context.getString(R.string.str_seat));
            constellationText.setVisibility(VISIBLE);
        } else {
            constellationText.setVisibility(GONE);
        }

        String work = dictManager.nameOf(dictManager.getWorkShortList(), user.getWork());
        if (!StringUtils.isEmpty(work)) {
            workText.setVisibility(VISIBLE);
            workText.setText(work);
        } else {
            workText.setVisibility(GONE);
        }

        String isNotSet = "" + context.getString(R.string.str_is_not_set);
        String monologue = user.getMonologue();
        if (!StringUtils.isEmpty(monologue)) {
            monologueText.setText(monologue);
        } else {
            monologueText.setText(isNotSet);
        }

        // The charm value shown is a random number between 1000 and 3000
        int showCharm = AppUtils.randomBetween(1000,3000);
        if (showCharm > 0) {
            charmText.setText("魅力值：" + showCharm);
            charmLayout.setVisibility(VISIBLE);
        } else {
            charmLayout.setVisibility(GONE);
        }

        // guardType is passed through unchanged; bindGuard uses it both for what to show and for
        // whether taps are forwarded.
        bindGuard(guard, context, guardType);
    }

    /**
     * Picks one of three outcomes. With a guard, their avatar and the active badge are shown. With
     * no guard but guardType 2, a default angel avatar and the inactive badge are shown. Otherwise
     * the area is hidden.
     */
    public void bindGuard(final GuardList guard, final Context context, final int guardType) {
        if (guard != null) {
            Image image = guard.getUser().getImage();
            // The full image URL is preferred and the thumbnail is the fallback; when the guard
            // has no Image, an empty URL is handed to the loader.
            String imageUrl = "";
            if (image != null) {
                imageUrl = image.getImageUrl();
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = image.getThumbnailUrl();
                }
            }
            ImageLoader.getInstance().loadImage(context, guardHeadIcon, imageUrl);
            guardIcon.setBackgroundResource(R.drawable.float_guard_icon);
            guardView.setVisibility(VISIBLE);
        } else {
            if (guardType == 2) {
                guardView.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadResImage(guardHeadIcon, R.drawable.user_space_icon_angel);
                guardIcon.setBackgroundResource(R.drawable.float_guard_icon_nor);
            } else {
                guardView.setVisibility(GONE);
            }
        }

        // The listener fires only when guardType is 2, whatever guard holds, so with any other
        // type a visible guard area ignores taps. In the angel case the guard passed on is null.
        guardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != guardClickListener && guardType == 2) {
                    guardClickListener.onGuardClick(guard);
                }
            }
        });
    }

    public void setOnGuardClickListener(OnGuardClickListener listener) {
        guardClickListener = listener;
    }

    /**
     * Receives the GuardList captured at bind time, which is null when the default angel avatar
     * was shown.
     */
    public interface OnGuardClickListener {
        public void onGuardClick(GuardList userGuard);
    }
}
