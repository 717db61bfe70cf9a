/*
 * Lets the user pick videos from the device's external media store. onCreate reads the maximum and
 * minimum selection counts from the intent, sets up the grid and action bar, then starts a
 * background thread. That thread queries MediaStore video rows newest first, drops entries under
 * 10 KB, and groups paths both under a catch-all key and under their parent directory name. The
 * grouping map is shared with the main thread and guarded by the activity's monitor. When the scan
 * ends, a main-thread Handler dismisses the progress dialog, and loadAllImage selects the first
 * group and feeds its paths to the adapter. The adapter reports selections through
 * onSelectedImages, which updates the action bar counter; confirming returns them under
 * "listImage", while a camera result is returned as video and cover paths.
 */
package com.app.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.VideoSelectorAdapter;
import com.base.BaseApplication;
import com.app.R;
import com.base.ui.fragment.ActionBarFragment;
import com.base.util.LogUtil;
import com.base.util.image.ImageCompressor;
import com.base.util.text.StringUtils;
import com.imageselector.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频选择页，支持单选与多选
 */
public class VideoSelectorActivity extends BCBaseActivity implements VideoSelectorAdapter.ISelectedImage {

    private ActionBarFragment actionBarFragment;

    /**
     * Static, so the value is shared by every instance; onCreate overwrites it from the intent
     * each time, and a value above 1 turns on the multi-select confirm button.
     */
    public static int SELECTED_MAX_IMAGE_NUM = 1;//默认最大选择的视频数量
    /**
     * Any value of 0 or below means no minimum, because onSelectedImages only applies the check
     * when it is greater than 0.
     */
    public static int SELECTED_MIN_IMAGE_NUM = -1;//默认最小选择的视频数量
    public static String MAX_SECONDS = "30";
    private GridView mGirdView;//展示视频的gridView
    private VideoSelectorAdapter mAdapter;//适配器
    /**
     * Filled from mGruopMap at the end of the scan, one entry per map key in insertion order.
     */
    private List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();//文件夹的目录
    private ProgressDialog mProgressDialog;
    private int mScreenHeight;
    // 临时 分组所有文件夹目录
    private LinkedHashMap<String, List<String>> mGruopMap = new LinkedHashMap<String, List<String>>();
    /**
     * Key of the catch-all group; it is also shown as the title and inserted as a placeholder
     * first item in that group's list.
     */
    private String mTotalDirName = "所有视频";

    /**
     * Rows whose reported SIZE is below 10240 bytes are skipped during the scan.
     */
    private static final int IMAGE_MIN_SIZE = 1024 * 10;//最小视频过滤文件大小，10 K
    /**
     * Holds the list handed over by the adapter callback; it is read when the confirm button is
     * tapped.
     */
    private List<String> mSelectedImages;//已选中的视频地址

    /**
     * Created on the main thread, so the scan thread's message is handled there. Any message
     * triggers it, and it returns early once onDestroy has nulled the dialog, so a late message
     * after destroy does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (mProgressDialog == null) {
                return false;
            }
            mProgressDialog.dismiss();
            LogUtil.info("扫描视频完成");
            loadAllImage();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_selector_layout);
        // Called directly so the saved capture path is put back into path before the views are
        // built and the scan starts.
        onRestoreInstanceState(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;

        // Defaults to 1, which means single-select mode with no confirm button.
        SELECTED_MAX_IMAGE_NUM = getIntent().getIntExtra("selectMaxNum", 1);

        SELECTED_MIN_IMAGE_NUM = getIntent().getIntExtra("selectMinMum", -1);

        // initView must come before getImages, because loadAllImage and selected use mGirdView;
        // initActionBar must come first so selected can set the title.
        initView();
        initActionBar();
        getImages();
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        // Uses the same lock as the scan thread. Nulling both collections makes the thread's null
        // check on mGruopMap skip further rows and skip the completion message.
        synchronized (this) {
        mImageFloders.clear();
        mImageFloders = null;
        mGruopMap.clear();
        mGruopMap = null;
        }
        if(mAdapter != null) {
            mAdapter.clearData();
            mAdapter = null;
        }
        if(mSelectedImages != null){
            mSelectedImages.clear();
        }
    }



    private void initActionBar(){
        actionBarFragment = (ActionBarFragment)getSupportFragmentManager().findFragmentById(R.id.image_selector_action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back, new ActionBarFragment.ActionBarClickListener() {
            @Override
            public void onClick(View view) {
                VideoSelectorActivity.this.finish();
            }
        });

        // The counter and confirm button exist only in multi-select mode.
        if(SELECTED_MAX_IMAGE_NUM > 1){
            actionBarFragment.setRightText("已选0/" + SELECTED_MAX_IMAGE_NUM, new ActionBarFragment.ActionBarClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping with nothing selected does nothing. Otherwise the selection is
                    // copied into an ArrayList, returned under "listImage", and the activity
                    // finishes.
                    if(mSelectedImages != null && mSelectedImages.size() > 0){
                        Intent data = new Intent();
                        ArrayList<String> list = new ArrayList<String>();
                        list.addAll(mSelectedImages);
                        data.putExtra("listImage",list);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
            // Converted pixel sizes: 10dp is used for horizontal padding, and 2dp is used for
            // vertical padding and, through padding_12, as the text size.
            int padding_10 = (int)ImageCompressor.dpToPx(BaseApplication.getAppContext(), TypedValue.COMPLEX_UNIT_DIP, 10f);
            int padding_4 = (int)ImageCompressor.dpToPx(BaseApplication.getAppContext(), TypedValue.COMPLEX_UNIT_DIP, 2f);
            int padding_12 = (int)ImageCompressor.dpToPx(BaseApplication.getAppContext(), TypedValue.COMPLEX_UNIT_DIP, 2f);
            actionBarFragment.setRightTextSize(padding_12);
            actionBarFragment.setRightPadding(padding_10,padding_4,padding_10,padding_4);
            actionBarFragment.setRightBackground(R.drawable.cf_actionbar_right_bg);
            actionBarFragment.setRightTextColor(ColorStateList.valueOf(getResources().getColor(R.color.cf_actionbar_right_text_color_selector)));
            // Stays disabled until onSelectedImages reports a count that passes the minimum.
            actionBarFragment.setRightEnabled(false);
        }
    }

    private void loadAllImage(){
        // When the scan found nothing, the grid still gets an adapter whose only item is the
        // catch-all placeholder name.
        if(mImageFloders == null || mImageFloders.size() == 0){
            Toast.makeText(getApplicationContext(),"一个视频没扫描到",Toast.LENGTH_SHORT).show();
            if(mAdapter == null) {
                mAdapter = new VideoSelectorAdapter(this);
                mGirdView.setAdapter(mAdapter);
            }
            List<String> files = new ArrayList<String>();
            files.add(0, mTotalDirName);
            mAdapter.setData(files);
            return;
        }else{
            // The first folder is always the catch-all group, because the first accepted row puts
            // the catch-all key into the map before its directory key.
            ImageFolder floder = mImageFloders.get(0);
            floder.setSelected(true);
            selected(floder);
            return;
        }
    }

    /**
     * Loading all videos in background
     */
    private void getImages() {
        // Without mounted external storage there is no progress dialog and no scan, so the grid
        // stays without an adapter.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // Sorting by DATE_MODIFIED descending puts the newest video at the head of every
                // group list, and that head becomes the folder's first path.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");

                // The completion message is still sent so the dialog is dismissed and loadAllImage
                // shows the empty state.
                if (mCursor == null) {
                    mHandler.sendEmptyMessage(0x110);
                    return;
                }


                while (mCursor.moveToNext()) {
                    // 获取视频的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    if(StringUtils.isEmpty(path))
                        continue;

                    // 获取该视频的父路径名
                    File parentFile = new File(path).getParentFile();
                    if(parentFile == null )
                        continue;

                    String dirPath = parentFile.getAbsolutePath();
                    long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    if(size < IMAGE_MIN_SIZE){
                        continue;
                    }
                    // The lock is taken per row, so onDestroy can clear the map between rows but
                    // never in the middle of one; after destroy each remaining row is skipped.
                    synchronized (VideoSelectorActivity.this) {
                    if(mGruopMap == null){
                        continue;
                    }

                    // Each accepted path is added both to the catch-all list and to its
                    // directory's list, so the catch-all count equals the number of accepted
                    // videos.
                    if (!mGruopMap.containsKey(mTotalDirName)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGruopMap.put(mTotalDirName, chileList);
                    } else {
                        List<String> chileList = mGruopMap.get(mTotalDirName);
                        chileList.add(path);
                    }

                    if(LogUtil.isDebug){
                        LogUtil.debug("dirPath = " + dirPath + ", size = " + size);
                    }

                    // Only the last path segment is kept, e.g. "/storage/emulated/0/DCIM/Camera"
                    // gives "Camera"; directories that share a last segment end up in one group.
                    String dirName = dirPath.substring(dirPath.lastIndexOf("/") + 1);
                    if (!mGruopMap.containsKey(dirName)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGruopMap.put(dirName, chileList);
                    } else {
                        List<String> chileList = mGruopMap.get(dirName);
                        chileList.add(path);
                    }
                    }
                }
                mCursor.close();
                synchronized (VideoSelectorActivity.this) {
                if(mGruopMap != null ){
                    for (Map.Entry<String, List<String>> entry : mGruopMap.entrySet()) {
                        // Each list was created with a first element, so value.get(0) always
                        // exists. For example, "Camera" with three paths gets count 3 and its
                        // newest path as cover.
                        ImageFolder imageFloder = new ImageFolder();
                        String key = entry.getKey();
                        List<String> value = entry.getValue();
                        imageFloder.setName(key);
                        imageFloder.setCount(value.size());
                        imageFloder.setFirstImagePath(value.get(0));
                        mImageFloders.add(imageFloder);
                    }

                    // 通知Handler扫描视频完成
                    mHandler.sendEmptyMessage(0x110);

                }
                }
            }
        }).start();
    }

    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
    }

    /**
     * 选中文件夹
     */
    public void selected(ImageFolder floder) {

        // The folder name doubles as the map key; an empty name leaves the grid unchanged.
        String title = floder.getName();
        if(TextUtils.isEmpty(title)){
            return;
        }
        if(actionBarFragment != null ){
            actionBarFragment.setTitle(title);
        }

        // Created here on first use, with this activity registered as the selection listener.
        if (mAdapter == null) {
            mAdapter = new VideoSelectorAdapter(this);
            mGirdView.setAdapter(mAdapter);
            mAdapter.setSelectedImageListener(VideoSelectorActivity.this);
        }

        if (mGruopMap != null) {
            List<String> files = mGruopMap.get(title);

            if (mTotalDirName.equals(title)) {
                // Type 1 is only set for the catch-all group in single-select mode.
                if (SELECTED_MAX_IMAGE_NUM == 1) {
                    mAdapter.setType(1);//所有视频的type是1
                }

                if (files != null && files.size() > 0) {
                    // 首项放入目录名，作为占位项
                    if (!files.contains(title)) {
                        files.add(0, title);
                    }
                }
            }

            //提交数据
            mAdapter.setData(files);

        }

    }

    /**
     * 保存当前拍摄视频地址
     *
     * @param outState Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(LogUtil.isDebug){
            LogUtil.trace("onSaveInstanceState mAdapter " + mAdapter);
        }
        if(null != mAdapter){
            // The adapter keeps the path of an in-progress capture; it is saved under "imagePath"
            // only when non-empty, so it survives recreation.
            String path = mAdapter.getmCurrentPhotoPath();
            if(LogUtil.isDebug){
                LogUtil.trace("onSaveInstanceState path " + path);
            }
            if(!StringUtils.isEmpty(path)){//如果拍摄了,保存当前视频地址
                outState.putString("imagePath",path);
            }
        }
    }

    /**
     * 还原保存的当前拍摄视频地址
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null){
            // Read back into the path field under the same "imagePath" key used by
            // onSaveInstanceState.
            path = savedInstanceState.getString("imagePath");
            if(LogUtil.isDebug){
                LogUtil.trace("onRestoreInstanceState path " + path);
            }

        }
    }
    String path = null;

    @Override
    public void onSelectedImages(final List<String> list) {
        mSelectedImages = list;
        if(list != null){
            int index = list.size();
            // Example with minimum 2 and maximum 5: one item shows "已选1/5" disabled, and two items
            // show "确定2/5" enabled. With minimum -1, any non-zero count enables the button. A null
            // list leaves the bar unchanged.
            if(SELECTED_MIN_IMAGE_NUM > 0 && index < SELECTED_MIN_IMAGE_NUM){
                actionBarFragment.setRightTitle("已选" + index + "/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(false);
            }else if(index > 0){
                actionBarFragment.setRightTitle("确定" + index + "/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(true);
            }else{
                actionBarFragment.setRightTitle("已选0/" + SELECTED_MAX_IMAGE_NUM);
                actionBarFragment.setRightEnabled(false);
            }
        }
    }

    /**
     * Request code checked in onActivityResult for the capture screen.
     */
    public static final int CAMERA_RESULT = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with data is handled. Its "param_video_path" and
        // "param_cover_pic_path" extras are returned as "videoPath" and "videoCoverPath" in place
        // of a grid selection.
        if(resultCode == RESULT_OK && requestCode == CAMERA_RESULT  && null != data ){
            Intent intent = new Intent();
            intent.putExtra("videoPath",data.getStringExtra("param_video_path"));
            intent.putExtra("videoCoverPath",data.getStringExtra("param_cover_pic_path"));
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
