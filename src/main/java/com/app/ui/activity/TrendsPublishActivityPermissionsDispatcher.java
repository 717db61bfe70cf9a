/*
 * Runs the permission flow for TrendsPublishActivity's needs step, which needs the camera, storage
 * write and audio record permissions. needsWithPermissionCheck calls needs at once when all three
 * are held. Otherwise it shows the activity's rationale with a request object, or asks the system
 * directly. The activity must pass its permission results to onRequestPermissionsResult, which
 * calls needs when all are granted, and otherwise neverAskAgain or denied.
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TrendsPublishActivityPermissionsDispatcher {

    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_NEEDS = 14;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    private TrendsPublishActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(TrendsPublishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.showRationale(new TrendsPublishActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(TrendsPublishActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else {
                    // After a denial, no rationale to show means the user chose not to be asked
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

    /**
     * Given to showRationale; it holds the activity weakly, and once the activity is collected
     * both proceed and cancel do nothing.
     */
    private static final class TrendsPublishActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<TrendsPublishActivity> weakTarget;

        private TrendsPublishActivityNeedsPermissionRequest(TrendsPublishActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            TrendsPublishActivity target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same permissions and code, so the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            TrendsPublishActivity target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
