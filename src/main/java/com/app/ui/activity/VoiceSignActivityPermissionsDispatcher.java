/*
 * Routes the storage and microphone permission request for VoiceSignActivity.
 * needsWithPermissionCheck calls needs when both permissions are held; otherwise it shows the
 * rationale or asks the system under request code 20. onRequestPermissionsResult maps the answer
 * to needs, denied or neverAskAgain. The rationale path receives a request object that holds the
 * activity weakly, so a late proceed or cancel does nothing once the activity has been collected.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VoiceSignActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 20;

  private static final String[] PERMISSION_NEEDS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private VoiceSignActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(VoiceSignActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new VoiceSignActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(VoiceSignActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {  if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
          target.neverAskAgain();
        } else {
          target.denied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class VoiceSignActivityNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<VoiceSignActivity> weakTarget;

    private VoiceSignActivityNeedsPermissionRequest(VoiceSignActivity target) {
      this.weakTarget = new WeakReference<VoiceSignActivity>(target);
    }

    @Override
    public void proceed() {
      VoiceSignActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      VoiceSignActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
