/*
 * Runs LoginActivity.needs() only once five runtime permissions are all held. When they are
 * granted it calls needs() at once; otherwise it offers a rationale through showRationale or asks
 * the system under request code 5. The activity must pass its permission results to
 * onRequestPermissionsResult, which then calls needs(), neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 5;

  private static final String[] PERMISSION_NEEDS = new String[] {
          "android.permission.READ_PHONE_STATE",
          "android.permission.ACCESS_COARSE_LOCATION",
          "android.permission.ACCESS_FINE_LOCATION",
          "android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_EXTERNAL_STORAGE"};

  private LoginActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new LoginActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(LoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        // verifyPermissions needs every grant result to be granted. After a refusal, the absence
        // of a rationale means the user blocked further prompts, so neverAskAgain() runs instead
        // of denied().
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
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
   * Holds the activity weakly so a pending rationale does not keep it alive; once the activity is
   * collected, proceed and cancel return without acting.
   */
  private static final class LoginActivityNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<LoginActivity> weakTarget;

    private LoginActivityNeedsPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.denied();
    }
  }
}
