/*
 * Routes the activity's runtime permission flow for camera, storage and audio access.
 * needsWithPermissionCheck calls needs directly when everything is granted, hands the activity a
 * request object through showRationale, or asks the system. The system's answer returns through
 * onRequestPermissionsResult, which accepts only request code 17 and then calls needs,
 * neverAskAgain or denied.
 */
package com.app.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UpdateFlockInfoActivityPermissionsDispatcher {
  /**
   * Ties a system permission result back to this flow; results with any other code are ignored.
   */
  private static final int REQUEST_NEEDS = 17;

  private static final String[] PERMISSION_NEEDS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

  private UpdateFlockInfoActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(@NonNull UpdateFlockInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new UpdateFlockInfoActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull UpdateFlockInfoActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
      } else {
        // After a denial, a false rationale flag means the user chose never to be asked again.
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
   * Holds the activity weakly so a pending rationale request does not keep a finished activity
   * alive; proceed and cancel do nothing once it is gone.
   */
  private static final class UpdateFlockInfoActivityNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<UpdateFlockInfoActivity> weakTarget;

    private UpdateFlockInfoActivityNeedsPermissionRequest(@NonNull UpdateFlockInfoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UpdateFlockInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      UpdateFlockInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
