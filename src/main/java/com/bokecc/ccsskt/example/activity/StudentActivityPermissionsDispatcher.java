/*
 * Gates StudentActivity's doRequestMai behind the CAMERA and RECORD_AUDIO permissions.
 * doRequestMaiWithCheck runs it at once when both are held, and otherwise shows the activity's
 * rationale or asks the system directly. The activity must pass its permission result to
 * onRequestPermissionsResult, which runs doRequestMai on a grant or onNeverAskAgain when the
 * denial is final. Request code 1 links the two halves.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudentActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOREQUESTMAI = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  /**
   * Only this code is handled in the result switch, and any other code passes through with no
   * action.
   */
  private static final int REQUEST_DOREQUESTMAI = 1;

  private StudentActivityPermissionsDispatcher() {
  }

  static void doRequestMaiWithCheck(StudentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
      target.doRequestMai();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
        // The rationale gets a request object whose proceed issues the system request again.
        target.showRationale(new DoRequestMaiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
      }
    }
  }

  static void onRequestPermissionsResult(StudentActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOREQUESTMAI:
        // Every result must be granted, so granting the camera alone still counts as a denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doRequestMai();
        } else {
          // A denial after which no rationale would be shown means the user chose not to be asked
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
            target.onNeverAskAgain();
          }
        }
        break;
    }
  }

  private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive, and proceed returns
     * without asking if it was collected.
     */
    private final WeakReference<StudentActivity> weakTarget;

    private DoRequestMaiPermissionRequest(StudentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      StudentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
    }

    @Override
    public void cancel() {
    }
  }
}
