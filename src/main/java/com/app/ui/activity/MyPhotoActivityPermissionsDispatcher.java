/*
 * Routes the photo screen's camera and storage permission check. needsWithPermissionCheck calls
 * needs at once when both permissions are held. Otherwise it requests them, going through
 * showRationale first when the system says a rationale should be shown. The answer returns through
 * onRequestPermissionsResult, which calls needs, denied or neverAskAgain.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyPhotoActivityPermissionsDispatcher {
  /**
   * Marks this request in permission results; results with any other code are ignored.
   */
  private static final int REQUEST_NEEDS = 7;

  private static final String[] PERMISSION_NEEDS = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MyPhotoActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MyPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new MyPhotoActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(MyPhotoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a refusal, if the system no longer offers a rationale, later requests show no
          // dialog, so neverAskAgain runs.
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

  private static final class MyPhotoActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending request does not keep the activity alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<MyPhotoActivity> weakTarget;

    private MyPhotoActivityNeedsPermissionRequest(MyPhotoActivity target) {
      this.weakTarget = new WeakReference<MyPhotoActivity>(target);
    }

    @Override
    public void proceed() {
      MyPhotoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MyPhotoActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
