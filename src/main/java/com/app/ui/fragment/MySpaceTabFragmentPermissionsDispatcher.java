/*
 * Runs the permission flow behind MySpaceTabFragment's needs action. When all three permissions
 * are held, needs runs at once; otherwise the fragment's rationale is shown or the system dialog
 * is opened. The fragment passes its permission result to onRequestPermissionsResult, which turns
 * the answer into needs, neverAskAgain or denied.
 */
package com.app.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * This class routes RECORD_AUDIO, CAMERA and WRITE_EXTERNAL_STORAGE checks for MySpaceTabFragment
 * to its annotated callbacks.
 */
final class MySpaceTabFragmentPermissionsDispatcher {
  /**
   * Only results carrying this code are handled; any other code falls to the empty default.
   */
  private static final int REQUEST_NEEDS = 21;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MySpaceTabFragmentPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MySpaceTabFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
      target.needs();
    } else {
      // True after an earlier denial without never ask again, so a first request skips the
      // rationale and opens the dialog directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new MySpaceTabFragmentNeedsPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(MySpaceTabFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS))
        {
        // A denial with no rationale left means the user chose never ask again.
        target.neverAskAgain();
      } else {
        target.denied();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Given to showRationale so the fragment's dialog can resume or drop the flow; the weak
   * reference does not keep a destroyed fragment alive, and both methods then return without
   * acting.
   */
  private static final class MySpaceTabFragmentNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<MySpaceTabFragment> weakTarget;

    private MySpaceTabFragmentNeedsPermissionRequest(MySpaceTabFragment target) {
      this.weakTarget = new WeakReference<MySpaceTabFragment>(target);
    }

    @Override
    public void proceed() {
      MySpaceTabFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MySpaceTabFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      // Declining the rationale counts as an ordinary denial.
      target.denied();
    }
  }
}
