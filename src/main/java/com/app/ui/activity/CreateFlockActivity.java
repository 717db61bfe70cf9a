/*
 * Lets the user create a chat group by choosing a cover image, a name, a province-city location
 * and an introduction, then sending them to the server. initData builds the province and city
 * lists once from two bundled assets, and a two-column picker shows them. Picking a row stores the
 * label text and looks up the province, city and area ids. A picked cover is copied and compressed
 * off the main thread, and the result is kept open as inputStream, which checkAndCreateFlock
 * requires before it builds the request. The server reply arrives through the ResponseCallback
 * methods, which either open the new group's chat or branch on failure codes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.model.request.CreateFlockRequest;
import com.app.model.response.CityBean;
import com.app.model.response.CreateFlockResponse;
import com.app.model.response.ProvinceBean;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.util.AppUtils;
import com.app.util.ImageLoader;
import com.app.util.LogHelper;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.image.ImageCompressor;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.base.widget.LoadingDialog;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CreateFlockActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    private ImageView imgLeftBack;
    private EditText etName;
    private TextView tvLocation;
    private EditText etIntroduce;
    private Button btnCreateFlock;
    private LinearLayout bgFlock;
    private TextView tvTitle;
    /**
     * Trimmed form values, refreshed by initStr on each create attempt.
     */
    private String strName,strLocation,strIntroduce;
    private ImageView flockBackground,imgFlockBg;
    /**
     * Parsed asset data: initData fills both fields, and location() re-parses and overwrites them
     * on every pick.
     */
    private CityBean cityBean;
    private ProvinceBean provinceBean;
    private OptionsPickerView pvOptions;
    /**
     * City list of the province last visited by initData's loop, so after initData it holds the
     * last province's cities; cityAddArea reads it.
     */
    private List<CityBean.ArrayBean.CityListBean> city;
    /**
     * First picker column: one province name per entry, in the order of the province asset.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Second picker column, indexed like options1Items; for the four municipalities it holds
     * districts, for other provinces city names.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<String> city_areaList;
    /**
     * proId comes from the picker position. cityId and areaId are written by location() when a
     * location is picked, and areaId is set only for the four named municipalities.
     */
    private String areaId,proId,cityId,imageSuffix;
    /**
     * Pieces of the location text split on "-", e.g. "A-B" gives {"A", "B"}.
     */
    private String[] split;
    /**
     * Stays null until a compressed cover is ready; checkAndCreateFlock treats null as "no cover chosen".
     */
    private InputStream inputStream=null;
    /**
     * File name taken from the picked image path and sent with the request.
     */
    private String fileName=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true, R.color.white, false);
        setContentView(R.layout.activity_create_flock);
        initView();
        initData();
        initClick();
    }

    @Override
    protected void onDestroy() {
        // The cover stream stays open from compression until the screen leaves, so it is closed
        // here.
        closeInputStream();
        super.onDestroy();
    }

    private void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
    }

    public void initView() {
        flockBackground = (ImageView)findViewById(R.id.img_flock_bg_big);
        imgFlockBg = (ImageView) findViewById(R.id.img_flock_bg);
        imgLeftBack = (ImageView) findViewById(R.id.title_back);
        bgFlock = (LinearLayout) findViewById(R.id.ll_flock_bg);
        etName = (EditText) findViewById(R.id.et_flock_name);
        tvLocation = (TextView) findViewById(R.id.tv_flock_location);
        etIntroduce = (EditText) findViewById(R.id.et_flock_introduce);
        btnCreateFlock = (Button) findViewById(R.id.btn_create_flock);
        tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(getResources().getString(R.string.chat_create_flock));
    }

    public void initClick() {
        imgLeftBack.setOnClickListener(this);
        btnCreateFlock.setOnClickListener(this);
        bgFlock.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
    }

    public void initStr() {
        strName = etName.getText().toString().trim();
        strLocation = tvLocation.getText().toString().trim();
        split = strLocation.split("-");
        strIntroduce = etIntroduce.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            if (AppUtils.isKeyboardVisible(getWindow())) {
                AppUtils.hideKeyboard(this, getWindow());
            }
            finish();
        }
        if (view.getId() == R.id.btn_create_flock) {
            checkAndCreateFlock();
        }
        if (view.getId() == R.id.ll_flock_bg) {
           loadHead();
        } else if (view.getId() == R.id.img_flock_bg_big) {
            loadHead();
        }else if(view.getId()== R.id.tv_flock_location){

            if (etName.isFocusable() || etIntroduce.isFocusable()) {
                if (AppUtils.isKeyboardVisible(getWindow())) {
                    AppUtils.hideKeyboard(this, getWindow());
                }
            }
            initPickerView();
        }
    }

   // 群信息非空判断
    public void checkAndCreateFlock(){
        // Checks run in the order cover, name, location, introduction; the first missing value
        // shows its toast and stops, so at most one message appears per tap.
        initStr();
        if (null==inputStream){
            Toast.makeText(this,"请选择群封面",Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(strName)){
            Toast.makeText(this,"群名称不能为空",Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(strLocation)){
            Toast.makeText(this,"群地点不能为空",Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(strIntroduce)){
            Toast.makeText(this,"群介绍不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // location() resets areaId to null and fills it only for municipalities, so other
        // locations send it as an empty string.
        if (TextUtils.isEmpty(areaId)){
            areaId = "";
        }
        // The open cover stream itself goes into the request; it is not closed here, only when a
        // new cover replaces it or in onDestroy.
        CreateFlockRequest request = new CreateFlockRequest( inputStream, strName, proId, cityId, areaId, strIntroduce,fileName);
        // Progress and the result come back to this activity through onResponeStart, onSuccess and
        // onFailure.
        ApiManager.getInstance().createGroup(request, CreateFlockResponse.class, this);
    }

    //加载并选中群封面图片
    public void loadHead() {
        // The picker opens only when all three permissions are already held. Otherwise a request
        // starts, and because needs() is empty, the user taps the cover area again after granting.
        if (checkPermissionCreateFlock()) {
            showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageListener() {
                @Override
                public void onAddImageFinish(final String imgPath, final Uri uri, Bitmap bitmap) {
                    com.wbtech.ums.UmsAgent.onEvent(mContext, "userImageClick");
                    if (StringUtils.isEmpty(imgPath)) {
                        return;
                    }
                    fileName = FileUtils.getFileName(imgPath);
                    try {
                        // Swaps the small placeholder for the large preview.
                        imgFlockBg.setVisibility(View.GONE);
                        if(flockBackground.getVisibility()!=View.VISIBLE){
                            flockBackground.setVisibility(View.VISIBLE);
                        }
                        // Compression runs asynchronously, so the preview below appears while
                        // inputStream may still be null or hold the previous cover.
                        setImageZip(imgPath);
                        ImageLoader.getInstance().displayImage(CreateFlockActivity.this, flockBackground, imgPath,0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 压缩图片
     * @param imgPath
     */
    public void  setImageZip(final String imgPath){
        // The loading dialog stays up until onSuccess or onError dismisses it.
        showLoadingDialog();
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                File file = new File(imgPath);
                String dir = FileUtils.getCacheDir(CreateFlockActivity.this).getAbsolutePath() + "/image/";
                File dirFile = new File(dir);
                String root_dir = dirFile.getAbsolutePath();
                // Each pick gets its own cache file named by System.currentTimeMillis(), so
                // earlier compressed covers are not overwritten.
                final String flePath = root_dir + "/" + System.currentTimeMillis() + ".jpg";
                File tmpFile = new File(flePath);
                // Compression then writes into this cache copy, leaving the picked file unchanged;
                // the copy is skipped only if a file with that name already exists.
                if (!tmpFile.exists()) {
                    FileUtils.copyFile(imgPath, flePath);
                }
                LogUtil.debug("sendImageToServer => " + flePath);
                file = new File(flePath);
                Bitmap bitmap = ImageCompressor.decodeFile(flePath);
                // The decoded bitmap is compressed back into the copy, with 1024 * 1024 =
                // 1,048,576 passed as the third argument.
                ImageCompressor.compress(bitmap, file, 1024 * 1024);
                return flePath;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(String flePath) {
                        try {
                            dismissLoadingDialog();
                            // From here on, checkAndCreateFlock accepts the cover and sends this stream.
                            closeInputStream();
                            inputStream = new FileInputStream(new File(flePath));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure, inputStream is cleared, so checkAndCreateFlock asks for a cover again.
                        dismissLoadingDialog();
                        closeInputStream();
                        Toast.makeText(CreateFlockActivity.this,"群封面处理失败，请重新选择",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Builds a new picker on every tap from options1Items and options2Items, so initData must have
     * filled them first.
     */
    public void initPickerView() {

        //条件选择器初始化
        pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + "-"
                        + options2Items.get(options1).get(option2);
                tvLocation.setText(tx);
                // proId is the 1-based position of the province in the asset list, e.g. index 2
                // gives "3", so it depends on the asset order.
                proId = String.valueOf(options1+1);
                // Looks up cityId and areaId by the picked names. These fields are set
                // before this call returns.
                location(options1Items.get(options1),options2Items.get(options1).get(option2));

            }
        })
                .setSubmitColor(getResources().getColor(R.color.color_FFEC8B))//确定按钮文字颜色
                .setTitleBgColor(Color.BLACK)//标题背景颜色
                .setTextColorCenter(Color.BLACK)//滚轮文字颜色
                .setDividerColor(Color.BLACK)//分割线的颜色
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();

    }
    //数据初始化
    public void initData(){
        // Both assets are read and parsed on the main thread during onCreate.
        String cityJson = FileUtils.readAsset(mContext,"area.txt",false);
        String pro = FileUtils.readAsset(mContext, "getProvinceList.dat", false);
        cityBean = new Gson().fromJson(cityJson, CityBean.class);
        provinceBean = new Gson().fromJson(pro,ProvinceBean.class);
        List<ProvinceBean.ArrayBean> provinceBeanArray = provinceBean.getArray();
        for (int i = 0;i<provinceBeanArray.size();i++){
            //添加省份
            String name = provinceBeanArray.get(i).getName();
            options1Items.add(name);
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）

            // Province i in one asset is matched to entry i in the other by position, so both
            // assets need the same province order and cityBean at least as many entries.
            city = cityBean.getArray().get(i).getCityList();
            //直辖市分区
            CityBean.ArrayBean arrayBean =  cityBean.getArray().get(i);
            for (int j =0 ;j<city.size();j++){
                String cityLists = city.get(j).getName();
                // For the four municipalities the second column lists districts instead of cities,
                // flattening the districts of all their cities into one list.
                if (arrayBean.getName().equals("北京")||arrayBean.getName().equals("上海")||arrayBean.getName().equals("天津")
                        ||arrayBean.getName().equals("重庆")){
                    List<CityBean.ArrayBean.CityListBean.AreaListBean> areaList = this.city.get(j).getAreaList();
                    for (int k =0;k<areaList.size();k++){
                        String areaName = areaList.get(k).getName();
                        cityList.add(areaName);
                    }
                }else{
                    cityList.add(cityLists);
                }
            }
            options2Items.add(cityList);
        }
    }
    //市区添加
    public void cityAddArea(int position,ArrayList<String> area){
        for (int i = 0;i<city.get(position).getAreaList().size();i++){
            String name = city.get(position).getAreaList().get(i).getName();
            area.add(name);
        }
    }
    //地点数据初始化
    public void location(final String strPro,final String strCity){
        new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a non-municipality pick does not keep a district id from an
                // earlier pick.
                areaId = null;
                String city = FileUtils.readAsset(mContext, "area.txt", false);
                String pro = FileUtils.readAsset(mContext, "getProvinceList.dat", false);
                cityBean = new Gson().fromJson(city, CityBean.class);
                provinceBean = new Gson().fromJson(pro,ProvinceBean.class);
                List<ProvinceBean.ArrayBean> provinceBeanArray = provinceBean.getArray();
                for (int i = 0;i<provinceBeanArray.size();i++){
                    if (!provinceBeanArray.get(i).getName().equals(strPro)) {
                        continue;
                    }
                    List<CityBean.ArrayBean.CityListBean> cityList = cityBean.getArray().get(i).getCityList();
                    for (int j =0;j<cityList.size();j++){
                        if(strPro.equals("北京")||strPro.equals("上海")||strPro.equals("天津")||strPro.equals("重庆")){
                            // cityId is overwritten for each city scanned, so on return it is the
                            // city whose district matched; if no name matches, cityId keeps its
                            // earlier value.
                            cityId =String.valueOf(cityList.get(j).getId());
                            for (int k = 0; k < cityList.get(j).getAreaList().size(); k++) {
                                if (cityList.get(j).getAreaList().get(k).getName().equals(strCity)) {
                                    areaId = String.valueOf(cityList.get(j).getAreaList().get(k).getId());
                                    return;
                                }
                            }
                        }else{
                            if (cityList.get(j).getName().equals(strCity)){
                                cityId = String.valueOf(cityList.get(j).getId());
                                return;
                            }
                        }
                    }
                }
            }
        }.run();
    }

    @Override
    public void onResponeStart(final String apiName) {
        showLoadingDialog();
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(CreateFlockActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onSuccess(String callName, Object obj) {
        dismissLoadingDialog();
        // Code 1 opens the new group's chat with its fuid and creator id, shows the server message
        // and closes this screen. -6 calls jumpBuyService(0, "14") and -5 calls
        // showPayDiamondDialog("14"). Any other code only shows the message.
        if (null != obj && (obj instanceof CreateFlockResponse)) {
            CreateFlockResponse response = (CreateFlockResponse) obj;
            if (response.getIsSucceed() == 1) {
                jumpChatFlockPager(response.getReturnGroup().getFuid(), response.getReturnGroup().getGroupCreateUserId());
                AppUtils.showToast(response.getMsg(), Toast.LENGTH_SHORT);
                finish();
            } else if (response.getIsSucceed() == -6) {
                jumpBuyService(0, "14");
            } else if (response.getIsSucceed() == -5) {
                showPayDiamondDialog("14");
            } else {
                AppUtils.showToast(response.getMsg(), Toast.LENGTH_SHORT);
            }
        }
        LogHelper.log("onSuccess");
    }

    @Override
    public void onFailure(String callName, Throwable error, int errorNo, String strMsg) {
        // Shows a fixed network message; the server text goes only to the log.
        dismissLoadingDialog();
        AppUtils.showToast("" + getString(R.string.str_network_b));
        LogHelper.log(strMsg);
    }

    @Override
    public void onLoading(String s, long total, long current) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls needs, neverAskAgain or denied.
        CreateFlockActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @NeedsPermission(value = {android.Manifest.permission.CAMERA
            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO})
    public void needs() {

    }

    /**
     * Shows no explanation and asks for the permissions right away.
     */
    @Override
    @OnShowRationale(value = {android.Manifest.permission.CAMERA
            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        request.proceed();
    }

    @Override
    @OnPermissionDenied(value = {android.Manifest.permission.CAMERA
            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain(value = {android.Manifest.permission.CAMERA
            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    /**
     * Returns true only if the camera, storage and audio permissions are all held; otherwise it
     * starts the dispatcher's request and returns false for this tap.
     */
    private boolean checkPermissionCreateFlock() {
        boolean hasPermission = false;
        if (CommonUtil.hasPermission(this, android.Manifest.permission.CAMERA)
                && CommonUtil.hasPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonUtil.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)
                ) {
            hasPermission = true;
        }
        if (!hasPermission) {
            CreateFlockActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return hasPermission;
    }
}
