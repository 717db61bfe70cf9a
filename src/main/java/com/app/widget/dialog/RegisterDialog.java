/*
 * Collects registration details, namely a generated nickname, a sex choice and a birthday, and
 * passes them to a RegisterListener when the register button is tapped. onCreateView binds six
 * clickable views to onClick, and initData seeds the nickname, the default birthday and the boy
 * selection. The sex and birthday fields hold the current choices: updateSex keeps sex in step
 * with the highlighted button, and the birthday changes through a nested BirthdayDialog. The
 * register action checks that both texts are non-empty, then checkSubmitThrottle rejects a repeat
 * tap that comes before the pending reset clears the flag.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.util.AppUtils;
import com.app.util.NicknameUtils;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

public class RegisterDialog extends DialogFragment implements
        View.OnClickListener, ResponseCallback {
    private ImageView backImage;
    private TextView nicknameText, changeText, boyText, girlText, birthdayText;
    private Button regButton;
    /**
     * This default is shown until a BirthdayDialog result replaces it. Values are written as year,
     * month and day joined by dashes.
     */
    private String birthday = "1998-10-01";
    /**
     * 0 means the boy button is selected and 1 means the girl button, as set by updateSex.
     */
    private int sex = 0;
    private RegisterListener listener;
    /**
     * Created along with the fragment, so the throttle reset runs on the looper of the thread that
     * constructed it.
     */
    public Handler handler = new Handler();
    /**
     * Set by each register tap and cleared by the delayed reset that checkSubmitThrottle posts.
     */
    private boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.dialog_register_layout, container, false);
        backImage = (ImageView) view.findViewById(R.id.iv_reg_dialog_back);
        nicknameText = (TextView) view.findViewById(R.id.tv_reg_dialog_nickname);
        changeText = (TextView) view.findViewById(R.id.tv_reg_dialog_change);
        boyText = (TextView) view.findViewById(R.id.tv_reg_dialog_sex_boy);
        girlText = (TextView) view.findViewById(R.id.tv_reg_dialog_sex_gril);
        birthdayText = (TextView) view.findViewById(R.id.tv_reg_dialog_birthday);
        regButton = (Button) view.findViewById(R.id.btn_reg_dialog_one_reg);
        backImage.setOnClickListener(this);
        changeText.setOnClickListener(this);
        boyText.setOnClickListener(this);
        girlText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        regButton.setOnClickListener(this);

        initData();
        return view;
    }

    private void initData() {
        // sex is still 0 here, so the first nickname is generated for the boy choice, which
        // matches the updateSex(0) below. An empty result leaves the layout's text.
        String nickname = NicknameUtils.generateNickname(sex);
        if (!StringUtils.isEmpty(nickname))
            nicknameText.setText(nickname);
        birthdayText.setText(birthday);
        updateSex(0);
    }

    /**
     * Any value other than 0 selects the girl button and stores 1, so the field only ever holds 0
     * or 1.
     */
    private void updateSex(int sex) {
        if (sex == 0) {
            boyText.setBackgroundResource(R.drawable.login_shape);
            boyText.setTextColor(getResources().getColor(
                    R.color.color_3b3b3b));
            girlText.setBackgroundResource(R.drawable.pay_voice_btn);
            girlText.setTextColor(getResources().getColor(
                    R.color.color_b2b2b2));
            this.sex = 0;
        } else {
            girlText.setBackgroundResource(R.drawable.login_shape);
            girlText.setTextColor(getResources().getColor(
                    R.color.color_3b3b3b));
            boyText.setBackgroundResource(R.drawable.pay_voice_btn);
            boyText.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            this.sex = 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_reg_dialog_back) {
            dismiss();
        } else if (id == R.id.tv_reg_dialog_change) {
            // Generates a new nickname for the current sex. An empty result keeps the previous
            // nickname.
            String nickname = NicknameUtils.generateNickname(sex);
            if (!StringUtils.isEmpty(nickname))
                nicknameText.setText(nickname);
        } else if (id == R.id.tv_reg_dialog_sex_boy) {
            updateSex(0);
        } else if (id == R.id.tv_reg_dialog_sex_gril) {
            updateSex(1);
        } else if (id == R.id.tv_reg_dialog_birthday) {
            // The nested dialog opens on the activity's fragment manager with the current
            // birthday. Its result overwrites both the birthday field and the displayed text.
            BirthdayDialog dialog = BirthdayDialog.newInstance(birthday);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            dialog.setListener(new BirthdayDialog.OnBirthdayChangeListener() {

                @Override
                public void onComplete(String year, String month, String day) {
                    // Year 1998, month 10 and day 01 give 1998-10-01. The parts are joined exactly
                    // as received, with no padding added.
                    birthday = year + "-" + month + "-" + day;
                    birthdayText.setText(birthday);
                }
            });
        } else if (id == R.id.btn_reg_dialog_one_reg) {
            // The values sent are read from the views rather than the fields, so they match what
            // the user sees.
            String nickname = nicknameText.getText().toString().trim();
            if (StringUtils.isEmpty(nickname)) {
                AppUtils.showToast("" + getString(R.string
                        .str_please_select_nickname));
                return;
            }
            String birthday = birthdayText.getText().toString().trim();
            if (StringUtils.isEmpty(birthday)) {
                AppUtils.showToast("" + getString(R.string
                        .str_please_select_birthday));
                return;
            }
            // The throttle runs before the listener check, so a tap with no listener still starts
            // a window. The dialog stays open after onRegister.
            if (checkSubmitThrottle() && listener != null) {
                listener.onRegister(nickname, sex, birthday);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent theme lets the layout draw its own background.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Each call sets submitting, posts a reset 500 ms later, and returns whether the flag was
     * clear before the call. Trace: a tap at 0 ms returns true; a tap at 200 ms returns false; the
     * reset posted at 0 ms fires at 500 ms, so a tap at 600 ms returns true again.
     */
    protected boolean checkSubmitThrottle() {
        boolean tmp = submitting;
        submitting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitting = false;
            }
        }, 500);
        if (tmp) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the normal show throws IllegalStateException, the fragment is added in a
            // transaction committed with state loss allowed, and a failure there is only logged.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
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
            // Returns -1 instead of a back stack id when the commit throws IllegalStateException.
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onResponeStart(String resquestName) {

    }

    @Override
    public void onLoading(String resquestName, long allsize, long currentsize) {

    }

    @Override
    public void onSuccess(String resquestName, Object resultObj) {
    }

    @Override
    public void onFailure(String resquestName, Throwable error, int errno, String strMsg) {
    }

    public interface RegisterListener {
        void onRegister(String nickname, int sex, String birthday);
    }

    /**
     * Until this is called the listener is null, and the register tap then passes the throttle but
     * calls nothing.
     */
    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }
}
