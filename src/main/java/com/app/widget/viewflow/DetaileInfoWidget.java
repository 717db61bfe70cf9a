/*
 * Builds a vertical list of twelve labelled profile rows, fills their values from a User, and
 * reports whether every row has a value. initItems creates one BaseInfoWidget.InfoItemView per row
 * at construction, so child index i is row i. setUserInfo, setItemText and isAllFilled all reach a
 * row through that index and the InfoItemView stored as the child's tag. Missing values are shown
 * as the please_write string, and isAllFilled finds unfilled rows by comparing against that same
 * string. Row clicks are passed to the listener with the row index.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.data.OptionCache;
import com.app.model.Area;
import com.app.model.User;

public class DetaileInfoWidget extends LinearLayout {
    private Context context;
    /**
     * Read when a click happens, so it may be set or replaced after the rows are built; while it
     * is null, clicks are ignored.
     */
    private BaseInfoWidget.OnItemClickListener itemClickListener;

    public DetaileInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initItems();
    }

    public DetaileInfoWidget(Context context) {
        super(context);

        this.context = context;

        initItems();
    }

    /**
     * Returns false as soon as a row's value text equals the please_write hint, which setUserInfo
     * writes for every empty value; it assumes the first twelve children are the rows added by
     * initItems.
     */
    public boolean isAllFilled() {
        String hint = context.getString(R.string.please_write);
        int count = 12;

        for (int i = 0; i < count; i++) {
            TextView tv = ((BaseInfoWidget.InfoItemView) getChildAt(i).getTag()).getValueView();

            if (hint.equals(tv.getText().toString())) {
                return false;
            }
        }

        return true;
    }

    private void initItems() {
        setOrientation(LinearLayout.VERTICAL);

        int count = 12;
        // The two label sets differ only at index 2; the choice between them must match the
        // role-or-work choice made in setUserInfo.
        String[] restrictedLabels = {"籍贯", "学历", "角色", "收入", "魅力部位", "婚姻状况", "住房情况",
                "接受异地恋", "喜欢的异性", "接受亲密行为", "和父母同住", "是否要小孩"};
        String[] normalLabels = {"籍贯", "学历", "职业", "收入", "魅力部位", "婚姻状况", "住房情况",
                "接受异地恋", "喜欢的异性", "接受亲密行为", "和父母同住", "是否要小孩"};

        for (int i = 0; i < count; i++) {
            final BaseInfoWidget.InfoItemView iiv = new BaseInfoWidget.InfoItemView(context);
            View view = iiv.getView();
            // Copied into a final variable so each click listener reports its own row index rather
            // than the loop variable.
            final int position = i;

            if (BCApplication.getInstance().isRestricted()) {
                iiv.setLabel(restrictedLabels[i]);

                // The last row, index 11 of twelve, hides its bottom divider; every other row
                // shows it.
                if(i == restrictedLabels.length - 1){
                	view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.GONE);
                }else{
                	view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.VISIBLE);
                }
            } else {
                iiv.setLabel(normalLabels[i]);

                if(i == normalLabels.length - 1){
                	view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.GONE);
                }else{
                	view.findViewById(R.id.base_info_view_bottom_line).setVisibility(View.VISIBLE);
                }
            }
            
            addView(view, i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(iiv, position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(BaseInfoWidget.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setUserInfo(User info) {
        String please_write = context.getString(R.string.please_write);
        String[] text = new String[12];

        // A null user leaves every row with whatever text it had before.
        if (info == null) {
            return;
        }

        OptionCache opt = OptionCache.getInstance(context);

        Area province = info.getNativePlace();
        String area = "";

        // Joins the non-empty province, city and district names with no separator; for example
        // province "X", an empty city and district "Z" give "XZ", and all three empty fall back to
        // please_write.
        if (province != null) {
            if (!TextUtils.isEmpty(province.getProvinceName())) {
                area = province.getProvinceName();
            }

            if (!TextUtils.isEmpty(province.getCityName())) {
                area += province.getCityName();
            }

            if (!TextUtils.isEmpty(province.getAreaName())) {
                area += province.getAreaName();
            }
        }

        area = province == null || TextUtils.isEmpty(area) ? please_write : area;
        text[0] = area;
        // Each remaining value is the display name that nameOf finds for the user's value in the
        // matching OptionCache list; an empty result becomes please_write so that isAllFilled
        // counts the row as unfilled.
        text[1] = opt.nameOf(opt.getEducationList(), info.getDiploma());

        text[1] = TextUtils.isEmpty(text[1]) ? please_write : text[1];

        // Row 2 shows the role in restricted mode and the occupation otherwise, matching the label
        // chosen in initItems.
        if (BCApplication.getInstance().isRestricted()) {
            text[2] = opt.nameOf(opt.getRoleList(), info.getRole());
            text[2] = TextUtils.isEmpty(text[2]) ? please_write : text[2];
        } else {
            text[2] = opt.nameOf(opt.getWorkList(), info.getWork());
            text[2] = TextUtils.isEmpty(text[2]) ? please_write : text[2];
        }

        text[3] = opt.nameOf(opt.getIncomeList(), info.getIncome());
        text[3] = TextUtils.isEmpty(text[3]) ? please_write : text[3];

        text[4] = opt.nameOf(opt.getBodyTypeList(), info.getCharm());
        text[4] = TextUtils.isEmpty(text[4]) ? please_write : text[4];

        text[5] = opt.nameOf(opt.getMarriageList(), info.getMaritalStatus());
        text[5] = TextUtils.isEmpty(text[5]) ? please_write : text[5];

        text[6] = opt.nameOf(opt.getHouseList(), info.getHouseStatus());
        text[6] = TextUtils.isEmpty(text[6]) ? please_write : text[6];

        text[7] = opt.nameOf(opt.getLongDistanceList(), info.getYiDiLian());
        text[7] = TextUtils.isEmpty(text[7]) ? please_write : text[7];

        text[8] = opt.nameOf(opt.getLikeTypeList(), info.getiLikeType());
        text[8] = TextUtils.isEmpty(text[8]) ? please_write : text[8];

        text[9] = opt.nameOf(opt.getPremaritalSexList(), info.getPremaritalSex());
        text[9] = TextUtils.isEmpty(text[9]) ? please_write : text[9];

        text[10] = opt.nameOf(opt.getParentsLiveWithList(), info.getParentsLiveWith());
        text[10] = TextUtils.isEmpty(text[10]) ? please_write : text[10];

        text[11] = opt.nameOf(opt.getChildStatusList(), info.getChildStatus());
        text[11] = TextUtils.isEmpty(text[11]) ? please_write : text[11];

        for (int i = 0; i < text.length; i++) {
            setItemText(text[i], i);
        }
    }

    public void setItemText(String text, int index) {
        // Any failure, such as an index with no child (getChildAt returns null) or a child without
        // an InfoItemView tag, is caught and logged, so the call then does nothing.
        try {
            BaseInfoWidget.InfoItemView itemView = (BaseInfoWidget.InfoItemView) getChildAt(index).getTag();
            itemView.setValue(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
