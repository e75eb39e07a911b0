package app.bridge;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity and plays the Dart side: sends the channel's calls and prints each reply.
 * Not part of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  private MainActivity activity;

  private Object send(String method, Object arguments) throws Exception {
    Reply reply = Reply.call(activity, method, arguments);
    System.out.println(method + " " + arguments + " -> " + reply);
    return reply.value;
  }

  @Test
  public void run() throws Exception {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("started " + activity.getPackageName());
    activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit()
        .putInt("fileSizeMb", 256).commit();
    send("deviceInfo", null);
    send("legacyPreferences", null);
    send("setKeepAwake", Map.of("enabled", true));
    send("setKeepAwake", Map.of("enabled", false));
    send("eraseDisk", null);
  }
}
