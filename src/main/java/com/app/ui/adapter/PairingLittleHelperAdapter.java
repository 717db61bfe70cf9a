/*
 * Displays helper messages in a RecyclerView; each row shows a creation date and HTML content.
 * Content is parsed with Html.fromHtml, and each URLSpan in the result is swapped for a
 * RedirectURLSpan bound to the activity. A LinkSpan is also added over any link that
 * RedirectURLSpan.isSpecialUrl accepts. LinkMovementMethod makes those spans respond to taps. The
 * message list is held by reference, so the row count follows the caller's list.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.Message;
import com.app.ui.BCBaseActivity;
import com.app.util.LinkSpan;
import com.app.util.RedirectURLSpan;
import com.base.util.text.StringUtils;

import java.util.ArrayList;

/**
 * 推荐小助手
 */

public class PairingLittleHelperAdapter extends RecyclerView.Adapter<PairingLittleHelperAdapter.MyViewhorder> {


    private Context context;
    private   ArrayList<Message> list;
    private final BCBaseActivity       mBcontext;
    public PairingLittleHelperAdapter( Context context, ArrayList<Message> list, BCBaseActivity mBcontext) {
        this.context=context;
        this.list=list;
        this.mBcontext=mBcontext;

    }

    @Override
    public MyViewhorder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and stored on the holder, so binds skip
        // findViewById.
        View view=View.inflate(context, R.layout.pairing_little_helper_ada_item, null);
        final MyViewhorder    viewhorder=new MyViewhorder(view);
        viewhorder.tv_little_helper_date=(TextView)view.findViewById(R.id.tv_little_helper_date);
        viewhorder.tv_me_inf_ada_content=(TextView)view.findViewById(R.id.tv_me_inf_ada_content);
        return viewhorder;
    }

    @Override
    public void onBindViewHolder(MyViewhorder viewhorder, int position) {
        Message    message=list.get(position);
        if (message!=null){
            viewhorder.tv_little_helper_date.setText(message.getCreateDate());
            String content=message.getContent();
            if(!StringUtils.isEmpty(content)){
                viewhorder.tv_me_inf_ada_content.setText(Html.fromHtml(content));
                // Without LinkMovementMethod the TextView would not route taps to the link spans.
                viewhorder.tv_me_inf_ada_content.setMovementMethod(LinkMovementMethod.getInstance());
                // Adds 0.5 px of extra spacing and multiplies line height by 1.5.
                viewhorder.tv_me_inf_ada_content.setLineSpacing(0.5f, 1.5f);
                try {
                    // Spans are rewritten on the text the TextView now holds, after the movement
                    // method was set.
                    CharSequence text = viewhorder.tv_me_inf_ada_content.getText();
                    if (text instanceof Spannable) {
                        Spannable sp = (Spannable) text;
                        URLSpan[] sps = sp.getSpans(0, text.length(), URLSpan.class);
                        for (URLSpan span : sps) {
                            // Start and end are read before removal, because getSpanStart returns
                            // -1 for a span that is no longer attached.
                            int start = sp.getSpanStart(span);
                            int end = sp.getSpanEnd(span);
                            sp.removeSpan(span);
                            span = new RedirectURLSpan(mBcontext, span.getURL());
                            sp.setSpan(span, start, end, 0);
                            if (RedirectURLSpan.isSpecialUrl(span.getURL())) {
                                sp.setSpan(new LinkSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Sets the rewritten Spannable back so the view shows the replacement
                        // spans.
                        viewhorder.tv_me_inf_ada_content.setText(sp);
                    }} catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Empty content shows the fixed text "Hello" instead.
                viewhorder.tv_me_inf_ada_content.setText("Hello");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Inner holder whose fields are filled by onCreateViewHolder, not by its constructor.
     */
    public class MyViewhorder extends RecyclerView.ViewHolder{
          TextView tv_little_helper_date;
         TextView tv_me_inf_ada_content;
        public MyViewhorder(@NonNull View view) {
            super(view);
        }
    }
}
