/*
 * Lets the user record a short voice signature while reading a prompt picked at random, then
 * uploads the recording. Prompts come from a JSON array read from a local file at startup, and
 * refresh picks another random entry. The record button opens the recording dialog only when
 * storage and microphone access are both held; otherwise it asks for them through the dispatcher.
 * The dialog's completion callback passes the file path and duration to uploadVoice. The activity
 * is its own ResponseCallback: a loading dialog spans the request, and a successful upload is
 * posted on EventBus before the screen closes.
 */
package com.app.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.event.MediaViewHolder;
import com.app.model.request.MediaUploadVideoRequest;
import com.app.model.response.MediaUploadVideoResponse;
import com.app.net.ApiManager;
import com.app.ui.BCBaseActivity;
import com.app.ui.fragment.SoundRecordingDialogFragment;
import com.app.util.AppUtils;
import com.base.util.CommonUtil;
import com.base.util.callback.ResponseCallback;
import com.base.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class VoiceSignActivity extends BCBaseActivity implements View.OnClickListener, ResponseCallback {

    private ImageView iv_close;
    private TextView tv_record;
    private TextView tv_read_content;
    private LinearLayout ll_refresh;
    /**
     * Holds the prompt entries, each an object with a "content" string. It stays null when the
     * file fails to parse, which makes refreshVoiceSign do nothing.
     */
    private JSONArray jsonArray;
    private SoundRecordingDialogFragment mSoundRecordingDialogFragment;
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_sign);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_read_content = (TextView) findViewById(R.id.tv_read_content);
        ll_refresh = (LinearLayout) findViewById(R.id.ll_refresh);
        tv_record = (TextView) findViewById(R.id.tv_record);
        iv_close.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        // If the text is not a valid JSON array, the exception is caught and logged, so the prompt
        // keeps its layout text and jsonArray stays null.
        String localStr = FileUtils.readFile(mContext, "voiceSign.txt", false);
        try {
            jsonArray = new JSONArray(localStr);
            refreshVoiceSign();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshVoiceSign() {
        // Random.nextInt throws on a bound of 0, so a missing or empty array returns early.
        if(null == jsonArray || jsonArray.length() ==0 ){
            return;
        }
        // The index falls in [0, length). With 5 prompts it is 0 to 4, and the same prompt can
        // repeat on consecutive taps.
        currentPosition = new Random().nextInt(jsonArray.length());
        try {
            // An entry without "content" throws JSONException. It is caught here, so the previous
            // text stays on screen.
            tv_read_content.setText(jsonArray.getJSONObject(currentPosition).getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so each of the three registered views maps to one
        // action.
        if (v.getId() == iv_close.getId()) {
            finish();
        } else if (v.getId() == ll_refresh.getId()) {
            refreshVoiceSign();
        } else if (v.getId() ==  tv_record.getId()) {
            // The dialog opens only if both permissions are already granted. Otherwise
            // checkPermission has already started the request, and the user taps again afterwards.
            if (checkPermission()) {
                showSoundRecordDialog();
            }
        }

    }

    /**
     * The duration is sent as a decimal string, for example 12 becomes "12". If the file cannot be
     * opened, the exception is logged and nothing is sent.
     */
    private void uploadVoice(long mTime,String filePath) {
        try {
            FileInputStream mFileInputStream = new FileInputStream(new File(filePath));
            ApiManager.getInstance().uploadVideo(
                    new MediaUploadVideoRequest(mTime + "", "2", null, mFileInputStream),
                    MediaUploadVideoResponse.class, this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog shown here is dismissed in both onSuccess and onFailure.
        showLoadingDialog();
    }

    @Override
    public void onSuccess(String url, Object object) {
        dismissLoadingDialog();
        // Only the upload endpoint's response is handled. The server message is toasted whether or
        // not the upload worked.
        if ("/media/uploadVideo".equals(url) && object instanceof MediaUploadVideoResponse) {
            MediaUploadVideoResponse response = (MediaUploadVideoResponse) object;
            CommonUtil.toast(response.getMsg());
            // The new media item is published and the screen closed only when isSucceed is 1. Any
            // other value leaves the user here to retry.
            if (response.getIsSucceed() == 1) {
                EventBus.getDefault().post(new MediaViewHolder(response.getAlbumMedia()));
                finish();
            }
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        // On failure the dialog is hidden and nothing else changes, so the recording can be tried
        // again.
        dismissLoadingDialog();
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }


    private void showSoundRecordDialog() {
        // The dialog and its listener are created once and reused for later taps, so the listener
        // is never attached twice.
        if (mSoundRecordingDialogFragment == null) {
            mSoundRecordingDialogFragment = new SoundRecordingDialogFragment(this);
            mSoundRecordingDialogFragment.setOnRecordCompleteListener(new SoundRecordingDialogFragment.OnRecordCompleteListener() {
                @Override
                public void onRecordComplete(String filePath,long mTime) {
                    uploadVoice(mTime,filePath);
                }
            });
        }
        mSoundRecordingDialogFragment.show(getSupportFragmentManager(), "mSoundRecordingDialogFragment");
    }


    @Override
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void showRationale(PermissionRequest request) {
        // Skips any explanation and goes straight to the system permission prompt.
        request.proceed();
    }

    @Override
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void denied() {
        AppUtils.showToast("" + getString(R.string.str_you_have_disabled_the_permissions));
    }

    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void needs() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which routes it to needs, denied or neverAskAgain
        // according to the grant results.
        VoiceSignActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private boolean checkPermission() {
        boolean flag = false;
        // Both permissions must be held. If either is missing, the request is started and false is
        // returned.
        flag = CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && CommonUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO);

        if (!flag) {
            VoiceSignActivityPermissionsDispatcher.needsWithPermissionCheck(VoiceSignActivity.this);
        }
        return flag;
    }

    @Override
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO})
    public void neverAskAgain() {
    }
}
