/*
 * Tests the picked-tree path end to end through FolderProvider, whose documents are local files:
 * the picker's persisted grant, describing a tree only while granted, writing and reading through
 * leased descriptors, the leftover sweep, bad operations, and teardown. Each test gets a fresh
 * activity and a tree on cacheDir/picked, which prepare creates on first use.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DocumentLeaseTest {
  private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
  private final MainActivity activity = controller.get();
  private final File folder = new File(activity.getCacheDir(), "picked");
  /**
   * Building the tree also registers the provider, before any call can touch it.
   */
  private final Uri tree = Reply.treeOf(folder);

  private Map prepare() throws Exception {
    // mkdirs is false once the folder exists, so isDirectory lets prepare run twice in one test.
    assertTrue(folder.mkdirs() || folder.isDirectory());
    return (Map) Reply.call(activity, "prepareTarget", Map.of("uri", tree.toString())).value;
  }

  private Reply operate(Map lease, String operation) throws Exception {
    return Reply.call(activity, "benchmarkFileOperation", Map.of("leaseId", lease.get("leaseId"), "operation", operation));
  }

  @Test
  public void pickerAnswerIsKeptWithAGrantAndCancelIsNull() throws Exception {
    assertEquals(tree.toString(), Reply.pick(activity, tree).value);
    assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    Reply cancelled = Reply.pick(activity, null);
    assertEquals("success", cancelled.kind);
    assertNull(cancelled.value);
    assertNull(activity.pendingCallback);
  }

  @Test
  public void describeTargetHoldsOnlyWhileGranted() throws Exception {
    assertTrue(folder.mkdirs());
    Reply.pick(activity, tree);
    Map<String, Object> target = Map.of("uri", tree.toString());
    assertEquals(Map.of("uri", tree.toString(), "name", "picked"), Reply.call(activity, "describeTarget", target).value);
    // 3 is the read and write grant flags together; dropping the grant is what makes
    // refreshSelection answer null.
    activity.getContentResolver().releasePersistableUriPermission(tree, 3);
    Reply gone = Reply.call(activity, "describeTarget", target);
    assertEquals("success", gone.kind);
    assertNull(gone.value);
    Map own = (Map) Reply.call(activity, "describeTarget", null).value;
    assertEquals(activity.getFilesDir().getAbsolutePath(), own.get("path"));
  }

  @Test
  public void writeThenReadThroughTheLeasedFile() throws Exception {
    Map lease = prepare();
    byte[] bytes = {1, 2, 3, 4};
    // /proc/self/fd/N opens the same file the leased descriptor points to, so the bytes land in
    // the tree's test file.
    try (FileOutputStream out = new FileOutputStream("/proc/self/fd/" + operate(lease, "write").value)) {
      out.write(bytes);
    }
    // The read step closes the write descriptor and opens a read-only one; release then deletes
    // the file, leaving the folder empty.
    assertArrayEquals(bytes, Files.readAllBytes(Paths.get("/proc/self/fd/" + operate(lease, "read").value)));
    assertEquals("success", Reply.call(activity, "releaseTarget", Map.of("leaseId", lease.get("leaseId"))).kind);
    assertEquals(0, folder.list().length);
  }

  @Test
  public void nextPrepareRemovesLeftoverFilesButKeepsLiveOnes() throws Exception {
    // Created only after the first prepare has made the folder, so just the second prepare's sweep
    // meets it; no lock holds its id, so it goes while the live lease's .tmp file stays.
    File leftover = new File(folder, "JazzDiskBench-" + UUID.randomUUID() + ".JazzDiskBench");
    Map live = prepare();
    assertTrue(leftover.createNewFile());
    prepare();
    assertFalse(leftover.exists());
    assertTrue(new File(folder, "JazzDiskBench-" + live.get("leaseId") + ".tmp").exists());
  }

  @Test
  public void wrongOperationOrLeaseIsAStorageError() throws Exception {
    assertEquals("storage_error", operate(prepare(), "append").code);
    // An own-storage lease has no document, so even a valid operation fails.
    Map own = (Map) Reply.call(activity, "prepareTarget", null).value;
    assertEquals("storage_error", operate(own, "read").code);
  }

  @Test
  public void teardownRemovesTheLeasedFile() throws Exception {
    prepare();
    controller.pause().stop().destroy();
    // onDestroy queues the cleanup and shuts the executor down; awaiting termination waits for
    // that cleanup to finish.
    assertTrue(activity.executor.awaitTermination(5, TimeUnit.SECONDS));
    assertEquals(0, folder.list().length);
  }
}
