/*
 * Lists notices in a RecyclerView and renders each notice's HTML content as tappable text. After
 * Html.fromHtml, each URLSpan in the text is swapped for a RedirectURLSpan bound to the activity.
 * Links that RedirectURLSpan.isSpecialUrl accepts also get a LinkSpan over the same range. The
 * list comes once through the constructor and is used as given.
 */
package com.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.response.MeInformResponse;
import com.app.ui.BCBaseActivity;
import com.app.util.LinkSpan;
import com.app.util.RedirectURLSpan;
import com.base.util.text.StringUtils;

import java.util.List;

public class MeInformAdapter extends RecyclerView.Adapter<MeInformAdapter.MyViewhorder> {

    /**
     * Notice list shared with the caller; getItemCount reads its size directly.
     */
    private List<MeInformResponse.NoticeViews> list;
    /**
     * Used to inflate rows and passed into each RedirectURLSpan.
     */
    private BCBaseActivity context;

    public MeInformAdapter(BCBaseActivity context, List<MeInformResponse.NoticeViews> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout params are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.me_inform_ada_item, null);
        MyViewhorder viewhorder = new MyViewhorder(view);
        // The content view is looked up here, while tvTime is looked up in the holder constructor.
        viewhorder.tv_me_inf_ada_content = (TextView) view.findViewById(R.id.tv_me_inf_ada_content);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, int position) {
        if (list != null) {
            String content = list.get(position).getContent();
            if (!StringUtils.isEmpty(content)) {
                viewhorder.tv_me_inf_ada_content.setText(Html.fromHtml(content));
                // LinkMovementMethod makes the link spans respond to taps.
                viewhorder.tv_me_inf_ada_content.setMovementMethod(LinkMovementMethod.getInstance());
                // Adds 0.5 px of extra spacing and multiplies the line height by 1.5.
                viewhorder.tv_me_inf_ada_content.setLineSpacing(.5f, 1.5f);
                try {
                    // Once a movement method is set, the TextView holds its text as a Spannable,
                    // so the spans can be rewritten in place and the result set again.
                    CharSequence text = viewhorder.tv_me_inf_ada_content.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        // 将链接替换为可跳转的链接
                        for (URLSpan url : urls) {
                            // Each span's range is read before removal, because getSpanStart
                            // returns -1 for a span that is no longer attached. The replacement
                            // span then covers exactly the same characters.
                            int start = sp.getSpanStart(url);
                            int end1 = sp.getSpanEnd(url);
                            sp.removeSpan(url);
                            URLSpan myURLSpan = new RedirectURLSpan(context, url.getURL());
                            sp.setSpan(myURLSpan, start, end1, 0);
                            // A special URL gets a second LinkSpan stacked over the same
                            // characters as its RedirectURLSpan.
                            if(RedirectURLSpan.isSpecialUrl(myURLSpan.getURL())){
                                sp.setSpan(new LinkSpan(), start, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        viewhorder.tv_me_inf_ada_content.setText(sp);
                        // The time is set here for non-empty content; empty content sets it in
                        // the else branch.
                        viewhorder.tvTime.setText(list.get(position).getTime());
                    }
                } catch (Exception e) {
                    // Any failure while rewriting spans is only logged, and the row keeps the HTML
                    // text already set.
                    e.printStackTrace();
                }
            } else {
                // Empty or null content shows this fixed placeholder text instead.
                viewhorder.tv_me_inf_ada_content.setText("Hello");
                viewhorder.tvTime.setText(list.get(position).getTime());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewhorder extends RecyclerView.ViewHolder {

        TextView tv_me_inf_ada_content;
        private final TextView tvTime;

        public MyViewhorder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_small_bell_time);
        }
    }
}
