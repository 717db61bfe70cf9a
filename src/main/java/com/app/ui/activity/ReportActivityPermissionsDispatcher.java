/*
 * Makes ReportActivity.needs() wait on camera and external storage write permission.
 * needsWithPermissionCheck goes ahead at once when both are held; otherwise it offers the activity
 * a rationale request or asks the system under request code 13. onRequestPermissionsResult, fed by
 * the activity, sends a full grant to needs(). A refusal the system still lets the app ask about
 * again goes to denied(), and any other refusal goes to neverAskAgain().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportActivityPermissionsDispatcher {

  /**
   * Differs from the lead-registration code of 12; the switch below ignores results that carry any
   * other code.
   */
  private static final int REQUEST_NEEDS = 13;

  private static final String[] PERMISSION_NEEDS = new String[] { "android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE" };

  private ReportActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(ReportActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new ReportActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(ReportActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      // Both permissions must be granted; one refusal sends control to the rationale check.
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

  private static final class ReportActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a finished activity alive; proceed and cancel
     * do nothing once it is gone.
     */
    private final WeakReference<ReportActivity> weakTarget;

    private ReportActivityNeedsPermissionRequest(ReportActivity target) {
      this.weakTarget = new WeakReference<ReportActivity>(target);
    }

    @Override
    public void proceed() {
      ReportActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      ReportActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
