// Stand-in for Flutter's host activity: it keeps each method channel's handler by channel name,
// and send delivers a call to it as the Dart side would.
package io.flutter.embedding.android;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class FlutterActivity extends Activity {
  /**
   * Flutter's FlutterActivity has no such map or send.
   */
  public final Map<String, r0.k_2> channels = new HashMap<>();

  public void send(String channel, String method, Object arguments, q0.l reply) {
    channels.get(channel).n(new A.c_2(method, arguments), reply);
  }
}
