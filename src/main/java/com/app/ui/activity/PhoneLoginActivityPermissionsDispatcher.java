/*
 * Decides how PhoneLoginActivity gets its three permissions. If all are already held it calls
 * needs() at once; if a rationale is due it passes a request object to showRationale; otherwise it
 * asks the system with request code 10. A result with that code calls needs() when every
 * permission was granted, otherwise neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneLoginActivityPermissionsDispatcher {
  /**
   * Only results carrying this code are handled; any other code is ignored.
   */
  private static final int REQUEST_NEEDS = 10;

  private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private PhoneLoginActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(PhoneLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new PhoneLoginActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(PhoneLoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // Under Android's rules, no rationale after a refusal means the user chose not to be asked
        // again.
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

  private static final class PhoneLoginActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a request that is held on to does not keep a destroyed activity alive;
     * proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<PhoneLoginActivity> weakTarget;

    private PhoneLoginActivityNeedsPermissionRequest(PhoneLoginActivity target) {
      this.weakTarget = new WeakReference<PhoneLoginActivity>(target);
    }

    @Override
    public void proceed() {
      PhoneLoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      PhoneLoginActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
