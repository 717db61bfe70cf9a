/*
 * Runs the basic-profile step of the info-completion flow: it shows a BaseInfoWidget and opens an
 * edit dialog when a row is tapped. Each dialog's completion callback writes the new value into
 * the row, into the inherited user object and into a fresh upload record from create(), then calls
 * change(). Step completion is reported through setState with index 0, based on the widget's own
 * isComplete. success handles the upload response: it shows the server message on failure, and on
 * success reloads the user, clears the pending record and posts events.
 */
package com.app.ui.fragment;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.app.BCApplication;
import com.app.R;
import com.app.data.OptionCache;
import com.app.event.BoolHolder;
import com.app.event.StateInfo;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.activity.CompleteInfoActivity;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.BirthdayDialog;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.viewflow.BaseInfoWidget;
import com.base.ui.BaseActivity;
import com.base.util.text.StringUtils;


public class BaseInfoFragment extends InfoFragment {

    /**
     * Built in createContentView, so allFillin and initView depend on that call having happened
     * first.
     */
    private BaseInfoWidget infoWidget;
    /**
     * Last weight chosen or preset for the weight dialog; it is overwritten from the user each
     * time the dialog opens.
     */
    private String valueWeight;
    /**
     * Last birthday picked here; when non-empty it takes priority over the user's stored birthday
     * as the dialog's starting value.
     */
    private String birthday;
    /**
     * Last height chosen or preset for the height dialog; it is overwritten from the user each
     * time the dialog opens.
     */
    private String valueHeight;

    /**
     * Remembered blood-type choice, passed back to the dialog as its preselected pair on the next
     * open.
     */
    private IdNamePair mIdNamePairBlood;
    /**
     * Set once a province and city are chosen; success consumes it to post a BoolHolder event once
     * and then resets it.
     */
    private boolean isModifyArea = false;


    @Override
    protected String getDesc() {
        return "" + getString(R.string.str_you_can_information);
    }

    @Override
    protected void checkState() {
        super.checkState();
        // A null widget counts as incomplete, so the step is reported unfinished before the view
        // exists.
        if (infoWidget != null && infoWidget.isComplete()) {
            setState(true, getCurrentIndex());
        } else {
            setState(false, getCurrentIndex());
        }
    }

    /**
     * Counts how many profile fields carry a usable value, one point per check. There are eight
     * checks, so the result ranges from 0 to 8. For example, a user with nickname, birthday, age
     * 25 and height "0" and nothing else scores 3. A null user scores 0.
     */
    public int getComplete(User user) {
        int index = 0;
        if (user != null) {
            if (!StringUtils.isEmpty(user.getNickName())) {
                index++;
            }
            if (!StringUtils.isEmpty(user.getBirthday())) {
                index++;
            }
            if (user.getAge() != 0) {
                index++;
            }
            OptionCache optionCache = OptionCache.getInstance(getActivity());
            // The constellation counts only if the cached option list maps the stored value to a
            // non-empty name.
            if (!StringUtils.isEmpty(optionCache.nameOf(optionCache.getConstellationList(), user.getConstellation())))
                index++;

            // The province, city and area names are joined, so the area counts when any one of
            // them is non-empty.
            if (user.getArea() != null) {
                String address = "";
                Area area = user.getArea();
                if (!StringUtils.isEmpty(area.getProvinceName())) {
                    address = area.getProvinceName();
                }
                if (!StringUtils.isEmpty(area.getCityName())) {
                    address += area.getCityName();
                }
                if (!StringUtils.isEmpty(area.getAreaName())) {
                    address += area.getAreaName();
                }
                if (!StringUtils.isEmpty(address)) {
                    index++;
                }
            }

            // A height of "0" is treated like an empty one.
            if (!StringUtils.isEmpty(user.getHeight()) && !"0".equals(user.getHeight())) {
                index++;
            }

            if (!StringUtils.isEmpty(user.getWeight()) && !"0".equals(user.getWeight())) {
                index++;
            }
            // The blood type is looked up by its numeric id turned into a string; an id with no
            // matching name does not count.
            if (!StringUtils.isEmpty(optionCache.nameById(optionCache.getBloodTypeList(), user.getBloodType() + ""))) {
                index++;
            }
        }
        // This cap has no effect with only eight checks, but it keeps the score within 0 to 8.
        return index > 8 ? 8 : index;
    }


    /**
     * Presets the dialog to the stored height, or to 170 for boys and 160 otherwise when the
     * height is empty or "0". With no user, the previous valueHeight is reused.
     */
    private void showHeightDialog(final BaseInfoWidget.ItemHolder holder) {
        if (user != null) {
            if (user.getGender() == User.GENDER_BOY) {
                valueHeight = StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0") ? "170" : user.getHeight();
            } else {
                valueHeight = StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0") ? "160" : user.getHeight();
            }
        }

        ChangeInfomationDialog changeInforamtionDialog = ChangeInfomationDialog.newInstance("change_height_flag", null, valueHeight
        );
        changeInforamtionDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        changeInforamtionDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String changetype, Object data) {
                // change() runs whenever the callback type matches, even when data is null and
                // nothing was updated.
                if ("change_height_flag".equals(changetype)) {
                    if (data != null) {
                        valueHeight = (String) data;

                        if (valueHeight != null) {
                            holder.setValue(valueHeight + "cm");
                        }
                        // Each completion replaces uploadInfo with a new record holding only this
                        // field, so a later edit discards an earlier unsent one.
                        uploadInfo = create();
                        if (!TextUtils.isEmpty(valueHeight)) {
                            if (user != null) {
                                user.setHeight(valueHeight);
                            }
                            uploadInfo.setHeight(valueHeight);
                        } else {
                            uploadInfo.setHeight(null);
                        }
                    }

                    change();
                }
            }
        });
    }

    /**
     * Seeds the residence dialog with the province, city and area pairs stored on the hosting
     * CompleteInfoActivity. The cast requires the fragment to live in that activity.
     */
    private void showHomeDialog(final BaseInfoWidget.ItemHolder holder) {
        final CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
        if (activity != null) {
            ChangeResidenceDialog changeHomeRangeDialog = ChangeResidenceDialog.newInstance("change_home_range",
                    activity.provinceIdPair, activity.cityIdPair, activity.areaIdPair);
            changeHomeRangeDialog.show(getActivity().getSupportFragmentManager(), "dialog");
            changeHomeRangeDialog.setCallback(new ChangeResidenceDialog.ResultCallback() {
                @Override
                public void onComplete(Object result1, Object result2, Object result3) {
                    // Only non-null IdNamePair results replace the stored pairs, so a missing
                    // level keeps its earlier selection.
                    if (result1 != null && result1 instanceof IdNamePair) {
                        activity.provinceIdPair = (IdNamePair) result1;
                    }
                    if (result2 != null && result2 instanceof IdNamePair) {
                        activity.cityIdPair = (IdNamePair) result2;
                    }
                    if (result3 != null && result3 instanceof IdNamePair) {
                        activity.areaIdPair = (IdNamePair) result3;
                    }
                    if (activity.provinceIdPair != null && activity.cityIdPair != null) {
                        isModifyArea = true;
                        // The display text is province, city and area names run together with no
                        // separator.
                        String name = activity.provinceIdPair.getName() + activity.cityIdPair.getName()
                                + activity.areaIdPair.getName();
                        holder.setValue(name);
                    }
                    if (activity.provinceIdPair != null && activity.cityIdPair != null) {
                        Area area = new Area();
                        area.setProvinceName(activity.provinceIdPair.getName());
                        // Ids are parsed to int; a non-numeric id is stored as 0 instead of
                        // aborting the update.
                        try {
                            area.setProvinceId(Integer.valueOf(activity.provinceIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setProvinceId(0);
                        }

                        try {
                            area.setCityId(Integer.valueOf(activity.cityIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setCityId(0);
                        }
                        area.setCityName(activity.cityIdPair.getName());
                        try {
                            area.setAreaId(Integer.valueOf(activity.areaIdPair.getId()));
                        } catch (NumberFormatException e) {
                            area.setAreaId(0);
                        }
                        area.setAreaName(activity.areaIdPair.getName());
                        uploadInfo = create();
                        if (user != null) {
                            user.setArea(area);
                        }
                        uploadInfo.setArea(area);

                        change();
                    }
                }
            });
        }
    }

    /**
     * Opens the nickname dialog with no preset value.
     */
    private void showNickDialog(final BaseInfoWidget.ItemHolder holder) {
        ChangeInfomationDialog changeInforamtionDialog = ChangeInfomationDialog
                .newInstance("change_nick_flag");
        changeInforamtionDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        changeInforamtionDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String changetype, Object data) {
                if (data != null) {
                    String nick = (String) data;
                    holder.setValue(nick);
                    uploadInfo = create();
                    if (!TextUtils.isEmpty(nick) && user != null) {
                        // A nickname equal to the current one is not sent; uploadInfo gets null
                        // for it, but change() still runs.
                        if (!nick.equals(user.getNickName()))
                            uploadInfo.setNickName(nick);
                        else
                            uploadInfo.setNickName(null);
                        user.setNickName(nick);
                    } else {
                        uploadInfo.setNickName(null);
                    }
                    change();
                }
            }
        });
    }


    private void showBirthDialog(final BaseInfoWidget.ItemHolder holder) {

        // The starting value is the birthday picked here if any, else the user's birthday, else an
        // empty string when there is no user.
        BirthdayDialog birthdayDialog = BirthdayDialog.newInstance(StringUtils.isEmpty(birthday) ? user != null ?
                user.getBirthday() : "" : birthday);
        birthdayDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        birthdayDialog.setOnBirthdayChangeListener(new BirthdayDialog.OnBirthdayChangeListener() {

            @Override
            public void onComplete(String year, String month, String date) {
                // Joins the parts with hyphens, so 1990, 05 and 03 give "1990-05-03". The result
                // is never empty, so the else branch below does not run.
                birthday = year + "-" + month + "-" + date;
                // Updates the widget directly rather than the tapped holder.
                infoWidget.setBirthday(birthday);
                uploadInfo = create();
                if (!TextUtils.isEmpty(birthday)) {
                    if (user != null) {
                        user.setBirthday(birthday);
                    }
                    uploadInfo.setBirthday(birthday);
                } else {
                    uploadInfo.setBirthday(null);
                }
                change();
            }
        });

    }


    /**
     * Presets the dialog to the stored weight, or to 130 for boys and 100 otherwise when the
     * weight is empty or "0". The displayed unit comes from R.string.str_jin.
     */
    private void showWeightDialog(final BaseInfoWidget.ItemHolder holder) {
        if (user != null) {
            if (user.getGender() == User.GENDER_BOY) {
                valueWeight = StringUtils.isEmpty(user.getWeight()) || user.getWeight().equals("0") ? "130" : user.getWeight();
            } else {
                valueWeight = StringUtils.isEmpty(user.getWeight()) || user.getWeight().equals("0") ? "100" : user.getWeight();
            }
        }

        ChangeInfomationDialog changeInforamtionDialog = ChangeInfomationDialog.newInstance("change_weight_flag", null, valueWeight
        );
        changeInforamtionDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        changeInforamtionDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String changetype, Object data) {
                if (data != null) {
                    valueWeight = (String) data;

                    if (valueWeight != null) {
                        holder.setValue(valueWeight + getString(R.string.str_jin));
                        uploadInfo = create();
                        if (!TextUtils.isEmpty(valueWeight)) {
                            if (user != null) {
                                user.setWeight(valueWeight);
                            }
                            uploadInfo.setWeight(valueWeight);
                        } else {
                            uploadInfo.setWeight(null);
                        }
                    }

                    change();
                }
            }
        });
    }

    /**
     * Defaults the dialog value to "A" only when there is no user; otherwise it passes the numeric
     * blood-type id as a string.
     */
    private void showBloodDialog(final BaseInfoWidget.ItemHolder holder) {
        String value = "A";
        if (user != null) {
            value = String.valueOf(user.getBloodType());
        }
        ChangeInfomationDialog changeInforamtionDialog = ChangeInfomationDialog.newInstance("change_blood_flag", mIdNamePairBlood, value
        );
        changeInforamtionDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        changeInforamtionDialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
            @Override
            public void onComplete(String changetype, Object data) {
                // The dialog must return an IdNamePair; any other result leaves everything
                // unchanged, and change() is not called.
                if (data != null && data instanceof IdNamePair) {
                    mIdNamePairBlood = (IdNamePair) data;

                    if (mIdNamePairBlood != null) {
                        holder.setValue(mIdNamePairBlood.getName());
                    }
                    if (mIdNamePairBlood != null) {
                        uploadInfo = create();
                        try {
                            // A non-numeric id sends blood type 0 and leaves the user's value
                            // unchanged, because the exception skips the user update.
                            uploadInfo.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
                            if (user != null) {
                                user.setBloodType(Integer.valueOf(mIdNamePairBlood.getId()));
                            }
                        } catch (NumberFormatException e) {
                            uploadInfo.setBloodType(0);
                        }

                    } else {
                        uploadInfo.setBloodType(null);
                    }
                    change();
                }
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();

        infoWidget.setUserInfo(user);
        infoWidget.setOnItemClickListener(new BaseInfoWidget.OnItemClickListener() {
            @Override
            public void onItemClick(BaseInfoWidget.ItemHolder holder, int position) {
                // Rows 2 to 4 fall through to the default branch and open nothing.
                switch (position) {
                    case 0:
                        showNickDialog(holder);
                        break;
                    case 1:
                        showBirthDialog(holder);
                        break;
                    case 5://身高
                        showHeightDialog(holder);
                        break;
                    case 6://体重
                        showWeightDialog(holder);
                        break;
                    case 7://血型
                        showBloodDialog(holder);
                        break;
                    default:
                        break;
                }

            }
        });
        // When init is set, the initial completion state is not pushed from here.
        if (init) {
            return;
        }
        setState(allFillin(), getCurrentIndex());
    }

    public boolean allFillin() {
        return infoWidget.isComplete();
    }

    /**
     * Ignores responses of other types, responses arriving after the fragment has detached from
     * its activity, and calls made off the main thread.
     */
    @Override
    protected void success(Object returnValue) {
        if (returnValue != null && returnValue instanceof UploadMyInfoResponse) {
            UploadMyInfoResponse upres = (UploadMyInfoResponse) returnValue;
            if (getActivity() == null) {
                return;
            }
            if (Looper.getMainLooper() != Looper.myLooper()) {
                return;
            }
            // An isSucceed of 0 keeps the pending changes and shows the server message instead.
            if (upres.getIsSucceed() == 0) {
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                AppUtils.showToast(upres.getMsg());
                return;
            }
            // The user is reloaded from the application rather than kept from local edits. The
            // pending upload record is cleared only when that reload yields a user.
            user = BCApplication.getInstance().getUser();
            if (user != null) {
                uploadInfo = null;
                if (isModifyArea) {
                    EventBusHelper.getInstance().post(new BoolHolder(true));
                    isModifyArea = false;
                }
                // The hosting activity is assumed to be a CompleteInfoActivity and receives the
                // refreshed user.
                CompleteInfoActivity activity = (CompleteInfoActivity) getActivity();
                AppUtils.showToast(getString(R.string.str_data_modified_suc));
                activity.user = user;
                EventBusHelper.getInstance().
                        post(new StateInfo(true));
                ((BaseActivity) getActivity()).dismissLoadingDialog();
                // When finishActivity is set, this fragment's simple class name is posted so
                // listeners can tell which step finished.
                if (finishActivity)
                    EventBusHelper.getInstance().post(getClass().getSimpleName());
            }
        }
    }

    @Override
    protected View createContentView() {
        infoWidget = new BaseInfoWidget(getActivity());
        return infoWidget;
    }

    /**
     * This step always reports itself as index 0 in setState calls.
     */
    @Override
    public int getCurrentIndex() {
        return 0;
    }
}
