/*
 * Gates TrendsTabFragment.needs() behind the RECORD_AUDIO permission. Callers go through
 * needsWithPermissionCheck, which runs needs() at once when the permission is granted and
 * otherwise either asks the fragment to show a rationale or requests the permission. The fragment
 * must pass its permission result to onRequestPermissionsResult, which matches the same request
 * code and then calls needs(), denied() or neverAskAgain().
 */
package com.app.ui.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TrendsTabFragmentPermissionsDispatcher {

	private TrendsTabFragmentPermissionsDispatcher() {
	}

	private static final int REQUEST_NEEDS = 15;

	private static final String[] PERMISSION_NEEDS = new String[] {
			Manifest.permission.RECORD_AUDIO};

	static void needsWithPermissionCheck(TrendsTabFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
			target.needs();
		} else {
			// When a rationale is due, the request is deferred: the fragment gets a
			// PermissionRequest whose proceed() asks the system and whose cancel() reports denial.
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
				target.showRationale(new TrendsTabFragmentNeedsPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
			}
		}
	}

	static void onRequestPermissionsResult(TrendsTabFragment target, int requestCode,
			int[] grantResults) {
		switch (requestCode) {
			case REQUEST_NEEDS:
					if (PermissionUtils.verifyPermissions(grantResults)) {
						target.needs();
					} else {
						// A denial after which no rationale is due is treated as the user having
						// blocked further prompts.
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

	private static final class TrendsTabFragmentNeedsPermissionRequest implements PermissionRequest {
		/**
		 * Held weakly so a pending rationale does not keep the fragment alive; proceed and cancel
		 * do nothing once it has been collected.
		 */
		private final WeakReference<TrendsTabFragment> weakTarget;

		private TrendsTabFragmentNeedsPermissionRequest(TrendsTabFragment target) {
			this.weakTarget = new WeakReference<TrendsTabFragment>(target);
		}

		@Override
		public void proceed() {
			TrendsTabFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
		}

		@Override
		public void cancel() {
			TrendsTabFragment target = weakTarget.get();
			if (target == null) return;
			target.denied();
		}
	}
}
