/*
 * Shows a grid of daily sign-in entries in a frameless translucent dialog that neither the back
 * key nor an outside touch can close. Tapping any entry sends a sign request for the current user
 * through ApiManager. On success the dialog dismisses, and the returned message is shown. The sign
 * list travels in the fragment arguments. The activity used for the loading indicator comes only
 * from showWithActivity; without it, item taps do nothing. The close button dismisses and then
 * notifies OnCloseListener.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.BCApplication;
import com.app.R;
import com.app.model.DailySign;
import com.app.model.User;
import com.app.model.request.DailySignRequest;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.DailySignListAdapter;
import com.app.util.AppUtils;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * Description: 每日签到
 */
public class DailySignDialog extends DialogFragment implements View.OnClickListener {


    private RecyclerView recyclerView;
    private DailySignListAdapter adapter;
    private ImageView closeButton;
    private OnCloseListener closeListener;

    /**
     * Set only by showWithActivity and not kept across fragment recreation, so requestSign returns
     * early after a recreate.
     */
    private BCBaseActivity activity;

    public static DailySignDialog newInstance(ArrayList<DailySign> signList) {
        DailySignDialog dialog = new DailySignDialog();
        Bundle args = new Bundle();
        // Stored as Serializable in the arguments so the list survives the fragment being
        // recreated.
        args.putSerializable("signList", signList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on arguments set by newInstance; a dialog built another way has none here.
        ArrayList<DailySign> signItems = (ArrayList<DailySign>) getArguments().getSerializable("signList");
        View view = inflater.inflate(R.layout.daily_sign_dialog, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_daily_sign_dialog);
        closeButton = (ImageView) view.findViewById(R.id.tv_daily_sign_dialog_close);
        closeButton.setOnClickListener(this);

        adapter = new DailySignListAdapter(getActivity());

        recyclerView.setAdapter(adapter);
        // Every entry sends the same request; the tapped DailySign is not used.
        adapter.setOnDailySignItemClickListener(new DailySignListAdapter.OnDailySignItemClickListener() {
            @Override
            public void onClickSignItem(DailySign dailySign) {
                LogUtil.logWithTag("Test", "onClickItem--onClickSignItem");
                requestSign();
            }
        });

        // A null or empty list leaves the RecyclerView with no layout manager and no data, so no
        // entries appear.
        if (signItems != null && signItems.size() != 0) {
            // Three or fewer entries get three columns, more get four: for example, 3 entries fill
            // one row, while 5 entries give a row of 4 and a row of 1.
            int spanCount = 3;
            if (signItems.size() > 3) {
                spanCount = 4;
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);

            adapter.setDatas(signItems);

            adapter.notifyDataSetChanged();
        }


        //对话框禁止返回键、点击外面返回

        getDialog().setCanceledOnTouchOutside(false);

        // Returns true only for the back key's up event, which is where the dialog acts on back,
        // so back is swallowed; other keys pass through.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,

                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_UP)

                        return true;
                }

                return false;
            }
        }; //返回键监听
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    /**
     * 签到
     */
    private void requestSign() {
        User user = BCApplication.getInstance().getUser();

        // Without a logged-in user or an activity from showWithActivity, no request is sent.
        if (user == null || activity == null) {
            return;
        }

        DailySignRequest request = new DailySignRequest(user.getId());

        ApiManager.getInstance().signTask(request, ReturnMsgResponse.class, new ResponseCallback() {
            @Override
            public void onResponeStart(String taskTag) {
                activity.showLoadingDialog();
            }

            @Override
            public void onSuccess(String taskTag, Object object) {
                activity.dismissLoadingDialog();

                ReturnMsgResponse response = (ReturnMsgResponse) object;
                if (response != null) {

                    // Only an isSucceed value of 1 closes the dialog; the server message is shown
                    // in either case when a response arrives.
                    if (response.getIsSucceed() == 1) {
                        DailySignDialog.this.dismiss();
                    }
                    AppUtils.showMessage(response.getMsg());
                }

            }

            @Override
            public void onLoading(String taskTag, long current, long total) {

            }

            @Override
            public void onFailure(String taskTag, Throwable error, int errorNo, String strMsg) {
                // A failure only hides the loading indicator and leaves the dialog open for
                // another try.
                activity.dismissLoadingDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The listener runs only for this button, not when a successful sign closes the dialog.
        if (v.getId() == R.id.tv_daily_sign_dialog_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            // Tries the state-loss variant first so closing after the activity saved its state
            // does not throw, then falls back to a plain dismiss.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Use this instead of plain show; otherwise the activity stays null and sign requests never
     * start.
     */
    public void showWithActivity(FragmentManager manager, String tag, BCBaseActivity activity) {
        this.activity = activity;
        this.show(manager, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // super.show throws after state is saved, so the fragment is added through a
            // state-loss commit, whose own failure is only printed.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // -1 stands in for the back-stack id when the show fails.
        return -1;
    }


    public interface OnCloseListener {
        void onClose();
    }


}
