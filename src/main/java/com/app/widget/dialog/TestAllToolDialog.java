/*
 * Offers a developer settings popup for switching the API environment, overriding the cached fid
 * and setting a location. onCreateView seeds the province, city and area from fixed pairs, shows
 * the current API host and fid, and fills selectedArea through updateAddressText. The environment
 * row opens a two-item picker, and the address row opens ChangeResidenceDialog, whose callback
 * replaces the pairs and refreshes the text. Save writes the entered values into BCApplication and
 * builds a LocationInfo from selectedArea. The environment picker is built on the activity that
 * only showDialog assigns, so opening the dialog through plain show leaves that reference null.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.LocationInfo;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.base.util.text.StringUtils;
import com.base.util.callback.ResponseCallback;

public class TestAllToolDialog extends DialogFragment implements View.OnClickListener, ResponseCallback {
    /**
     * Assigned only in showDialog. The environment picker's AlertDialog is built from it.
     */
    private BCBaseActivity activity;
    /**
     * Created in onCreateView and filled by updateAddressText. Save reads its three names to build
     * the location.
     */
    private Area selectedArea;
    private TextView envText;
    private TextView fidEdit;
    private TextView addressText;
    /**
     * Current province, city and area choices. They are public, so other classes can read or
     * replace them. The residence picker's callback also replaces them.
     */
    public IdNamePair province;
    public IdNamePair city;
    public IdNamePair area;

    public static TestAllToolDialog newInstance() {
        TestAllToolDialog dialog = new TestAllToolDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_all_tool_layout, container, false);
        // The pairs are seeded here, before updateAddressText runs at the end of this method, so
        // the address text and selectedArea start from these defaults.
        selectedArea = new Area();
        province = new IdNamePair();
        province.setId("9");
        province.setName("浙江");
        city = new IdNamePair();
        city.setId("90");
        city.setName("杭州");
        area = new IdNamePair();
        area.setId("921");
        area.setName("市区");
        envText = (TextView) view.findViewById(R.id.tv_test_env);
        // The field is declared as TextView although the view is an EditText, so later code only
        // reads it through getText.
        fidEdit = (EditText) view.findViewById(R.id.et_test_fid);
        addressText = (TextView) view.findViewById(R.id.tv_test_address);
        envText.setText(AppUtils.getApiHost());
        fidEdit.setText(BCApplication.getInstance().getFid());
        RelativeLayout rl_env = (RelativeLayout)view.findViewById(R.id.rv_test_env);
        rl_env.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an item only copies its label into envText. Nothing is stored until Save
                // is pressed.
                final CharSequence[] envs = {"product","test"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                        .setTitle("选择环境")
                        .setIcon(R.drawable.ic_launcher)
                        .setItems(envs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String env = envs[which].toString();
                                envText.setText(env);
                            }
                        });
                alertDialogBuilder.show();
            }
        });
        RelativeLayout rl_address = (RelativeLayout)view.findViewById(R.id.rv_test_address);
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResidenceDialog();
            }
        });
        Button btn_save = (Button)view.findViewById(R.id.btn_test_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so whitespace-only input counts as empty and skips its
                // update. A non-empty environment label is passed to setDeviceId.
                String env = envText.getText().toString().trim();
                String fid = fidEdit.getText().toString().trim();
                if(!StringUtils.isEmpty(env)){
                    BCApplication.getInstance().setDeviceId(env);
                }
                if(!StringUtils.isEmpty(fid)){
                    // The new fid is cached first and initPlatformInfo runs after it, so the
                    // platform info is rebuilt from the new value.
                    BCApplication.getInstance().setCachedFid(fid);
                    BCApplication.getInstance().initPlatformInfo();
                }
                if(selectedArea != null) {
                    // Appending an empty string turns each name into a String, so a null name is
                    // passed as the text null.
                    LocationInfo location = new LocationInfo("",selectedArea.getProvinceName()+"",selectedArea.getCityName()+"",selectedArea.getAreaName()+"","","","",0d,0d,0f,0, 161,"");
                    BCApplication.getInstance().setLocation(location);
                }
                AppUtils.showToast("保存成功");
                dismiss();
            }
        });
        updateAddressText();
        return view;
    }

    private void showResidenceDialog() {
        // The picker opens on the current pairs. Inside the callback the parameters shadow the
        // fields, so the writes go through TestAllToolDialog.this.
        ChangeResidenceDialog fragment = ChangeResidenceDialog.newInstance("change_home_range", province, city, area);
        fragment.show(getFragmentManager(), "dialog");
        fragment.setCallback(new ChangeResidenceDialog.ResultCallback() {
            @Override
            public void onComplete(Object province, Object city, Object area) {
                // A null or non-IdNamePair value leaves the previous choice in place, so a partial
                // result replaces only what it carries.
                if (province != null && province instanceof IdNamePair) {
                    TestAllToolDialog.this.province = (IdNamePair) province;
                }
                if (city != null && city instanceof IdNamePair) {
                    TestAllToolDialog.this.city = (IdNamePair) city;
                }
                if (area != null && area instanceof IdNamePair) {
                    TestAllToolDialog.this.area = (IdNamePair) area;
                }
                updateAddressText();
            }
        });
    }

    private void updateAddressText() {
        if (province != null && city != null) {
            // The names are joined with no separator. For example, the defaults give the province,
            // city and area names as one string.
            String text = province.getName() + city.getName() + area.getName();
            addressText.setText(text);
        }
        if (province != null && city != null) {
            selectedArea.setProvinceName(province.getName());
            try {
                // Ids are parsed to int, and a non-numeric id falls back to 0. For example, the
                // seeded "90" gives city id 90, while an empty id gives 0.
                selectedArea.setProvinceId(Integer.valueOf(province.getId()));
            } catch (NumberFormatException e) {
                selectedArea.setProvinceId(0);
            }
            try {
                selectedArea.setCityId(Integer.valueOf(city.getId()));
            } catch (NumberFormatException e) {
                selectedArea.setCityId(0);
            }
            selectedArea.setCityName(city.getName());
            try {
                selectedArea.setAreaId(Integer.valueOf(area.getId()));
            } catch (NumberFormatException e) {
                selectedArea.setAreaId(0);
            }
            selectedArea.setAreaName(area.getName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
     * Casts the context to BCBaseActivity, so the caller must pass that activity type. Nothing
     * happens when the activity is finishing or the manager is null.
     */
    public void showDialog(FragmentManager manager, Context context) {
        this.activity = (BCBaseActivity) context;
        if(activity != null && !activity.isFinishing()
                && manager != null) {
            try {
                // The isAdded check stops a second call from adding the same fragment again. If
                // showing throws, a commit that allows state loss is used instead.
                if(!isAdded()) {
                    show(manager, "dialog");
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if(!isAdded()) {
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(this, "dialog");
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns the commit id, or -1 when the commit throws IllegalStateException.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object response) {

    }

    @Override
    public void onFailure(String url, Throwable error, int errorCode, String msg) {

    }
}
