/*
 * Composes and sends a post made of text plus at most one kind of attachment: up to six images,
 * one recorded voice clip, or one video. The int trendsPublishType is the shared state that ties
 * everything together: attachment click handlers set it and refuse to mix kinds, the delete
 * handlers reset it, and trendsPublish branches on it to build the matching request for
 * ApiManager, with this activity as the ResponseCallback. Images are copied into the cache and
 * compressed before streaming; a video may be compressed on a background thread, which then posts
 * to mHandler to build the request on the main thread. An optional "vague" toggle marks image and
 * video posts as paid, at a diamond count picked in a dialog. Every attachment action first passes
 * through checkPermission, which asks for camera, storage and audio permissions through the
 * generated dispatcher.
 */
package com.app.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;




import com.app.BCApplication;
import com.app.net.ApiManager;
import com.app.model.TrendsPublishDiamonds;
import com.app.model.request.TrendPublishImagesRequest;
import com.app.model.request.TrendPublishTextRequest;
import com.app.model.request.TrendPublishVideoRequest;
import com.app.model.request.TrendPublishVoiceRequest;
import com.app.model.response.TrendsResponse;
import com.app.ui.BCBaseActivity;
import com.app.ui.adapter.TrendsPublishImageItemAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.ui.fragment.SoundRecordingDialogFragment;
import com.app.util.AppUtils;
import com.app.util.EventBusHelper;
import com.app.util.ImageLoader;
import com.app.util.voice.SoundLevelImageView;
import com.app.util.voice.playback.AudioPlayer;
import com.app.widget.HotFixRecyclerView;
import com.app.widget.dialog.TrendsPublishDialog;
import com.base.util.CommonUtil;
import com.base.util.LogUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;
import com.base.util.image.ImageCompressor;
import com.base.util.text.StringUtils;
import com.base.widget.InsertPictureDialog;
import com.base.widget.InsertVideoDialog;
import com.base.widget.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iceteck.silicompressorr.SiliCompressor;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 发送动态
 */
@RuntimePermissions
public class TrendsPublishActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {
    /**
     * Last stream opened by pictureZip or by sendPicture's success callback. Each call overwrites
     * it, so pictureZip's return value is the only reliable handle to a given image's stream.
     */
    private InputStream inputStream = null;
    /**
     * Request code checked in onActivityResult; a result under this code is expected to carry
     * "videoPath" and "videoCoverPath" extras.
     */
    private int activity_result_code_video = 1000;
    private EditText et_view;
    private LinearLayout ll_sound;
    private SoundLevelImageView iv_sound;
    private ImageView iv_sound_delete;
    private ImageView iv_close;
    private ImageView iv_send;
    private ImageView iv_voice;
    private ImageView iv_photo;
    private ImageView iv_video;
    private LinearLayout ll_vague;
    private TextView tv_vague_tip;
    private HotFixRecyclerView rvImg;
    private RelativeLayout rl_video;
    private ImageView iv_video_cover;
    private ImageView iv_video_play;
    private ImageView iv_video_delete;
    /**
     * Set by the recorder's completion callback. The file is deleted when the voice clip is
     * removed and again in onDestroy.
     */
    private String mSoundsFilePath;
    /**
     * Duration reported by the recorder, sent to the server as a decimal string in the voice
     * request.
     */
    private long mSoundDuration;
    /**
     * Created lazily in startSoundAnimation; stopPlaySound relies on it already existing.
     */
    private ObjectAnimator headerAnimator; // 頭部動畫
    private SoundRecordingDialogFragment mSoundRecordingDialogFragment;
    /**
     * Images may be added while this is 0 or 1, so more can be appended; video and voice may only
     * be added while it is 0.
     */
    private int trendsPublishType = 0;//type为0文字，为1图片,为2语音,为3视频
    private String videoPath;
    private String videoCoverPath;
    private boolean isPlaying = false;
    private AudioPlayer mMediaPlayer;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. A selected video larger than this is run through
     * SiliCompressor before upload.
     */
    private long videoMaxLength = 3 * 1024 * 1024;
    /**
     * Set only by the vague dialog's yes callback and cleared when vague is switched off. Its
     * count becomes the price string.
     */
    private TrendsPublishDiamonds trendsPublishDiamonds;//钻石模糊发布
    /**
     * Chooses isPayReal "1" or "0" for image and video posts; text and voice requests ignore it.
     */
    private boolean isVague = false;
    private TrendsPublishDialog mTrendsPublishDialog;

    private TrendsPublishImageItemAdapter mImgAdapter;
    /**
     * Kept equal to currentSelectImagePathList.size() after every add and delete.
     */
    private int currentSelectImageCount = 0;
    /**
     * Matches the six image slots of TrendPublishImagesRequest. The picker is asked for the
     * remaining room, so 2 selected images allow 4 more.
     */
    private int maxSelectImageCount = 6;
    /**
     * The same list instance is handed to the adapter, and each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<String> currentSelectImagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_publish_activity_layout);

        // Paired with the unregister in onDestroy; onEventMainThread is the receiving method.
        EventBusHelper.getInstance().register(this);
        iv_close = (ImageView) findViewById(R.id.iv_trends_publish_close);
        iv_send = (ImageView) findViewById(R.id.iv_trends_publish_send);
        et_view = (EditText) findViewById(R.id.edit_trends_publish);
        iv_voice = (ImageView) findViewById(R.id.iv_trends_publish_voice);
        iv_photo = (ImageView) findViewById(R.id.iv_trends_publish_photo);
        iv_video = (ImageView) findViewById(R.id.iv_trends_publish_video);
        ll_vague = (LinearLayout) findViewById(R.id.ll_vague);
        tv_vague_tip = (TextView) findViewById(R.id.tv_vague_tip);
        ll_sound = (LinearLayout) findViewById(R.id.ll_sound);
        iv_sound = (SoundLevelImageView) findViewById(R.id.iv_sound);
        iv_sound_delete = (ImageView) findViewById(R.id.iv_sound_delete);
        rvImg = (HotFixRecyclerView) findViewById(R.id.rv);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        iv_video_delete = (ImageView) findViewById(R.id.iv_video_delete);

        iv_close.setOnClickListener(this);
        iv_send.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        ll_vague.setOnClickListener(this);
        iv_sound.setOnClickListener(this);
        iv_sound_delete.setOnClickListener(this);
        iv_video_play.setOnClickListener(this);
        iv_video_delete.setOnClickListener(this);

        // After removing the tapped image, the count is resynced. Removing the last image returns
        // the type to 0, so voice and video become available again.
        mImgAdapter = new TrendsPublishImageItemAdapter(currentSelectImagePathList, new TrendsPublishImageItemAdapter.OnClickDeleteImgListener() {
            @Override
            public void onClickDeleteImg(int position) {
                currentSelectImagePathList.remove(position);
                currentSelectImageCount = currentSelectImagePathList.size();
                if (currentSelectImagePathList.isEmpty()) {
                    trendsPublishType = 0;
                }
                mImgAdapter.notifyDataSetChanged();//更新数据适配器
            }
        });

        // A tapped thumbnail opens the preview at that index, over the whole selection.
        mImgAdapter.setOnItemListener(new ItemListener() {
            @Override
            public void onItemClick(View v, int POSITION) {
                jumpImagePreviewActivity(POSITION, currentSelectImagePathList);
            }
        });

        rvImg.stopScroll();
        // Three columns, so the maximum of six images fills two rows.
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(mImgAdapter);

        // The paid-visibility option is hidden entirely when the user gender value is 0.
        if (BCApplication.getInstance().getUserGender() == 0) {
            ll_vague.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Close and send are matched by resource id; the other views are matched by their own
        // getId, which gives the same ids.
        int viewID = v.getId();
        if (viewID == R.id.iv_trends_publish_close) {//关闭
            finishAvtivity();
        } else if (viewID == R.id.iv_trends_publish_send) {//发布
            trendsPublish();
        } else if (viewID == iv_photo.getId()) {//图片
            // Values 2 and 3 mean a voice clip or video is already attached, so images are refused
            // with a toast.
            if (trendsPublishType > 1) {
                CommonUtil.showToast(getResources().getString(R.string.str_treads_publish_no_same_time_publish_img_tip));
                return;
            }
            // checkPermission returns false and starts the permission request when any of the
            // three permissions is missing. needs() does nothing, so the user must tap again after
            // granting.
            if (checkPermission()) {
                if (currentSelectImagePathList == null) {
                    currentSelectImagePathList = new ArrayList<>();
                }
                // Asks only for the remaining room, e.g. 6 - 2 = 4 when two images are already
                // chosen.
                showInsertMultiplePictureDialog(maxSelectImageCount - currentSelectImageCount, new InsertPictureDialog.OnAddImageFinishListener() {
                    @Override
                    public void onAddImageFinish(ArrayList<String> stringArrayList) {
                        // The grid is shown before the paths are added. The type becomes 1 only if
                        // the list ends up non-empty, so an empty pick from a text-only state
                        // leaves the type at 0.
                        showImgView();
                        currentSelectImagePathList.addAll(stringArrayList);
                        currentSelectImageCount = currentSelectImagePathList.size();
                        mImgAdapter.notifyDataSetChanged();//更新数据适配器
                        if (currentSelectImagePathList.size() > 0) {
                            trendsPublishType = 1;
                        }
                    }
                });
            }
        } else if (viewID == iv_video.getId()) {//视频
            // A second video tap while a video is attached returns silently; images or voice
            // attached produce a toast instead.
            if (trendsPublishType != 0) {
                if (trendsPublishType != 3) {
                    CommonUtil.showToast(getResources().getString(R.string.str_treads_publish_no_same_time_publish_video_tip));
                }
                return;
            }
            if (checkPermission()) {
                showInsertSingleVideoDialog(new InsertVideoDialog.OnAddVideoFinishListener() {
                    @Override
                    public void onAddVideoFinish(String videoPath, String coverPath) {
                        TrendsPublishActivity.this.videoPath = videoPath;
                        TrendsPublishActivity.this.videoCoverPath = coverPath;
                        LogUtil.i("onAddVideoFinish = " + videoPath + "   " + coverPath);
                        // Both the video and the cover path must be non-empty before the post
                        // switches to video mode.
                        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(coverPath)) {
                            trendsPublishType = 3;
                            showVideoView();
                        }
                    }
                }, new InsertVideoDialog.OnVideoDialogCancelListener() {

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else if (viewID == iv_voice.getId()) {//音频
            // Same gating as video: voice may only start from the text-only state, and a repeat
            // tap while a clip exists does nothing.
            if (trendsPublishType != 0) {
                if (trendsPublishType != 2) {
                    CommonUtil.showToast(getResources().getString(R.string.str_treads_publish_no_same_time_publish_voice_tip));
                }
                return;
            }
            if (checkPermission()) {
                // The recorder dialog is built once and reused. Its completion listener stores the
                // file path and duration, shows the voice row and sets the type to 2.
                if (mSoundRecordingDialogFragment == null) {
                    mSoundRecordingDialogFragment = new SoundRecordingDialogFragment(this);
                    mSoundRecordingDialogFragment.setOnRecordCompleteListener(new SoundRecordingDialogFragment.OnRecordCompleteListener() {
                        @Override
                        public void onRecordComplete(String targetPath, long duration) {
                            LogUtil.i("get Voice File Path = " + targetPath);
                            mSoundsFilePath = targetPath;
                            mSoundDuration = duration;
                            showSoundView();
                            trendsPublishType = 2;
                        }
                    });
                }
                // DialogFragment.show on a fragment that is still added throws
                // IllegalStateException, so any leftover instance is removed first.
                if (mSoundRecordingDialogFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mSoundRecordingDialogFragment).commit();
                }
                mSoundRecordingDialogFragment.show(getSupportFragmentManager(), "mSoundRecordingDialogFragment");
            }
        } else if (viewID == iv_sound.getId()) {//播放和暂停声音
            // isPlaying decides the toggle. It is set true by startPlaySound and false by
            // stopPlaySound, pausePlay and the delete handler.
            if (isPlaying) {
                stopPlaySound();
            } else {
                startPlaySound();
            }
        } else if (viewID == iv_sound_delete.getId()) {//删除声音
            // The player is released and the animation cancelled before the recording is deleted,
            // so playback does not continue against a removed file. The static icon is restored
            // for the next recording.
            trendsPublishType = 0;
            releaseMediaPlayer();
            isPlaying = false;
            if (headerAnimator != null) {
                headerAnimator.cancel();
            }
            iv_sound.setImageResource(R.drawable.sound_image_refresh_1);
            deleteSoundFile();
            ll_sound.setVisibility(View.GONE);
        } else if (viewID == ll_vague.getId()) {//模糊
            // Switching on goes through the diamond dialog, which is created once and sets isVague
            // only on yes. Switching off clears the price at once, with no dialog.
            if (!isVague) {
                if (mTrendsPublishDialog == null) {
                    mTrendsPublishDialog = TrendsPublishDialog.newInstance();
                    mTrendsPublishDialog.setYesListener(new TrendsPublishDialog.OnYesClickListener() {
                        @Override
                        public void onYesOnclick(TrendsPublishDiamonds trendsPublishDiamonds) {
                            TrendsPublishActivity.this.trendsPublishDiamonds = trendsPublishDiamonds;
                            isVague = true;
                            updateVagueView();
                            mTrendsPublishDialog.dismiss();
                        }

                        public void onNoOnclick() {
                        }
                    });
                }

                // Prevents a second show while the dialog is already on screen.
                if (!mTrendsPublishDialog.isVisible()) {
                    mTrendsPublishDialog.showWithContext(getSupportFragmentManager(), mContext, "mTrendsPublishDialog");
                }
            } else {
                trendsPublishDiamonds = null;
                isVague = false;
                updateVagueView();
            }
        } else if (viewID == iv_video_delete.getId()) {//删除视频
            // Only the type and the visibility change here; videoPath and videoCoverPath keep
            // their values until the next selection overwrites them.
            trendsPublishType = 0;
            rl_video.setVisibility(View.GONE);
        } else if (viewID == iv_video_play.getId()) {//查看视频
            jumpPlayVedio(videoPath, "");
        }
    }

    /**
     * 图片压缩
     */
    public InputStream pictureZip(final String imgPath) {
        // Runs synchronously on the caller's thread. It copies the image into
        // cache/image/<currentTimeMillis>.jpg, compresses that copy in place with 1048576 (1 MiB)
        // as the size argument, then opens a stream on it.
        String path = "";

        File file = new File(imgPath);
        String targetPath = new File(FileUtils.getCacheDir(this).getAbsolutePath() + "/image/").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

        // If a file with the generated name already exists, the copy is skipped and the existing
        // file is compressed and returned.
        if (!new File(targetPath).exists()) {
            FileUtils.copyImage(imgPath, targetPath);
        }
        path = targetPath;


        LogUtil.d("sendImageToServer => " + path);

        // Compression writes back to the same cache copy, so the user's source image is never
        // modified.
        ImageCompressor.compress(ImageCompressor.decodeBitmap(path), new File(path), 1048576);

        try {
            inputStream = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            // A missing file makes this method return null, which then occupies that image's slot
            // in the request.
            inputStream = null;
            e.printStackTrace();
        }


        return inputStream;
    }


    /**
     * 图片压缩
     */
    public InputStream sendPicture(final String imgPath) {
        // Does the same copy and compress work as pictureZip, but on an io scheduler, and opens
        // the stream on the main thread in onSuccess. The loading dialog is shown first and
        // dismissed in onError.
        showLoadingDialog();
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String path = "";
                File file = new File(imgPath);
                String targetPath = new File(FileUtils.getCacheDir(TrendsPublishActivity.this).getAbsolutePath() + "/image/").getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                if (!new File(targetPath).exists()) {
                    FileUtils.copyImage(imgPath, targetPath);
                }
                path = targetPath;
                LogUtil.d("sendImageToServer => " + path);
                ImageCompressor.compress(ImageCompressor.decodeBitmap(path), new File(path), 1048576);
                return path;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            inputStream = new FileInputStream(new File(s));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                });
        return inputStream;
    }

    /**
     * 发布
     */
    private void trendsPublish() {
        // The trimmed text goes with every post type; only the text-only post requires it to be
        // non-empty.
        String comment = et_view.getText().toString().trim();
        if (trendsPublishType == 0) {
            if (StringUtils.isEmpty(comment)) {
                CommonUtil.showToast(getResources().getString(R.string.str_treads_publish_no_text_tip));
                return;
            }
            TrendPublishTextRequest trendPublishTextRequest = new TrendPublishTextRequest(comment);
            LogUtil.d("Test", "comment:" + comment);
            ApiManager.getInstance().publishTrendsText(trendPublishTextRequest, TrendsResponse.class, this);
        } else if (trendsPublishType == 1) {//图片
            String isPayReal;
            if (isVague) {
                isPayReal = "1";//1需要付费查看
            } else {
                isPayReal = "0";
            }
            // Always fills exactly six slots: selected images become compressed streams and the
            // rest are null, e.g. 2 images give [s0, s1, null, null, null, null].
            List<InputStream> mImgList = new ArrayList<>();
            int hasImageSize = currentSelectImagePathList.size();
            // Overwritten for each non-empty path, so it ends as the file name of the last
            // selected image; this single name is sent for the whole request.
            String mFileName = null;

            for (int h = 0; h < 6; h++) {
                if (h <= hasImageSize - 1) {
                    if (!TextUtils.isEmpty(currentSelectImagePathList.get(h))) {
                        mFileName = FileUtils.getFileName(currentSelectImagePathList.get(h));

                    }
                    mImgList.add(pictureZip(currentSelectImagePathList.get(h)));
                } else {
                    mImgList.add(null);
                }

            }

            // Stays "0" unless vague is on and a diamond choice exists, e.g. a count of 50 gives
            // "50".
            String price = "0";
            if (isVague && trendsPublishDiamonds != null) {
                price = trendsPublishDiamonds.getCount() + "";
            }
            TrendPublishImagesRequest trendPublishImagesRequest = new TrendPublishImagesRequest(comment, isPayReal, price,
                    mImgList.get(0),
                    mImgList.get(1),
                    mImgList.get(2),
                    mImgList.get(3),
                    mImgList.get(4),
                    mImgList.get(5),
                    mFileName);
            ApiManager.getInstance().publishTrendsImages(trendPublishImagesRequest, TrendsResponse.class, TrendsPublishActivity.this);


        } else if (trendsPublishType == 2) {//语音
            // If the recording cannot be opened, the exception is printed and no request is sent.
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(new File(mSoundsFilePath));
                TrendPublishVoiceRequest trendPublishVoiceRequest = new TrendPublishVoiceRequest(comment, "" + mSoundDuration, fileInputStream);
                ApiManager.getInstance().publishTrendsVoice(trendPublishVoiceRequest, TrendsResponse.class, this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (trendsPublishType == 3) {
            // Video handling runs on a new thread, because compression can take long. When the
            // file exceeds videoMaxLength, its compressed copy in the cache dir replaces
            // videoPath. The message is sent in finally, so a URISyntaxException still leads to an
            // upload of the uncompressed file. If checkPermission fails, nothing is posted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (checkPermission()) {
                        if (new File(videoPath).length() > videoMaxLength) {
                            try {
                                String filePath = SiliCompressor.with(TrendsPublishActivity.this).compressVideo(videoPath, FileUtils.getCacheDirPath());
                                videoPath = filePath;

                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            } finally {
                                mHandler.sendEmptyMessage(1);
                            }
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }

                    }
                }
            }).start();

        }

    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that creates the
     * activity (the main thread). The message content is ignored: every message builds and sends
     * the video request from the current fields.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                String comment = et_view.getText().toString().trim();
                String isPayReal;
                if (isVague) {
                    isPayReal = "1";//1需要付费查看
                } else {
                    isPayReal = "0";
                }
                // The cover file here is the JPEG written by showVideoView's Glide callback.
                InputStream inputStream = new FileInputStream(new File(videoCoverPath));
                InputStream videoStream = new FileInputStream(new File(videoPath));
                String price = "0";
                if (isVague && trendsPublishDiamonds != null) {
                    price = trendsPublishDiamonds.getCount() + "";
                }
                TrendPublishVideoRequest trendPublishVideoRequest = new TrendPublishVideoRequest(comment, isPayReal, price, inputStream, videoStream);
                // Price and isPayReal follow the same rules as for images; if either file is
                // missing, the exception is printed and nothing is sent.
                ApiManager.getInstance().publishTrendsVideo(trendPublishVideoRequest, TrendsResponse.class, TrendsPublishActivity.this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is a second way to get a video, returned by another activity. Like the dialog path,
        // it needs both extras before it switches to video mode.
        if (requestCode == activity_result_code_video && data != null) {
            videoPath = data.getStringExtra("videoPath");
            videoCoverPath = data.getStringExtra("videoCoverPath");
            if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoCoverPath)) {
                trendsPublishType = 3;
                showVideoView();
            }
        }
    }

    private void deleteVideoFile() {
        if (!TextUtils.isEmpty(videoPath)) {
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }

        if (!TextUtils.isEmpty(videoCoverPath)) {
            File videoCoverFile = new File(videoCoverPath);
            if (videoCoverFile.exists()) {
                videoCoverFile.delete();
            }
        }
    }

    private void deleteSoundFile() {
        // Removes the recording only if a path was set and the file exists; the path field itself
        // is left unchanged.
        if (!TextUtils.isEmpty(mSoundsFilePath)) {
            File videoFile = new File(mSoundsFilePath);
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
    }

    /**
     * 显示图片
     */
    private void showImgView() {
        // showImgView, showSoundView and showVideoView each show one attachment area and hide the
        // other two, keeping the areas mutually exclusive.
        rvImg.setVisibility(View.VISIBLE);
        ll_sound.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);
    }

    /**
     * 显示音频
     */
    private void showSoundView() {
        ll_sound.setVisibility(View.VISIBLE);
        rvImg.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);
    }

    /**
     * 显示视频
     */
    private void showVideoView() {
        // Glide decodes a frame from the video as a bitmap, which is written as JPEG at quality 80
        // over videoCoverPath and then displayed. The container becomes visible immediately, and
        // the cover appears when the callback fires.
        Glide.with(BCApplication.getInstance()).load(videoPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> animation) {
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(videoCoverPath)));
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                    bos.close();
                    ImageLoader.getInstance().display(TrendsPublishActivity.this, iv_video_cover, videoCoverPath, 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rl_video.setVisibility(View.VISIBLE);
        ll_sound.setVisibility(View.GONE);
        rvImg.setVisibility(View.GONE);
    }

    /**
     * 更新模糊界面
     */
    private void updateVagueView() {
        // Background, bold face and text colour all follow isVague: primary, bold and black when
        // on; gray, normal and light gray when off.
        ll_vague.setBackgroundResource(isVague ? R.drawable.shape_round_primary_12 : R.drawable.shape_round_gray_12);
        tv_vague_tip.setTypeface(isVague ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_vague_tip.setTextColor(isVague ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_999999));
    }

    /**
     * 播放声音
     */
    private void startPlaySound() {
        // The flag and animation start before the player is built; preMediaPlayer sets isPlaying
        // true again after loading.
        isPlaying = true;
        startSoundAnimation();
        preMediaPlayer();
    }

    /**
     * 停止播放声音
     */
    private void stopPlaySound() {
        isPlaying = false;
        // Safe to dereference: isPlaying only becomes true after startSoundAnimation has created
        // the animator, and this is reached either from a tap while playing or from the player's
        // completion callback.
        headerAnimator.cancel();
        iv_sound.setImageResource(R.drawable.sound_image_refresh_1);
        pausePlay();
    }

    /**
     * 开始声音播放动画
     */
    private void startSoundAnimation() {
        iv_sound.setImageResource(R.drawable.sound_image_refresh);
        iv_sound.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (headerAnimator == null) {
            // Steps iv_sound's image level from 1 to 7 over 600 ms, restarting without end until
            // cancelled.
            headerAnimator = ObjectAnimator.ofInt(iv_sound, "imageLevel", 1, 7);
            headerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            headerAnimator.setInterpolator(new LinearInterpolator());
            headerAnimator.setRepeatMode(ObjectAnimator.RESTART);
            headerAnimator.setDuration(600);
        }
        headerAnimator.start();
    }

    private void preMediaPlayer() {
        // A new AudioPlayer is built on every start. Its completion callback runs stopPlaySound,
        // which resets the icon and flag when the clip ends.
        mMediaPlayer = new AudioPlayer(mSoundsFilePath);
        mMediaPlayer.load();
        mMediaPlayer.setListener(new AudioPlayer.PlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                stopPlaySound();
            }
        });
        isPlaying = true;
    }

    private void pausePlay() {
        // Pauses and releases only a player that is currently playing; the field is not cleared
        // here.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.release();
        }

        isPlaying = false;
    }

    private void releaseMediaPlayer() {
        // Unlike pausePlay, this also drops the reference, so a later start builds a fresh player.
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
    }

    @Override
    public void onLoading(String apiName, long currentCount, long progress) {

    }

    @Override
    public void onSuccess(String apiName, Object data) {
        // isSucceed 1 closes the screen, 2 opens the purchase screen, and any other value leaves
        // the draft open. The server message is toasted in every case where a response object
        // exists.
        dismissLoadingDialog();
        TrendsResponse trendsResponse = (TrendsResponse) data;
        if (trendsResponse != null) {
            CommonUtil.showToast(trendsResponse.getMsg());
            int isSucceed = trendsResponse.getIsSucceed();
            if (isSucceed == 1) {//上传成功
                finish();

            } else if (isSucceed == 2) {
                jumpBuyService(0, "");
            }
        }
    }

    @Override
    public void onResponeStart(String apiName) {
        // While the request runs, pressing back on the loading dialog cancels it by its apiName.
        showLoadingDialog();
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {
                @Override
                public void onBackCancel(DialogInterface dialog) {
                    ApiManager.getInstance().cancelRequest(TrendsPublishActivity.this, apiName);
                }
            });
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errno, String strMsg) {
        dismissLoadingDialog();
        // Every failure shows the same generic network message, regardless of errno or strMsg.
        AppUtils.showToast("" + getString(R.string.str_network_b));
    }

    @Override
    protected void onDestroy() {
        // Cleanup: the unregister is guarded against exceptions, the player and animator are
        // released, and any recording that was not deleted earlier is removed.
        super.onDestroy();
        try {
            EventBusHelper.getInstance().unregister(this);
        } catch (Exception ignored) {
        }
        releaseMediaPlayer();
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
        deleteSoundFile();
    }

    public void onEventMainThread(Object model) {
    }

    private void finishAvtivity() {

        finish();
    }

    /**
     * Target method for the generated dispatcher; on grant it does nothing, so the original tap
     * has to be repeated.
     */
    @Override
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void needs() {
    }

    @Override
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        // Proceeds straight to the system prompt without showing a rationale.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the generated dispatcher is what makes the denied and neverAskAgain
        // callbacks fire.
        TrendsPublishActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private boolean checkPermission() {
        boolean permission = true;
        // All three permissions are required for any attachment, even image picking.
        permission = CommonUtil.hasPermission(this, Manifest.permission.CAMERA)
                && CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        if (!permission) {
            TrendsPublishActivityPermissionsDispatcher.needsWithPermissionCheck(this);
        }
        return permission;
    }

}
