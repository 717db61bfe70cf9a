/*
 * Routes the runtime-permission check for RegisterActivity. needsWithPermissionCheck runs needs()
 * when all five permissions are held, passes a request object to showRationale when the system
 * advises an explanation, and otherwise asks the system with request code 11. The activity
 * forwards the user's answer to onRequestPermissionsResult, which calls needs(), neverAskAgain()
 * or denied().
 */
package com.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterActivityPermissionsDispatcher {
    private static final int REQUEST_NEEDS = 11;

    /**
     * The same five permissions named in the activity's annotations; all of them must be granted
     * before needs() runs.
     */
    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private RegisterActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(RegisterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new RegisterActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, 11);
        }
    }

    static void onRequestPermissionsResult(RegisterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11:
                // If every permission was granted, needs() runs. If any was refused and the system
                // advises no rationale, it will not ask again, so neverAskAgain() runs; otherwise
                // denied() runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAskAgain();
                } else {
                    target.denied();
                }

            default:
        }
    }

    /**
     * Holds the activity through a weak reference so a pending request does not keep it reachable.
     * proceed and cancel do nothing once the activity has been collected.
     */
    private static final class RegisterActivityNeedsPermissionRequest implements PermissionRequest {
        private final WeakReference<RegisterActivity> weakTarget;

        private RegisterActivityNeedsPermissionRequest(RegisterActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RegisterActivity target = (RegisterActivity) this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, RegisterActivityPermissionsDispatcher.PERMISSION_NEEDS, 11);
            }
        }

        @Override
        public void cancel() {
            RegisterActivity target = (RegisterActivity) this.weakTarget.get();
            if (target != null) {
                target.denied();
            }

        }
    }
}
