/*
 * Routes the activity's request for camera, storage and audio permissions and the result of that
 * request. If all are already held it calls needs(). Otherwise it either hands showRationale a
 * request object or asks the system directly. Results carrying its request code call needs() when
 * every permission was granted, neverAskAgain() when no rationale is to be shown, and denied()
 * otherwise.
 */
package com.app.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoRecorderActivityPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
   */
  private static final int REQUEST_NEEDS = 19;
  private static final String[] PERMISSION_NEEDS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private VideoRecorderActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(@NonNull VideoRecorderActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new VideoRecorderActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull VideoRecorderActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a refusal, no rationale being due is treated as "don't ask again".
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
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

  /**
   * Holds the activity weakly so a pending request does not keep it alive; both calls do nothing
   * once it is gone.
   */
  private static final class VideoRecorderActivityNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<VideoRecorderActivity> weakTarget;

    private VideoRecorderActivityNeedsPermissionRequest(VideoRecorderActivity target) {
      this.weakTarget = new WeakReference<VideoRecorderActivity>(target);
    }

    @Override
    public void proceed() {
      VideoRecorderActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      VideoRecorderActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
