/*
 * Makes RegisterLeadActivity.needs() wait on five runtime permissions: phone state, coarse and
 * fine location, and external storage read and write. needsWithPermissionCheck calls needs() at
 * once when all five are held. Otherwise it gives the activity a rationale request or asks the
 * system directly under request code 12. The activity must pass its permission result to
 * onRequestPermissionsResult, which sends the answer to needs(), denied() or neverAskAgain().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterLeadActivityPermissionsDispatcher {

  /**
   * Results with any other request code fall to the default branch and are ignored.
   */
  private static final int REQUEST_NEEDS = 12;

  private static final String[] PERMISSION_NEEDS = new String[] { "android.permission.READ_PHONE_STATE","android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE" };

  private RegisterLeadActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(RegisterLeadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new RegisterLeadActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(RegisterLeadActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      // All five permissions must be granted, so one refusal among them counts as a refusal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // After a refusal, a false rationale flag means the system will no longer show its dialog,
        // so neverAskAgain() is chosen instead of denied().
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

  private static final class RegisterLeadActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; proceed and cancel do
     * nothing once it has been collected.
     */
    private final WeakReference<RegisterLeadActivity> weakTarget;

    private RegisterLeadActivityNeedsPermissionRequest(RegisterLeadActivity target) {
      this.weakTarget = new WeakReference<RegisterLeadActivity>(target);
    }

    @Override
    public void proceed() {
      RegisterLeadActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      RegisterLeadActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
