/*
 * Runs the RECORD_AUDIO check for HotTabFragment. needsWithPermissionCheck calls needs at once
 * when the permission is held; otherwise it either hands showRationale a request object or asks
 * the system directly with request code 4. onRequestPermissionsResult then routes the grant result
 * for that code to needs, neverAskAgain or denied.
 */
package com.app.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HotTabFragmentPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 4;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.RECORD_AUDIO"};

  private HotTabFragmentPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(HotTabFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new HotTabFragmentNeedsPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(HotTabFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      // If the permission was refused and the system no longer offers a rationale, the user chose
      // never ask again; otherwise it was a plain denial. Any other request code is ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS))
        {
        target.neverAskAgain();
      } else {
        target.denied();
      }
      break;
      default:
      break;
    }
  }

  private static final class HotTabFragmentNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference lets a fragment that has been destroyed while the rationale was pending be
     * collected; proceed and cancel then do nothing.
     */
    private final WeakReference<HotTabFragment> weakTarget;

    private HotTabFragmentNeedsPermissionRequest(HotTabFragment target) {
      this.weakTarget = new WeakReference<HotTabFragment>(target);
    }

    @Override
    public void proceed() {
      HotTabFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      HotTabFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.denied();
    }
  }
}
