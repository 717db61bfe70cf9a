/*
 * Runs an action that needs RECORD_AUDIO and CAMERA on a BCBaseActivity. needsWithPermissionCheck
 * calls needs() at once when both are held. Otherwise it either hands showRationale a request
 * object or asks the system directly with request code 1. onRequestPermissionsResult must be fed
 * the activity's callback to finish that flow: it calls needs() when every permission is granted.
 * When a permission is refused, it calls neverAskAgain() if no rationale would be shown any more,
 * and denied() otherwise.
 */
package com.app.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BCBaseActivityPermissionsDispatcher {

    private static final int REQUEST_NEEDS = 1;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    private BCBaseActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(BCBaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new BCBaseActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(BCBaseActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored, so other permission flows in the
        // activity are not affected.
        switch (requestCode) {
            case REQUEST_NEEDS:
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

    /**
     * Passed to showRationale so the activity can ask again or give up later. The weak reference
     * keeps a pending rationale from holding the activity alive.
     */
    private static final class BCBaseActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<BCBaseActivity> weakTarget;

        private BCBaseActivityNeedsPermissionRequest(BCBaseActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, both proceed and cancel do nothing.
            BCBaseActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, BCBaseActivityPermissionsDispatcher.PERMISSION_NEEDS, BCBaseActivityPermissionsDispatcher.REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            BCBaseActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.denied();
        }
    }
}
