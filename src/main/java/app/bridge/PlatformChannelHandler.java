/*
 * Serves two roles, depending on what owner holds. As k_2, n gets a method call and owner is the
 * activity. The six storage and device methods are queued on the activity's executor as
 * MethodCallTask, keep-awake and folder picking are handled inline, and unknown names go to
 * result.b(). As c_2, p gets a reply, and owner is another handler that wraps a B.
 */
package app.bridge;

import N.B;

import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.changguangyu.jazzdiskbench.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import q0.l;

import r0.k_2;
import r0.c_2;

public final class PlatformChannelHandler implements k_2, c_2 {
  public final Object owner;

  public PlatformChannelHandler(Object obj) {
    this.owner = obj;
  }

  @Override // r0.k_2
  public final void n(A.c_2 call, l result) {
    Intrinsics.checkNotNullParameter(call, "call");
    MainActivity activity = (MainActivity) this.owner;
    String method = (String) call.c;
    // A null method name is answered the same way as an unknown one.
    if (method == null) {
      result.b();
      return;
    }
    switch (method.hashCode()) {
      case -1129175944:
        if (method.equals("releaseTarget")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      case -235799874:
        if (!method.equals("setKeepAwake")) {
          result.b();
          return;
        }
        // Only a Boolean true sets the flag; false, a missing argument or any other type clears
        // it.
        if (Intrinsics.areEqual(call.z("enabled"), Boolean.TRUE)) {
          activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
          activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Replies with null right away on this thread.
        result.d(null);
        return;
      case 183491918:
        if (method.equals("benchmarkFileOperation")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      case 776245308:
        if (method.equals("describeTarget")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      case 780852260:
        if (method.equals("deviceInfo")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      case 1219971448:
        if (method.equals("prepareTarget")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      case 1852134220:
        if (!method.equals("pickDirectory")) {
          result.b();
          return;
        }
        // pendingCallback is a single slot, so a second pick while one is open is refused instead
        // of replacing the stored result.
        if (activity.pendingCallback != null) {
          result.a("picker_busy", "A folder picker is already open.", null);
          return;
        }
        activity.pendingCallback = result;
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        // Requests read and write grants that can be persisted and that cover documents under the
        // chosen tree. LOCAL_ONLY limits the picker to local storage.
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        try {
          activity.startActivityForResult(intent, MainActivity.PICK_DIRECTORY_REQUEST);
          return;
        } catch (Exception e2) {
          // The slot is cleared so that a failed launch does not leave later picks refused as
          // busy.
          activity.pendingCallback = null;
          result.a("storage_error", e2.getMessage(), null);
          return;
        }
      case 2083425135:
        if (method.equals("legacyPreferences")) {
          activity.executor.execute(new MethodCallTask(call, activity, result));
          return;
        }
        result.b();
        return;
      default:
        result.b();
        return;
    }
  }

  @Override // r0.c_2
  public final void p(Object obj) {
    // Here owner is another PlatformChannelHandler, whose own owner is the B that receives the
    // handled flag.
    PlatformChannelHandler keyEventChannelHandler = (PlatformChannelHandler) this.owner;
    // A null reply counts as not handled. So does JSON without a boolean handled field, which is
    // also logged.
    if (obj == null) {
      ((B) keyEventChannelHandler.owner).a(false);
      return;
    }
    try {
      ((B) keyEventChannelHandler.owner).a(((JSONObject) obj).getBoolean("handled"));
    } catch (JSONException e2) {
      Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e2);
      ((B) keyEventChannelHandler.owner).a(false);
    }
  }
}
