/*
 * Lets the user record a short verification video, uploads it and shows the uploaded result.
 * Tapping the auth label opens VideoRecorderActivity with fresh file paths for the video and its
 * cover. onActivityResult reads the returned paths and hands them to uploadVideo, which opens both
 * files and sends them through ApiManager with this fragment as the callback. The ResponseCallback
 * methods drive the host activity's loading dialog. A successful upload stores the returned media,
 * posts a Title event, marks the user as person-verified and enables playback through the play
 * icon.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.BCApplication;
import com.app.event.Title;
import com.app.model.MediaView;
import com.app.model.request.MediaUploadVideoRequest;
import com.app.model.response.MediaUploadVideoResponse;
import com.app.net.ApiManager;
import com.app.ui.activity.AuthCenterActivity;
import com.app.ui.activity.VideoRecorderActivity;
import com.app.util.ImageLoader;
import com.base.ui.fragment.MyFragment;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AuthCenterRealPersonFragment extends MyFragment implements View.OnClickListener, ResponseCallback {
    private View view;
    ImageView iv_play;
    ImageView iv_video_img;
    TextView tv_auth;

    private LayoutInflater inflater = null;

    private AuthCenterActivity mActivity;

    // 录制的视频地址
    private String videoPath;
    // 录制的视频封面
    private String coverPicPath;
    private MediaView albumMedia;


    public static AuthCenterRealPersonFragment newInstance() {
        AuthCenterRealPersonFragment fragment = new AuthCenterRealPersonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AuthCenterActivity, whose permission check, loading dialog and
        // player jump this fragment calls.
        mActivity = (AuthCenterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The view is inflated once and detached from any previous parent before reuse, because a
        // view cannot be added to two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.auth_center_real_person_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void onVisible(boolean isVisible) {
        if (isVisible) {
            initView(inflater, view);
        }
    }

    private void initView(LayoutInflater inflater, View view) {
        tv_auth = (TextView) view.findViewById(R.id.tv_auth);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_video_img = (ImageView) view.findViewById(R.id.iv_video_img);

        tv_auth.setOnClickListener(this);
        iv_play.setOnClickListener(this);

        // A user already verified as a real person sees the retry label; otherwise the layout's
        // default text stays.
        if (BCApplication.getInstance().getUser().getRealPersonAuth() == 1) {
            tv_auth.setText("重新认证");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tv_auth.getId()) {
            // Recording starts only if the activity's permission check passes; otherwise the tap
            // does nothing here.
            if (!mActivity.checkPermission()) {
                return;
            }
            // 录视频
            Intent intent = new Intent(mActivity, VideoRecorderActivity.class);
            intent.putExtra("param_max_time", 6);
            // 封面地址
            String coverPicPath = FileUtils.newCoverPicPath();
            intent.putExtra("param_cover_pic_path", coverPicPath);
            // 录制的视频地址
            String videoPath = FileUtils.newVideoPath();
            intent.putExtra("param_video_path", videoPath);
            // Request code 0 is the one onActivityResult matches.
            startActivityForResult(intent, 0);
        } else if (id == iv_play.getId()) {
            // albumMedia is set only by a successful upload in this instance, so until then the
            // play icon does nothing.
            if (albumMedia != null)
                mActivity.jumpPlayVedio(albumMedia.getVideoUrl(), albumMedia.getImageUrl());
        }
    }

    /**
     * 上传认证视频
     */
    private void uploadVideo(String videoPath, String coverPicPath) {
        try {
            // If either file is missing, the exception is only printed and no request is sent.
            FileInputStream fisVideo = new FileInputStream(new File(videoPath));
            FileInputStream fisVideoImg = new FileInputStream(new File(coverPicPath));
            ApiManager.getInstance().uploadVideo(new MediaUploadVideoRequest("6", "1", fisVideoImg, fisVideo), MediaUploadVideoResponse.class, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onResponeStart(String url) {
        mActivity.showLoadingDialog();
    }

    @Override
    public void onSuccess(String url, Object dataObj) {
        // The dialog is dismissed for every response, before the url check, so it closes for other
        // requests too.
        mActivity.dismissLoadingDialog();
        if ("/media/uploadVideo".equals(url) && dataObj instanceof MediaUploadVideoResponse) {
            MediaUploadVideoResponse mediaUploadVideoResponse = (MediaUploadVideoResponse) dataObj;
            // The server message is shown before the success flag is checked, so failures still
            // show their message; only a flag of 1 continues.
            CommonUtil.showToast(mediaUploadVideoResponse.getMsg());
            if (mediaUploadVideoResponse.getIsSucceed() != 1) {
                return;
            }
            albumMedia = mediaUploadVideoResponse.getAlbumMedia();
            // Posts a Title event carrying the media status to subscribers on the default bus.
            EventBus.getDefault().post(new Title(mediaUploadVideoResponse.getAlbumMedia().getStatus()));
            // 更新用户信息
            BCApplication.getInstance().getUser().setRealPersonAuth(1);
            tv_auth.setText("重新认证");
            iv_play.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getContext(), iv_video_img, albumMedia.getImageUrl());

        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorCode, String errorMessage) {
        mActivity.dismissLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned Intent carrying both paths triggers an
        // upload, and a missing path stops here silently.
        if (requestCode == 0 && data != null) {
            videoPath = data.getStringExtra("param_video_path");
            coverPicPath = data.getStringExtra("param_cover_pic_path");

            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPicPath)) {
                return;
            }

            uploadVideo(videoPath, coverPicPath);
        }
    }

    @Override
    public boolean isSaveState() {
        return false;
    }
}
