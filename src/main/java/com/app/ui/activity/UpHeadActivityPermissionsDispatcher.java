/*
 * Runs the runtime permission flow for UpHeadActivity's camera and storage needs.
 * needsWithPermissionCheck calls needs() directly, hands a request object to showRationale, or
 * asks the system. The system's answer returns through the activity's onRequestPermissionsResult
 * into this class, which picks needs(), neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UpHeadActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request code that marks results belonging to this flow; other codes are ignored.
   */
  private static final int REQUEST_NEEDS = 16;

  private UpHeadActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(UpHeadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
      target.showRationale(new UpHeadActivityNeedsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }
  }

  static void onRequestPermissionsResult(UpHeadActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
          target.neverAskAgain();
        } else {
          target.denied();
        }
        break;
      default:
        break;
    }
  }

  private static final class UpHeadActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive; proceed and cancel
     * do nothing once the activity is gone.
     */
    private final WeakReference<UpHeadActivity> weakTarget;

    private UpHeadActivityNeedsPermissionRequest(UpHeadActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UpHeadActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      UpHeadActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
