/*
 * Runs the fragment's needs() only once RECORD_AUDIO is granted. If the permission is already
 * held, needs() runs at once. Otherwise the fragment either shows a rationale, whose
 * PermissionRequest can go on to the system request or report denial, or asks the system directly.
 * The fragment must pass the system's reply to onRequestPermissionsResult, which routes it to
 * needs(), neverAskAgain() or denied().
 */
package com.app.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlinePlayTabFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Request code that ties the system's reply back to this check; onRequestPermissionsResult
   * ignores any other code.
   */
  private static final int REQUEST_NEEDS = 6;

  private OnlinePlayTabFragmentPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(OnlinePlayTabFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new OnlinePlayTabFragmentNeedsPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(OnlinePlayTabFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needs();
        } else {
          // After a denial, if no rationale would be shown, the user is taken to have chosen not
          // to be asked again.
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

  private static final class OnlinePlayTabFragmentNeedsPermissionRequest implements PermissionRequest {
    /**
     * Weak reference so a pending rationale does not keep the fragment alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<OnlinePlayTabFragment> weakTarget;

    private OnlinePlayTabFragmentNeedsPermissionRequest(OnlinePlayTabFragment target) {
      this.weakTarget = new WeakReference<OnlinePlayTabFragment>(target);
    }

    @Override
    public void proceed() {
      OnlinePlayTabFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      OnlinePlayTabFragment target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
