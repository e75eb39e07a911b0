package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.changguangyu.jazzdiskbench.MainActivity;

/**
 * Plays the Dart side: sends one call on the storage channel and records its reply.
 */
final class Reply implements q0.l {
  String kind;
  Object value;
  String code;
  String message;

  /** Sends the call, waits for the executor, then delivers what it posted to the UI thread. */
  static Reply call(MainActivity activity, String method, Object arguments) throws Exception {
    Reply reply = new Reply();
    activity.send(MainActivity.CHANNEL, method, arguments, reply);
    activity.executor.submit(() -> {}).get();
    shadowOf(Looper.getMainLooper()).idle();
    return reply;
  }

  @Override
  public void d(Object value) {
    kind = "success";
    this.value = value;
  }

  @Override
  public void a(String code, String message, Object details) {
    kind = "error";
    this.code = code;
    this.message = message;
  }

  @Override
  public void b() {
    kind = "notImplemented";
  }

  @Override
  public String toString() {
    return "error".equals(kind) ? kind + " " + code + ": " + message : kind + " " + value;
  }
}
