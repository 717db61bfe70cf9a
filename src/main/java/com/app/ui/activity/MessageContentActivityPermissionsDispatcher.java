/*
 * Gates MessageContentActivity.needs() behind the three permissions in PERMISSION_NEEDS.
 * needsWithPermissionCheck runs needs() at once when all are held. Otherwise it either gives the
 * activity a PermissionRequest through showRationale or asks the system directly. The activity
 * must forward its onRequestPermissionsResult here so the grant results lead to needs(),
 * neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MessageContentActivityPermissionsDispatcher {
  /**
   * Request code shared by the direct request, the rationale's proceed() and the result switch, so
   * all three must use this same value.
   */
  private static final int REQUEST_NEEDS = 6;
  private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private MessageContentActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MessageContentActivity target) {
    if(PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.showRationale(new MessageContentActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }

    }
  }

  static void onRequestPermissionsResult(MessageContentActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
    case REQUEST_NEEDS:
      if(PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // After a refusal, a false rationale check is taken to mean the user blocked further
        // prompts, so neverAskAgain() runs instead of denied().
        if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
          target.neverAskAgain();
        } else {
          target.denied();
        }
      }
    default:
      break;
    }
  }

  private static final class MessageContentActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a destroyed activity alive. proceed() and
     * cancel() do nothing once it is cleared.
     */
    private final WeakReference<MessageContentActivity> weakTarget;

    private MessageContentActivityNeedsPermissionRequest(MessageContentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MessageContentActivity target = this.weakTarget.get();
      if(target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, MessageContentActivityPermissionsDispatcher.PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MessageContentActivity target = this.weakTarget.get();
      if(target == null) {
        return;
      }
      target.denied();
    }
  }
}
