/*
 * Drives single storage-channel calls against a real activity and checks their replies: device
 * info, the legacy preference copy, the keep-awake window flag, an unknown method, and a second
 * picker while one is open.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;
import android.view.WindowManager;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
  /**
   * Built and set up anew for every test, since JUnit makes a fresh instance per test method, so
   * no lease or picker state carries over.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  @Test
  public void deviceInfoReadsBuild() throws Exception {
    Reply reply = Reply.call(activity, "deviceInfo", null);
    assertEquals("success", reply.kind);
    assertEquals(Build.MODEL, ((Map) reply.value).get("model"));
    assertEquals(Build.VERSION.SDK_INT, ((Map) reply.value).get("sdkInt"));
  }

  @Test
  public void legacyPreferencesCopiesTheDefaultFile() throws Exception {
    // Written straight into the default file before the call; commit finishes synchronously, so
    // the copy sees both values with their types.
    activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit()
        .putString("blockSize", "4096").putBoolean("darkMode", true).commit();
    Reply reply = Reply.call(activity, "legacyPreferences", null);
    assertEquals(Map.of("blockSize", "4096", "darkMode", true), reply.value);
  }

  @Test
  public void setKeepAwakeTogglesTheWindowFlag() throws Exception {
    Reply.call(activity, "setKeepAwake", Map.of("enabled", true));
    int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    // Masking isolates the keep-screen-on bit from the window's other flags.
    assertEquals(keepScreenOn, activity.getWindow().getAttributes().flags & keepScreenOn);
    Reply reply = Reply.call(activity, "setKeepAwake", Map.of("enabled", false));
    assertEquals(0, activity.getWindow().getAttributes().flags & keepScreenOn);
    assertEquals("success", reply.kind);
  }

  @Test
  public void unknownMethodIsNotImplemented() throws Exception {
    assertEquals("notImplemented", Reply.call(activity, "format", null).kind);
  }

  @Test
  public void secondPickerIsBusy() throws Exception {
    // The first call gets no reply yet: its Reply waits as pendingCallback until the picker
    // answers, so only the second call is answered, with picker_busy.
    Reply first = Reply.call(activity, "pickDirectory", null);
    Reply second = Reply.call(activity, "pickDirectory", null);
    assertNull(first.kind);
    assertSame(first, activity.pendingCallback);
    assertEquals("picker_busy", second.code);
  }
}
