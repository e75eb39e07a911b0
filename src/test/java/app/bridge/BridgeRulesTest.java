/*
 * Checks three bridge rules without the Flutter engine: ResultTask's error codes and messages,
 * when ChannelTask kind 1 sends pause and stop to the process lifecycle, and how a key event reply
 * reads its handled flag.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.q_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {
  @Test
  public void resultTaskMapsErrorCodes() {
    Reply cleanup = new Reply();
    new ResultTask(cleanup, new TestFileException("left"), 1).run();
    Reply storage = new Reply();
    new ResultTask(storage, new IllegalStateException(), 1).run();
    assertEquals("cleanup_failed", cleanup.code);
    assertEquals("left", cleanup.message);
    assertEquals("storage_error", storage.code);
    assertEquals("Storage is unavailable.", storage.message);
  }

  @Test
  public void processOwnerPausesThenStopsOnlyWhenNothingRuns() {
    // With no started or resumed activities, pause and stop are both sent and the registry ends
    // CREATED; with one of each, nothing is sent and it keeps its starting RESUMED.
    q_2 idle = new q_2();
    new ChannelTask(1, idle).run();
    assertTrue(idle.c && idle.d);
    assertEquals(Lifecycle.State.CREATED, idle.f.state);

    q_2 resumed = new q_2();
    resumed.a = 1;
    resumed.b = 1;
    new ChannelTask(1, resumed).run();
    assertFalse(resumed.c || resumed.d);
    assertEquals(Lifecycle.State.RESUMED, resumed.f.state);
  }

  @Test
  public void keyEventReplyUnpacksHandled() throws Exception {
    List<Boolean> handled = new ArrayList<>();
    PlatformChannelHandler reply = new PlatformChannelHandler(new PlatformChannelHandler((N.B) handled::add));
    // Only a reply whose handled key is true counts; a null reply and one without the key both
    // reach the callback as false.
    reply.p(new JSONObject().put("handled", true));
    reply.p(null);
    reply.p(new JSONObject());
    assertEquals(List.of(true, false, false), handled);
  }
}
