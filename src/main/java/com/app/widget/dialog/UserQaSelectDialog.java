/*
 * Offers a two-step choice built from the applogicd_qa string array. The first list shows the text
 * before the first "|" of each item. Tapping a question reports it to the listener and opens a
 * second AlertDialog with the rest of that item's parts as answers. Choosing an answer reports it
 * with an id derived from the question id and the answer's position.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.R;
import com.app.model.UesrQaQuestion;
import com.app.model.UserQaAnswer;
import com.app.ui.BCBaseActivity;

import java.util.Arrays;

/**
 * Adding an answer to the profile's Q&A: first a question, then one of its answers. The questions
 * are the items of applogicd_qa, each "question|answer|answer...": question i has id i+1, its
 * answer j the id (i+1)*100+j+1. The listener hears the question, then the answer.
 */
public class UserQaSelectDialog extends FixedDialogFragment {

    /**
     * Not kept when the fragment is re-created. Without it, the lists still open, but no choice is
     * reported.
     */
    private OnItemSelectListener listener;

    public static UserQaSelectDialog newInstance(BCBaseActivity activity) {
        return new UserQaSelectDialog();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] items = getResources().getStringArray(R.array.applogicd_qa);
        String[] questions = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // The pipe is escaped because split takes a regular expression. For example, "Q|A|B"
            // gives ["Q","A","B"]. Trailing empty parts are dropped, so "Q|A|" gives only
            // ["Q","A"].
            questions[i] = items[i].split("\\|")[0];
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.applogicd_qa_pick_question)
                .setItems(questions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The item is split again here, and the whole parts array goes on to
                        // showAnswers.
                        showAnswers(which, items[which].split("\\|"));
                    }
                })
                .create();
    }

    /**
     * Reports the question before the answer list appears. The answer list is a plain AlertDialog,
     * not a fragment, so it is not re-created with the activity.
     */
    private void showAnswers(int index, String[] parts) {
        // The id is the position plus one, so the item at index 2 gets question id "3".
        final String questionId = String.valueOf(index + 1);
        UesrQaQuestion question = new UesrQaQuestion();
        question.setFUID(questionId);
        question.setCONTENT(parts[0]);
        if (listener != null) listener.onQuestionSelected(question);
        // Every part after the question. An item without "|" gives an empty answer list.
        final String[] answers = Arrays.copyOfRange(parts, 1, parts.length);
        new AlertDialog.Builder(getActivity())
                .setTitle(parts[0])
                .setItems(answers, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UserQaAnswer answer = new UserQaAnswer();
                        answer.setQUESTION_ID(questionId);
                        // For example, question "3" with answer position 1 gives 3*100+1+1 = 302.
                        // The ids stay unique as long as no question has more than 100 answers.
                        answer.setFUID(String.valueOf((Integer.parseInt(questionId)) * 100 + which + 1));
                        answer.setANSWER(answers[which]);
                        if (listener != null) listener.onAnswerSelected(answer);
                    }
                })
                .show();
    }

    public interface OnItemSelectListener {
        void onQuestionSelected(UesrQaQuestion question);

        void onAnswerSelected(UserQaAnswer answer);
    }
}
