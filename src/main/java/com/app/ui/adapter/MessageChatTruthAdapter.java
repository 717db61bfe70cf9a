/*
 * Shows the answer choices of a truth question in a RecyclerView, each row inflated from a layout
 * resource chosen by the caller. Tapping an answer reads an int stored under "color_flag" in the
 * "answer" SharedPreferences. If a listener is set and that int equals the answer's question id,
 * the tap is ignored. Otherwise the row gets the self-answer background and the answer is passed
 * to the listener.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.MessageTruth;

import java.util.List;

public class MessageChatTruthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MessageTruth.MessageTruthAnswer> answers;
    /**
     * Row layout supplied by the constructor; MyViewHolder looks up tv_answer and ll_answer in it.
     */
    private int resId;

    /**
     * Receives the tapped answer.
     */
    OnClickMessageTruthAnswerListener mOnClickMessageTruthAnswerListener;

    public void setOnClickMessageTruthAnswerListener(OnClickMessageTruthAnswerListener onClickListener) {
        mOnClickMessageTruthAnswerListener = onClickListener;
    }

    public MessageChatTruthAdapter(Context context, int resId, List<MessageTruth.MessageTruthAnswer> beans) {
        this.context = context;
        this.answers = beans;
        this.resId = resId;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(resId, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tv_answer.setText(Html.fromHtml(answers.get(position).getAnswer()));
        viewHolder.tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = context.getSharedPreferences("answer", Context.MODE_PRIVATE);
                // getInt returns -1 when nothing is stored, so an unset flag only matches an
                // answer whose question id is -1.
                int colorValue = sp.getInt("color_flag", -1);

                // Example: with color_flag 12 and an answer whose getQuestionId() is 12, the tap
                // returns here and nothing changes.
                if (mOnClickMessageTruthAnswerListener != null && colorValue == answers.get(position).getQuestionId()) {
                    return;
                }
                // Only the tapped view's background is changed; onBindViewHolder never sets a
                // background.
                viewHolder.tv_answer.setBackground(context.getDrawable(R.drawable.message_answer_item_self_bg));
                mOnClickMessageTruthAnswerListener.onClick(answers.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor's list is used as given, with no copy.
        return answers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_answer;
        LinearLayout ll_answer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_answer = (LinearLayout) itemView.findViewById(R.id.ll_answer);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }

    public interface OnClickMessageTruthAnswerListener {
        void onClick(MessageTruth.MessageTruthAnswer answer);
    }
}
