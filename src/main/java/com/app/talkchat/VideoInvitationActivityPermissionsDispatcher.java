/*
 * Runs the RECORD_AUDIO and CAMERA request for VideoInvitationActivity and routes the outcome to
 * its annotated callbacks. A check either calls needs() directly, hands showRationale a request
 * object, or asks the system. The system's answer comes back through onRequestPermissionsResult
 * under request code 18.
 */
package com.app.talkchat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoInvitationActivityPermissionsDispatcher {
    private static final int REQUEST_NEEDS = 18;

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    private VideoInvitationActivityPermissionsDispatcher() {
    }

    /**
     * Granted permissions call needs() at once. A rationale case defers to showRationale, whose
     * request's proceed asks again with the same code.
     */
    static void needsWithPermissionCheck( VideoInvitationActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.showRationale(new VideoInvitationActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, 18);
        }

    }

    static void onRequestPermissionsResult( VideoInvitationActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 18:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAskAgain();
                } else {
                    target.denied();
                }
            default:
        }
    }

    private static final class VideoInvitationActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak reference so a pending request does not keep the activity alive; proceed and cancel
         * do nothing once it is gone.
         */
        private final WeakReference<VideoInvitationActivity> weakTarget;

        private VideoInvitationActivityNeedsPermissionRequest( VideoInvitationActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            VideoInvitationActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, VideoInvitationActivityPermissionsDispatcher.PERMISSION_NEEDS, 18);
        }

        @Override
        public void cancel() {
            VideoInvitationActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.denied();
        }
    }
}
