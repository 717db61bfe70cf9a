/*
 * Gates HomeActivity.needs behind three runtime permissions: phone state, plus read and write
 * access to external storage. needsWithPermissionCheck runs needs at once when all three are
 * granted; otherwise it either passes a request object to the activity's showRationale or asks the
 * system directly. The system's answer must be forwarded by the activity to
 * onRequestPermissionsResult, which matches on request code 3. A denial goes to neverAskAgain or
 * to denied, depending on whether a rationale would still be shown.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  /**
   * Ties the system permission request to its result; onRequestPermissionsResult ignores any other
   * code.
   */
  private static final int REQUEST_NEEDS = 3;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      // Android reports true here when the user has denied before without choosing not to be asked
      // again, so the activity explains the need before the dialog appears again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new HomeActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // After a denial, no rationale means the system will no longer show the prompt, so
        // neverAskAgain is called; otherwise the denial is treated as a plain denied.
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

  private static final class HomeActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive; if the activity has
     * been collected, proceed and cancel do nothing.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityNeedsPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<HomeActivity>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
