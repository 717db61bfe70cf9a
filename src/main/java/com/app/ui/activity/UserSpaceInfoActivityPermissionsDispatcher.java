/*
 * Routes a call to the activity's needs() through an Android runtime check for the audio-recording
 * permission. needsWithPermissionCheck runs needs() at once if the permission is already held.
 * Otherwise it asks the activity to show a rationale, or asks the system directly. The activity
 * must forward its permission result to onRequestPermissionsResult, which turns a grant, a denial
 * or a "don't ask again" into needs, denied or neverAskAgain.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserSpaceInfoActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's result back to this check; results with any other code are
   * ignored.
   */
  private static final int REQUEST_NEEDS = 13;

  private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO"};

  private UserSpaceInfoActivityPermissionsDispatcher() { }

  static void needsWithPermissionCheck(UserSpaceInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new UserSpaceInfoActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(UserSpaceInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a denial, no longer needing a rationale means the user chose not to be asked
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

  private static final class UserSpaceInfoActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity alive; proceed and
     * cancel do nothing once it is collected.
     */
    private final WeakReference<UserSpaceInfoActivity> weakTarget;
    private UserSpaceInfoActivityNeedsPermissionRequest(UserSpaceInfoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UserSpaceInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      UserSpaceInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
