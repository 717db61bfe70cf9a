/*
 * Drives the runtime request for camera, storage and audio on behalf of NewMessageContentActivity.
 * needsWithPermissionCheck calls needs at once when everything is granted, hands a
 * PermissionRequest to showRationale when an explanation is due, or else asks the system directly.
 * onRequestPermissionsResult then routes the answer to needs, denied or neverAskAgain. Both paths
 * use REQUEST_NEEDS, so results carrying any other request code are ignored.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewMessageContentActivityPermissionsDispatcher {
  /**
   * Request code that onRequestPermissionsResult matches against.
   */
  private static final int REQUEST_NEEDS = 9;
  private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private NewMessageContentActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(NewMessageContentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
      target.showRationale(new NewMessageContentActivityNeedsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }
  }

  static void onRequestPermissionsResult(NewMessageContentActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        // needs runs only if every requested permission was granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a refusal, a false rationale flag means the user chose not to be asked again.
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

  private static final class NewMessageContentActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale request does not keep a destroyed activity alive;
     * proceed and cancel do nothing once the activity is gone.
     */
    private final WeakReference<NewMessageContentActivity> weakTarget;

    private NewMessageContentActivityNeedsPermissionRequest(NewMessageContentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NewMessageContentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      NewMessageContentActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
