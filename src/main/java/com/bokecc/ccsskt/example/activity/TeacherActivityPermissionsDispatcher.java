/*
 * Gates the teacher's camera preview behind the camera and microphone permissions.
 * startPreviewWithCheck either starts the preview at once, hands a rationale request to the
 * activity, or asks the system directly. The activity must forward its results to
 * onRequestPermissionsResult, which starts the preview if the permissions were granted and
 * otherwise may call onNeverAskAgain.
 */
package com.bokecc.ccsskt.example.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TeacherActivityPermissionsDispatcher {
  /**
   * Sent with every request and matched in the result callback. Results under any other code are
   * ignored.
   */
  private static final int REQUEST_STARTPREVIEW = 2;

  private static final String[] PERMISSION_STARTPREVIEW = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private TeacherActivityPermissionsDispatcher() {
  }

  static void startPreviewWithCheck(TeacherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPREVIEW)) {
      target.startPreview();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
        target.showRationale(new StartPreviewPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
      }
    }
  }

  static void onRequestPermissionsResult(TeacherActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPREVIEW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startPreview();
        } else {
          // If the permissions are denied and no rationale is due, the user has blocked further
          // prompts, so onNeverAskAgain runs. If a rationale is still due, nothing happens.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPREVIEW)) {
            target.onNeverAskAgain();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep it alive. proceed does nothing
   * if the activity is gone, and cancel takes no action, so the preview is not started.
   */
  private static final class StartPreviewPermissionRequest implements PermissionRequest {
    private final WeakReference<TeacherActivity> weakTarget;

    private StartPreviewPermissionRequest(TeacherActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      TeacherActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPREVIEW, REQUEST_STARTPREVIEW);
    }

    @Override
    public void cancel() {
    }
  }
}
