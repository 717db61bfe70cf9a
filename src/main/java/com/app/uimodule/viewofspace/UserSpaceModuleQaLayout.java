/*
 * Lists a user's question-and-answer pairs under a title row in a vertical LinearLayout.
 * bindQaList chooses an editable mode for userType 1 and a read-only mode for everyone else. In
 * editable mode, renderQa draws the items plus an add button while there are fewer than three; in
 * read-only mode, showQa draws the items and hides the view when the list is empty. The add button
 * opens UserQaSelectDialog, which keeps the chosen question until an answer arrives. submitAnswer
 * then posts the answer with the stored request type, and on success addQa puts the new pair first
 * and redraws from the field list. Item taps go to a QaItemClickListener.
 */
package com.app.uimodule.viewofspace;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.model.MyQa;
import com.app.model.QaAnswer;
import com.app.model.UesrQaQuestion;
import com.app.model.UserQaAnswer;
import com.app.model.request.ExtInfoRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.widget.dialog.UserQaSelectDialog;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceModuleQaLayout extends LinearLayout {

    private QaItemClickListener<MyQa> myQaItemClickListener;
    /**
     * The question picked most recently in the dialog. An answer is submitted only when one is
     * stored, and it stays set across later dialogs.
     */
    private UesrQaQuestion uesrQaQuestion;
    /**
     * Backing list for editable mode. It is filled from bindQaList on the first render and grown
     * by addQa, and it is separate from the method parameters of the same name.
     */
    private List<MyQa> myQas = new ArrayList<>();
    /**
     * Set by bindQaList and sent as the type of every submission, so bindQaList must run before
     * any answer is posted.
     */
    private int qaRequestType;

    public UserSpaceModuleQaLayout(Context context) {
        super(context);
    }

    public UserSpaceModuleQaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after every removeAllViews, so the title is always the first child.
     */
    private void initTitle(Context context) {
        View child = View.inflate(context, R.layout.user_space_module_title_layout, null);
        TextView titleText = (TextView) child.findViewById(R.id.tv_module_title_name);
        TextView titleTextEN = (TextView) child.findViewById(R.id.tv_module_title_name_en);
        titleText.setText("我的问答");
        titleTextEN.setText("Questions and answers");
        addView(child);
    }

    public void bindQaList(BCBaseActivity activity, int requestType, List<MyQa> myQas, int userType) {
        qaRequestType = requestType;
        setBackgroundColor(activity.getResources().getColor(R.color.white));
        if (userType == 1) {
            renderQa(activity, myQas, true);
        } else {
            showQa(activity, myQas);
        }
    }

    /**
     * Inserting at index 0 puts the newest answer on top. Passing isFirst as false stops the field
     * from being appended to itself.
     */
    private void addQa(BCBaseActivity activity, MyQa myQa) {
        if (myQa != null) {
            myQas.add(0, myQa);
            renderQa(activity, myQas, false);
        }
    }

    private void renderQa(final BCBaseActivity activity, List<MyQa> myQas, boolean isFirst) {

        // Only the first render copies the caller's list into the field; later renders pass the
        // field itself, so copying again would double every item. Calling bindQaList twice in
        // editable mode appends the second list after the first.
        if (isFirst && myQas != null) {
            this.myQas.addAll(myQas);
        }

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        initTitle(activity);

        // A null list leaves just the title, with no add button.
        if (myQas == null) {
            return;
        }

        // size counts the list passed in. Two items give two rows plus the add button; three or
        // more give no button, so the add path closes once a third answer is added.
        int size = myQas.size();
        if (size != 0) {
            for (int i = 0; i < myQas.size(); i++) {
                final MyQa myQa = myQas.get(i);
                QaItemView qaItemView = new QaItemView(getContext());
                View view = qaItemView.getItemView();
                addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (myQaItemClickListener != null) {
                            myQaItemClickListener.onItemClick(myQa, v);
                        }
                    }
                });
                qaItemView.bindQa(myQa);
            }
        }

        // Fewer than three answers: show a button to add another one
        if (size < 3) {
            ImageView ivAdd = new ImageView(activity);
            ivAdd.setBackgroundResource(R.mipmap.create_flock_bg);
            ivAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("Test", "iv_add-click");
                    // Selection takes two steps, a question and then an answer; only the answer
                    // step leads to a request.
                    UserQaSelectDialog dialog = UserQaSelectDialog.newInstance(activity);
                    dialog.setListener(new UserQaSelectDialog.OnItemSelectListener() {
                        @Override
                        public void onQuestionSelected(UesrQaQuestion question) {
                            uesrQaQuestion = question;
                        }

                        @Override
                        public void onAnswerSelected(UserQaAnswer answer) {
                            // The request carries only the two ids read from the answer, while the
                            // pair shown afterwards joins the stored question's content with the
                            // answer text.
                            if(answer != null && uesrQaQuestion != null) {
                                List<QaAnswer> qaAnswers = new ArrayList<>();
                                qaAnswers.add(new QaAnswer(answer.getQUESTION_ID(), answer.getFUID()));
                                MyQa myQa = new MyQa(uesrQaQuestion.getCONTENT(), answer.getANSWER());

                                submitAnswer(activity, qaAnswers, myQa);
                            }
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(), "qaSelectDialog");
                }
            });
            // An 80dp square with 10dp margins on every side, converted to pixels for this
            // activity.
            LayoutParams ivAddParam = new LayoutParams(AppUtils.dpToPx(activity, 80.0F), AppUtils.dpToPx(activity, 80.0F));
            ivAddParam.setMargins(AppUtils.dpToPx(activity, 10.0F), AppUtils.dpToPx(activity, 10.0F),
                    AppUtils.dpToPx(activity, 10.0F), AppUtils.dpToPx(activity, 10.0F));
            ivAdd.setLayoutParams(ivAddParam);
            addView(ivAdd);

        }
    }

    /**
     * An empty or null answer list returns without sending anything. The new pair is shown only
     * when the response reports isSucceed 1; a failure only toasts the message, and only when it
     * is non-empty.
     */
    private void submitAnswer(final BCBaseActivity activity, List<QaAnswer> qaAnswers, final MyQa myQa) {
        if(qaAnswers == null || qaAnswers.size() == 0) {
            return;
        }
        ExtInfoRequest request = new ExtInfoRequest(qaRequestType, qaAnswers);
        ApiManager.getInstance().uploadExtInfo(request, ReturnMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String url) {
                if(activity != null) {
                    activity.showLoadingDialog();
                }
            }

            @Override
            public void onLoading(String url, long total, long current) {
            }

            @Override
            public void onSuccess(String url, Object obj) {
                if(activity != null) {
                    activity.dismissLoadingDialog();
                }
                if(obj == null){
                    return;
                }

                ReturnMsgResponse response = (ReturnMsgResponse)obj;
                if (response != null) {
                    AppUtils.showToast("" + response.getMsg());
                    if (response.getIsSucceed() == 1 && myQa != null) {
                        addQa(activity, myQa);
                    }
                }
            }

            @Override
            public void onFailure(String url, Throwable error, int statusCode, String msg) {
                if(activity != null) {
                    activity.dismissLoadingDialog();
                }
                if (!StringUtils.isEmpty(msg)) {
                    AppUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Unlike renderQa, this leaves the field list untouched and adds no button; a null or empty
     * list hides the whole module.
     */
    private void showQa(BCBaseActivity activity, List<MyQa> myQas) {
        if (myQas == null || myQas.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();
        initTitle(activity);

        for (int i = 0; i < myQas.size(); i++) {
            final MyQa myQa = myQas.get(i);
            QaItemView qaItemView = new QaItemView(getContext());
            View view = qaItemView.getItemView();

            addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myQaItemClickListener != null) {
                        myQaItemClickListener.onItemClick(myQa, v);
                    }
                }
            });
            qaItemView.bindQa(myQa);
        }
    }

    /**
     * Accepts a raw listener; it is always called with the MyQa bound to the tapped row.
     */
    public void setOnItemClickListener(QaItemClickListener listener) {
        myQaItemClickListener = listener;
    }

    /**
     * A plain holder rather than a View: each instance inflates its own row, which the caller then
     * adds to the layout.
     */
    public static class QaItemView {
        private TextView questionText;
        private TextView answerText;

        private View itemView;

        private void initItemViews(View view) {
            questionText = (TextView) view.findViewById(R.id.tv_qa_item_question);
            answerText = (TextView) view.findViewById(R.id.tv_qa_item_answer);
        }

        public View getItemView() {
            return itemView;
        }

        public QaItemView(Context context) {
            itemView = View.inflate(context, R.layout.user_space_module_qa_item, null);
            initItemViews(itemView);
        }

        public void bindQa(MyQa qa) {
            if (qa == null) {
                return;
            }
            String question = qa.getQuestion();
            String answer = qa.getAnswer();
            // Html.fromHtml parses the markup into a Spanned, and appending an empty string turns
            // it into a plain String. Tags are therefore stripped and entities decoded, but any
            // styling is lost.
            questionText.setText(Html.fromHtml(question) + "");
            answerText.setText(Html.fromHtml(answer) + "");
        }
    }

    public interface QaItemClickListener<T> {
        public void onItemClick(T qa, View v);
    }
}
