/*
 * Screen for reporting a user or a group: the user picks one of five reason buttons, types a
 * required message and can attach images, and the action bar's submit button uploads everything
 * through UploadClient.reportFiles. Intent extras decide whether the report targets a user or a
 * group. The photo grid and the submit handler share currentSelectImagePathList, where a lone
 * "add" entry marks the empty state and shows the add tile. Opening the image picker needs camera
 * and storage write permission, checked through ReportActivityPermissionsDispatcher, whose results
 * arrive via onRequestPermissionsResult. A successful server reply closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.R;
import com.app.model.response.ReturnMsgResponse;
import com.app.net.UploadClient;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.ReportPhotoAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.widget.HotFixRecyclerView;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ReportActivity extends BCBaseActivity{

    private ReportPhotoAdapter photoAdapter;
    private HotFixRecyclerView rv_report_photo;
    private EditText ed_report;
    private RadioGroup rg_report_layout;
    private RadioButton rb_report_one;
    private RadioButton rb_report_two;
    private RadioButton rb_report_three;
    private RadioButton rb_report_four;
    private RadioButton rb_report_five;

    /**
     * Number of real images chosen; it is reset to the list size after each add or delete, so it
     * stays 0 while the list holds only the "add" placeholder.
     */
    private int currentSelectImageCount = 0;
    /**
     * Upper bound on attached images; the picker is opened with maxSelectImageCount -
     * currentSelectImageCount as its limit, e.g. 3 - 0 = 3 on first use.
     */
    private int maxSelectImageCount = 3;
    /**
     * Backs both the photo grid and the upload; this same instance is passed to
     * ReportPhotoAdapter, so each change here is followed by notifyDataSetChanged.
     */
    private List<String> currentSelectImagePathList = new ArrayList<>();

    private int reportType;//1:人举报；2：群举报
    private String reportObjId;//被举报用户d或群有id
    private String groupCreateUserId;//群创建者id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity_layout);
        // Registered here and released in onDestroy, so each registration has one matching
        // unregister.
        EventBusHelper.getInstance().register(this);

        // A missing extra gives -1, which the submit handler treats like any type other than 1,
        // that is, as a group report.
        reportType = getIntent().getIntExtra("reportType",-1);
        reportObjId = getIntent().getStringExtra("reportObjId");
        groupCreateUserId = getIntent().getStringExtra("groupCreateUserId");

        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(mContext, "btnBack");
                onBackPressed();
            }
        });
        actionBarFragment.setTitle("举报");
        actionBarFragment.setRightButton("提交",new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View v) {

                if (ed_report != null) {
                    String reportMsg = ed_report.getText().toString().trim();
                    // A blank or whitespace-only message blocks submission with a toast; a reason
                    // button is not required, because getReportContentId falls back to -1.
                    if (!StringUtils.isEmpty(reportMsg)) {
                        List<String> path = new ArrayList<>();
                        if (currentSelectImagePathList != null && currentSelectImagePathList.size() != 0) {

                            // The placeholder sits at index 0 only when no image is chosen, so
                            // checking the first entry is enough to tell an empty selection from
                            // real paths.
                            String addStr = currentSelectImagePathList.get(0);
                            if ("add".equals(addStr)) {
                                path.clear();
                            } else {
                                path.addAll(currentSelectImagePathList);
                            }
                        }
                        int reportContentId = getReportContentId();
                        LogUtil.log("Test","reportContentId:"+reportContentId);
                        // A user report sends the group fields as empty strings; a group report
                        // leaves uId empty and sends the creator id along.
                        if(reportType == 1){
                            getReportSubmit(reportObjId,"","",reportContentId,reportMsg,path);
                        }else{
                            getReportSubmit("",reportObjId,groupCreateUserId,reportContentId,reportMsg,path);
                        }
                    }else{
                        AppUtils.showToast("请输入举报理由");
                    }
                }
            }
        });

        rg_report_layout = (RadioGroup) findViewById(R.id.rg_report_layout);
        rb_report_one = (RadioButton) findViewById(R.id.rb_report_one);
        rb_report_two = (RadioButton) findViewById(R.id.rb_report_two);
        rb_report_three = (RadioButton) findViewById(R.id.rb_report_three);
        rb_report_four = (RadioButton) findViewById(R.id.rb_report_four);
        rb_report_five = (RadioButton) findViewById(R.id.rb_report_five);
        ed_report = (EditText) findViewById(R.id.ed_report);

        rg_report_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });

        rv_report_photo = (HotFixRecyclerView)findViewById(R.id.rv_report_photo);
        // Seed the list with the placeholder so the grid shows the add tile before any image is
        // picked.
        currentSelectImagePathList.add("add");
        photoAdapter = new ReportPhotoAdapter(currentSelectImagePathList, new ReportPhotoAdapter.OnClickDeleteImgListener() {
            @Override
            public void onClickDeleteImg(String path,int position) {
                // Example: with two images, deleting position 0 leaves one path and a count of 1;
                // deleting that one leaves an empty list and a count of 0, and the placeholder is
                // added back so the add tile returns.
                currentSelectImagePathList.remove(position);
                currentSelectImageCount = currentSelectImagePathList.size();
                if(currentSelectImagePathList.isEmpty()){
                    currentSelectImagePathList.add("add");
                }
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoAdapter.setOnItemListener(new ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (currentSelectImagePathList != null && currentSelectImagePathList.size() != 0) {
                    String addStr = currentSelectImagePathList.get(0);
                    // A tap while only the placeholder is present opens the picker; a tap on a
                    // real image opens the preview at that position.
                    if ("add".equals(addStr)) {
                        if(checkPermission()) {
                            if (currentSelectImagePathList == null) {
                                currentSelectImagePathList = new ArrayList<String>();
                            }
                            showInsertMultiplePictureDialog(maxSelectImageCount - currentSelectImageCount, new InsertPictureDialog.OnAddImageFinishListener() {
                                @Override
                                public void onAddImageFinish(ArrayList<String> pathList) {
                                    // Drop the placeholder before appending, so the list holds
                                    // only real paths and index 0 is no longer "add".
                                    currentSelectImagePathList.remove("add");
                                    currentSelectImagePathList.addAll(pathList);
                                    currentSelectImageCount = currentSelectImagePathList.size();
                                    photoAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        jumpImagePreviewActivity(position, currentSelectImagePathList);
                    }
                }
            }
        });
        rv_report_photo.stopScroll();
        // Three columns, so up to three chosen images fit on one row.
        rv_report_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rv_report_photo.setAdapter(photoAdapter);
    }

    /**
     * Returns 1 to 5 for the first checked reason button in order, or -1 when none is checked.
     */
    private int getReportContentId(){
        if(rb_report_one.isChecked()){
            return 1;
        }else if(rb_report_two.isChecked()){
            return 2;
        }else if(rb_report_three.isChecked()){
            return 3;
        }else if(rb_report_four.isChecked()){
            return 4;
        }else if(rb_report_five.isChecked()){
            return 5;
        }
        return -1;
    }

    /**
     * Shows the loading dialog, builds the form fields and passes them with the file paths to
     * UploadClient.reportFiles; both callbacks move their toasts and finish() onto the main thread
     * with runOnUiThread.
     */
    public void getReportSubmit(String uId,String groupId,String groupCreateUserId,int contentId,String content,List<String> filePathList) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("uId", uId);
        params.put("groupId", groupId);
        params.put("groupCreateUserId", groupCreateUserId);
        // Holds -1 when no reason button was checked.
        params.put("contentId", contentId);
        params.put("content", content);
        UploadClient.reportFiles(params, filePathList, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The exception message is read as a status code: three listed codes each
                        // get their own toast, a null or empty message gets the generic failure
                        // toast, and any other message is only logged.
                        String exceptionCode = e.getMessage();
                        if (StringUtils.isEmpty(exceptionCode)) {
                            AppUtils.showToast("举报失败");
                            return;
                        }
                        LogUtil.log("Test","举报失败："+exceptionCode);
                        if("10002".equals(exceptionCode)){
                            AppUtils.showToast("网络连接失败，请检查网络是否可用");
                        }else if("10003".equals(exceptionCode)){
                            AppUtils.showToast("请选择文件");
                        }else if("10004".equals(exceptionCode)){
                            AppUtils.showToast("文件异常");
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    dismissLoadingDialog();
                    // The body is read into a string before the UI work is posted; if the read
                    // fails, the outer catch shows the failure toast.
                    final String json = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!StringUtils.isEmpty(json)) {
                                    LogUtil.log("Test","举报onResponse:"+json);
                                    Gson gson = new Gson();
                                    ReturnMsgResponse returnMsgResponse = gson.fromJson(json, ReturnMsgResponse.class);
                                    if (returnMsgResponse != null) {
                                        AppUtils.showToast(returnMsgResponse.getMsg());
                                        // The server's message is shown whatever the outcome, but
                                        // only isSucceed == 1 closes the screen; any other value
                                        // leaves the form open for another try.
                                        if (returnMsgResponse.getIsSucceed() == 1) {
                                            finish();
                                        }
                                    }
                                } else {
                                    LogUtil.log("Test","举报失败 json == null");
                                    AppUtils.showToast("举报失败");
                                }
                            } catch (Exception e) {
                                // Malformed JSON or any other error while parsing ends here with
                                // the generic failure toast.
                                e.printStackTrace();
                                LogUtil.log("Test","举报Exception:"+e.toString());
                                AppUtils.showToast("举报失败");
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.log("Test","举报Exception:"+e.toString());
                            AppUtils.showToast("举报失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Left empty: the dispatcher calls it on a grant, but the picker opens only on a later tap.
     */
    @Override
    @NeedsPermission({ "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void needs() {
    }

    @Override
    @OnShowRationale({ "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void showRationale(PermissionRequest request) {
        // Skips any explanation and goes straight to the system permission dialog.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({ "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void denied() {
        // Shown when the user refuses but can still be asked again; neverAskAgain is empty, so a
        // permanent refusal shows no message.
        AppUtils.showToast(""+getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain({ "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void neverAskAgain() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never learns the outcome, and none of needs(),
        // denied() or neverAskAgain() runs.
        ReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Checks both permissions directly; when either is missing it starts the dispatcher's request
     * and returns false, so the current tap opens nothing.
     */
    private boolean checkPermission() {
        boolean granted = CommonUtil.hasPermission(this,android.Manifest.permission.CAMERA) &&
                CommonUtil.hasPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(!granted){
            ReportActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return granted;
    }

}
