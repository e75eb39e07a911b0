/*
 * Runs one channel method call off the UI thread and posts the outcome back. The method name
 * selects an activity call, and unknown or null names fall back to the preference snapshot. The
 * response, or any Exception thrown, is handed to the UI thread in a ResultTask: mode 0 for
 * success, 1 for error.
 */
package app.bridge;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.util.Map;

import q0.l;

public final class MethodCallTask implements Runnable {
  public final A.c_2 call;
  public final MainActivity activity;
  public final l result;

  public MethodCallTask(A.c_2 methodCall, MainActivity mainActivity, l callback) {
    this.call = methodCall;
    this.activity = mainActivity;
    this.result = callback;
  }

  @Override
  public final void run() {
    Object response;
    try {
      String method = (String) this.call.c;
      Object arguments = this.call.d;
      if (method != null) {
        // The switch is on the string's hash, but each case still checks equals, so a name with a
        // matching hash and different text gets the preference snapshot.
        switch (method.hashCode()) {
          case -1129175944:
            if (method.equals("releaseTarget")) {
              String leaseId = (String) this.call.z("leaseId");
              // A missing leaseId is not an error here: nothing is released and the reply is null.
              if (leaseId != null) {
                this.activity.releaseLease(leaseId);
              }
              response = null;
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          case 183491918:
            if (method.equals("benchmarkFileOperation")) {
              String leaseId = (String) this.call.z("leaseId");
              // Missing arguments throw, so they reach the caller through the error path, carrying
              // their message.
              if (leaseId == null) {
                throw new IllegalStateException("Missing test lease.");
              }
              String operation = (String) this.call.z("operation");
              if (operation == null) {
                throw new IllegalStateException("Missing file operation.");
              }
              response = this.activity.openLeaseFileDescriptor(leaseId, operation);
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          case 776245308:
            if (method.equals("describeTarget")) {
              // Arguments that are not a Map are passed on as null.
              response = this.activity.refreshSelection(arguments instanceof Map ? (Map) arguments : null);
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          case 780852260:
            if (method.equals("deviceInfo")) {
              response = MainActivity.getDeviceInfo();
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          case 1219971448:
            if (method.equals("prepareTarget")) {
              response = this.activity.prepareTestLease(arguments instanceof Map ? (Map) arguments : null);
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          case 2083425135:
            if (method.equals("legacyPreferences")) {
              response = this.activity.getPreferenceSnapshot();
              break;
            }
            response = this.activity.getPreferenceSnapshot();
            break;
          default:
            response = this.activity.getPreferenceSnapshot();
            break;
        }
      } else {
        response = this.activity.getPreferenceSnapshot();
      }
      this.activity.runOnUiThread(new ResultTask(this.result, response, 0));
    } catch (Exception e) {
      this.activity.runOnUiThread(new ResultTask(this.result, e, 1));
    }
  }
}
