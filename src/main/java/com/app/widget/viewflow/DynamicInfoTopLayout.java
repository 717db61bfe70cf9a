/*
 * Builds and refreshes the header at the top of a trend's comment list: publisher, text, pictures
 * and praise state. The header is built once per ListView and kept through static weak references.
 * A later bindDynamic on the same list only rewrites the header's contents, and updatePraiseStatus
 * can change the praise text without holding the list. Children are found again by position, so
 * the build order and the getChildAt indexes must stay in step.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.Dynamic;
import com.app.model.UserBase;
import com.app.util.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Header of a trend's detail list: the publisher's head, name and age, whether the viewer has
 * praised it, and the trend's words and pictures. Added to the comment list once; later binds
 * refresh it in place.
 */
public final class DynamicInfoTopLayout {

    /**
     * Weak references keep these statics from holding the views once the list is gone; a cleared
     * reference makes the next bind build a new header.
     */
    private static WeakReference<LinearLayout> header = new WeakReference<LinearLayout>(null);
    private static WeakReference<TextView> praiseView = new WeakReference<TextView>(null);
    private static WeakReference<ListView> owner = new WeakReference<ListView>(null);

    private DynamicInfoTopLayout() {
    }

    public static void bindDynamic(ListView listView, Dynamic dynamic) {
        if (listView == null || dynamic == null) {
            return;
        }
        Context context = listView.getContext();
        LinearLayout top = header.get();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        // The header is rebuilt when the old one has been collected or the list is a different
        // one; otherwise the existing header is reused.
        if (top == null || owner.get() != listView) {
            top = new LinearLayout(context);
            top.setOrientation(LinearLayout.VERTICAL);
            top.setPadding(pad, pad, pad, pad);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView head = new ImageView(context);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // pad is 12dp in pixels, so the head is 48dp square and each picture below it is 96dp
            // square.
            row.addView(head, new LinearLayout.LayoutParams(pad * 4, pad * 4));
            TextView name = new TextView(context);
            name.setPadding(pad, 0, pad, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView praise = new TextView(context);
            row.addView(praise);
            top.addView(row);
            TextView words = new TextView(context);
            words.setPadding(0, pad, 0, pad);
            top.addView(words);
            top.addView(new LinearLayout(context)); // the pictures
            // Added with no data and as not selectable, so tapping it does not act as a list item.
            listView.addHeaderView(top, null, false);
            header = new WeakReference<LinearLayout>(top);
            praiseView = new WeakReference<TextView>(praise);
            owner = new WeakReference<ListView>(listView);
        }
        // The indexes follow the build order: the row holds head 0, name 1 and praise 2, and in
        // the header the words are child 1 and the pictures child 2.
        LinearLayout row = (LinearLayout) top.getChildAt(0);
        UserBase user = dynamic.getPublishUser();
        // With no publisher or no head image, those views keep what the previous bind put there.
        if (user != null) {
            TextView name = (TextView) row.getChildAt(1);
            name.setText(user.getNickName() + "  " + user.getAge() + "岁");
            if (user.getImage() != null) {
                ImageLoader.getInstance().displayImage(context, (ImageView) row.getChildAt(0), user.getImage().getThumbnailUrl());
            }
        }
        ((TextView) top.getChildAt(1)).setText(dynamic.getContent());
        LinearLayout pictures = (LinearLayout) top.getChildAt(2);
        // Pictures are rebuilt on every bind, one view per url, so images of an earlier trend
        // never remain.
        pictures.removeAllViews();
        for (int i = 0; dynamic.getImageUrls() != null && i < dynamic.getImageUrls().size(); i++) {
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures.addView(picture, new LinearLayout.LayoutParams(pad * 8, pad * 8));
            ImageLoader.getInstance().displayImage(context, picture, dynamic.getImageUrls().get(i));
        }
        // Any non-zero isPraise shows the praised text.
        showPraise(dynamic.getIsPraise() != 0);
    }

    /** 1 = just praised, 2 = praise withdrawn (the praise request's answer). */
    public static void updatePraiseStatus(int status) {
        // Any status other than 1 shows the not-praised text.
        showPraise(status == 1);
    }

    private static void showPraise(boolean praised) {
        TextView praise = praiseView.get();
        // Does nothing before a header has been built or after it has been collected.
        if (praise != null) {
            praise.setText(praised ? "已赞" : "赞");
        }
    }
}
