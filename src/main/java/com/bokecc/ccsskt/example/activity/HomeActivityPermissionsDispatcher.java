/*
 * Gates HomeActivity's scan behind the CAMERA runtime permission. goScanWithCheck runs goScan at
 * once if the permission is already granted. If the system says to explain first, it hands the
 * activity's rationale a request object. Otherwise it asks for the permission directly. The
 * activity must pass its permission results to onRequestPermissionsResult, which runs goScan on a
 * grant and, on a denial, calls onCameraNeverAskAgain only once no rationale would be shown
 * anymore.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {

    private HomeActivityPermissionsDispatcher() {
    }

    /**
     * Request code that links the permission request to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_GOSCAN = 0;

    private static final String[] PERMISSION_GOSCAN = new String[]{"android.permission.CAMERA"};

    static void goScanWithCheck(HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOSCAN)) {
            target.goScan();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOSCAN)) {
            target.showRationaleForCamera(new GoScanPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GOSCAN, REQUEST_GOSCAN);
        }
    }

    static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GOSCAN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.goScan();
                } else {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so the never-ask callback fires only in that case.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOSCAN)) {
                        target.onCameraNeverAskAgain();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class GoScanPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive;
         * proceed does nothing once the activity has been collected.
         */
        private final WeakReference<HomeActivity> weakTarget;

        private GoScanPermissionRequest(HomeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GOSCAN, REQUEST_GOSCAN);
        }

        /**
         * Cancelling takes no action, so the scan simply does not start.
         */
        @Override
        public void cancel() {
        }
    }
}
