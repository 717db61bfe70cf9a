/*
 * Builds a fixed list of labelled profile rows, fills them from a user record or a chosen
 * birthday, and reports whether every row has a value. Each row is an InfoItemView whose value
 * text doubles as state: setRow turns an empty value into the please_write hint, and isComplete
 * looks for that hint. A click hands the row and its index to the listener, which can write a new
 * value back through the row's setValue.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.data.OptionCache;
import com.app.model.Area;
import com.app.model.User;
import com.app.util.AppUtils;

/**
 * The basic-profile form: rows 0-7 are nickname, birthday, age, constellation, residence, height,
 * weight and blood type (the order BaseInfoFragment's click handler and getComplete use). Empty
 * values show the please_write hint; the form is complete when no row shows it.
 */
public class BaseInfoWidget extends LinearLayout {

    /**
     * Indexes into labels and items; these three are the rows that setBirthday fills together.
     */
    private static final int ROW_BIRTHDAY = 1;
    private static final int ROW_AGE = 2;
    private static final int ROW_CONSTELLATION = 3;

    /**
     * The order fixes each row's index, which setUserInfo and setBirthday write by number.
     */
    private final String[] labels = {"昵称", "生日", "年龄", "星座", "居住地", "身高", "体重", "血型"};
    private final InfoItemView[] items = new InfoItemView[labels.length];
    private OnItemClickListener itemClickListener;

    public BaseInfoWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < labels.length; i++) {
            final InfoItemView item = new InfoItemView(context);
            // Each pass gets its own final copy, so each click listener reports its own row's
            // index.
            final int position = i;
            item.setLabel(labels[i]);
            item.setValue(context.getString(R.string.please_write));
            // Only the last row hides its divider.
            if (i == labels.length - 1) {
                item.getView().findViewById(R.id.base_info_view_bottom_line).setVisibility(View.GONE);
            }
            item.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, position);
                    }
                }
            });
            items[i] = item;
            addView(item.getView());
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setUserInfo(User user) {
        if (user == null) {
            return;
        }
        OptionCache opt = OptionCache.getInstance(getContext());
        setRow(0, user.getNickName());
        setRow(ROW_BIRTHDAY, user.getBirthday());
        // An age of 0 is taken as unknown and shows the hint.
        setRow(ROW_AGE, user.getAge() != 0 ? String.valueOf(user.getAge()) : null);
        // The stored constellation and blood-type codes are shown through the names that
        // OptionCache's lists give them.
        setRow(ROW_CONSTELLATION, opt.nameOf(opt.getConstellationList(), user.getConstellation()));
        Area area = user.getArea();
        String address = null;
        if (area != null) {
            // Province, city and area are joined with no separator and missing parts are skipped.
            // If all are missing, the empty result shows the hint.
            address = join(area.getProvinceName(), area.getCityName(), area.getAreaName());
        }
        setRow(4, address);
        // isSet treats both empty and "0" as unknown. A height of "170" shows as "170cm", and a
        // weight gets the str_jin suffix.
        setRow(5, isSet(user.getHeight()) ? user.getHeight() + "cm" : null);
        setRow(6, isSet(user.getWeight()) ? user.getWeight() + getContext().getString(R.string.str_jin) : null);
        setRow(7, opt.nameById(opt.getBloodTypeList(), String.valueOf(user.getBloodType())));
    }

    /** A new birthday (yyyy-MM-dd) also gives the age and constellation rows their values. */
    public void setBirthday(String birthday) {
        setRow(ROW_BIRTHDAY, birthday);
        // An empty birthday leaves the age and constellation rows as they were.
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        // If the age or sign can't be worked out from the text, the exception is logged and only
        // the rows written before it change.
        try {
            setRow(ROW_AGE, AppUtils.getAgeFromBirthday(birthday));
            setRow(ROW_CONSTELLATION, AppUtils.getZodiacSign(birthday));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isComplete() {
        String hint = getContext().getString(R.string.please_write);
        for (InfoItemView item : items) {
            // A row counts as empty when its text equals the hint, so a value that reads the same
            // as the hint also counts as empty.
            if (hint.equals(item.getValueView().getText().toString())) {
                return false;
            }
        }
        return true;
    }

    private void setRow(int index, String value) {
        // Every write from setUserInfo and setBirthday passes through here, so a null or empty
        // value always becomes the hint that isComplete checks for.
        items[index].setValue(TextUtils.isEmpty(value) ? getContext().getString(R.string.please_write) : value);
    }

    private static boolean isSet(String value) {
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /** What a click hands to the listener: the row whose value the editor then sets. */
    public abstract static class ItemHolder {
        /**
         * Mirrors the text last given to setValue.
         */
        public String value;

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** A row: label, value and a bottom divider (id base_info_view_bottom_line); its view is tagged with it. */
    public static class InfoItemView extends ItemHolder {
        private final LinearLayout view;
        private final TextView labelView;
        private final TextView valueView;

        public InfoItemView(Context context) {
            // 14dp of padding turned into pixels for this screen's density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            labelView = new TextView(context);
            valueView = new TextView(context);
            valueView.setGravity(Gravity.END);
            row.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Zero width with weight 1 lets the value take the rest of the row, where its END
            // gravity pushes the text right.
            row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            view.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            View line = new View(context);
            line.setId(R.id.base_info_view_bottom_line);
            line.setBackgroundColor(Color.LTGRAY);
            // A 1-pixel divider carrying the id that the widget's constructor looks up to hide it
            // on the last row.
            view.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            // The tag lets code that holds only the row's View get this InfoItemView back.
            view.setTag(this);
        }

        public View getView() {
            return view;
        }

        public TextView getValueView() {
            return valueView;
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        @Override
        public void setValue(String value) {
            // Keeps the value field and the text shown on screen the same.
            super.setValue(value);
            valueView.setText(value);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }
}
