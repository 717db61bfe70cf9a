/*
 * Runs the runtime permission flow for camera, external-storage write and audio recording on
 * behalf of AuthCenterActivity. needsWithPermissionCheck calls needs() if all three are held.
 * Otherwise it routes through showRationale with a request object, or asks the system directly
 * under request code 0. The activity forwards the system's answer to onRequestPermissionsResult
 * here, which picks needs(), neverAskAgain() or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AuthCenterActivityPermissionsDispatcher {
    private static final int REQUEST_NEEDS = 0;

    /**
     * Must list the same three permissions as the annotations on AuthCenterActivity's methods.
     */
    private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.RECORD_AUDIO" };

    private AuthCenterActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(AuthCenterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            // When the system says a rationale should be shown, the request is deferred to the
            // activity through a PermissionRequest, and the activity decides whether to proceed or
            // cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new AuthCenterActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(AuthCenterActivity target, int requestCode, int[] grantResults) {
        // Only results under REQUEST_NEEDS are handled; any other request code is ignored.
        switch (requestCode) {
        case REQUEST_NEEDS:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.needs();
            } else {
                // After a refusal, a false rationale flag means the system will not prompt again,
                // so neverAskAgain() is called; otherwise denied() is called.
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
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive;
     * proceed() and cancel() do nothing once it has been collected.
     */
    private static final class AuthCenterActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<AuthCenterActivity> weakTarget;

        private AuthCenterActivityNeedsPermissionRequest(AuthCenterActivity target) {
            this.weakTarget = new WeakReference<AuthCenterActivity>(target);
        }

        @Override
        public void proceed() {
            AuthCenterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            AuthCenterActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
