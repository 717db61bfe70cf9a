/*
 * Runs MyTabFragment's permission flow for three permissions under one request code: it checks
 * whether they are granted, shows a rationale or requests them, and routes the result to needs,
 * denied or neverAskAgain.
 */
package com.app.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyTabFragmentPermissionsDispatcher {
  private static final int REQUEST_NEEDS = 8;

  private static final String[] PERMISSION_NEEDS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MyTabFragmentPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MyTabFragment target) {
    // Already granted: needs runs without prompting.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new MyTabFragmentNeedsPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(MyTabFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // Denied and no rationale allowed means the user chose not to be asked again.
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

  private static final class MyTabFragmentNeedsPermissionRequest implements PermissionRequest {
    /**
     * Weak reference keeps a pending request from holding the fragment; proceed and cancel do
     * nothing once it is collected.
     */
    private final WeakReference<MyTabFragment> weakTarget;

    private MyTabFragmentNeedsPermissionRequest(MyTabFragment target) {
      this.weakTarget = new WeakReference<MyTabFragment>(target);
    }

    @Override
    public void proceed() {
      MyTabFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MyTabFragment target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
