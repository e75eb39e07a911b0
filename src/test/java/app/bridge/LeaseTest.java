/*
 * Checks own-storage leases and the TempFileLocks rules under them: a lease is a
 * jazzdiskbench-<id> folder in filesDir plus a lock file named by the id in .jazzdiskbench-locks.
 * Release and later prepares must remove finished runs yet keep live leases, a foreign file or a
 * linked folder must survive, and teardown must release every lease.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeaseTest {
  private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
  private final MainActivity activity = controller.get();
  private final File locks = new File(activity.getFilesDir(), ".jazzdiskbench-locks");

  private Map prepare() throws Exception {
    return (Map) Reply.call(activity, "prepareTarget", null).value;
  }

  private static File folder(Map lease) {
    return new File((String) lease.get("path"));
  }

  @Test
  public void prepareThenReleaseRemovesFolderAndLock() throws Exception {
    Map lease = prepare();
    // A file named like the benchmark's temp files goes with the folder, unlike the foreign file
    // in a later test.
    assertTrue(new File(folder(lease), ".jazz-bench-1-2-3.tmp").createNewFile());
    assertTrue(new File(locks, (String) lease.get("leaseId")).exists());
    assertEquals("success", Reply.call(activity, "releaseTarget", Map.of("leaseId", lease.get("leaseId"))).kind);
    assertFalse(folder(lease).exists());
    assertFalse(new File(locks, (String) lease.get("leaseId")).exists());
  }

  @Test
  public void nextPrepareRemovesLeftoversButKeepsLiveLeases() throws Exception {
    // An orphan from an earlier run: no lock holds its id, so the first prepare already deletes
    // it, and the second prepare checks that a held lock keeps the live folder.
    File leftover = new File(activity.getFilesDir(), "jazzdiskbench-" + UUID.randomUUID());
    assertTrue(leftover.mkdir());
    assertTrue(new File(leftover, ".jazz-bench-4-5-6.JazzDiskBench").createNewFile());
    Map live = prepare();
    prepare();
    assertFalse(leftover.exists());
    assertTrue(folder(live).exists());
  }

  @Test
  public void foreignFileMakesReleaseFailButFreesTheLock() throws Exception {
    Map lease = prepare();
    assertTrue(new File(folder(lease), "notes.txt").createNewFile());
    Reply reply = Reply.call(activity, "releaseTarget", Map.of("leaseId", lease.get("leaseId")));
    assertEquals("cleanup_failed", reply.code);
    // The folder stays but the lock is gone, so the next prepare will retry it as a leftover.
    assertTrue(folder(lease).exists());
    assertFalse(new File(locks, (String) lease.get("leaseId")).exists());
  }

  @Test
  public void deleteTestFolderLeavesALinkedFolderAlone() throws Exception {
    File target = new File(activity.getCacheDir(), "real");
    assertTrue(target.mkdirs());
    assertTrue(new File(target, ".jazz-bench-1-2-3.tmp").createNewFile());
    File link = new File(activity.getFilesDir(), "jazzdiskbench-" + UUID.randomUUID());
    // The link has a lease folder's name but points into the cache folder; deleteTestFolder
    // refuses it and the target's file survives.
    Files.createSymbolicLink(link.toPath(), target.toPath());
    assertFalse(TempFileLocks.deleteTestFolder(link));
    assertTrue(new File(target, ".jazz-bench-1-2-3.tmp").exists());
  }

  @Test
  public void acquireLeaseTakesOnlyFreeUuids() throws Exception {
    File root = activity.getFilesDir();
    // An id that would leave the locks folder is rejected outright.
    assertThrows(IllegalArgumentException.class, () -> TempFileLocks.acquireLease(root, "../escape"));
    String id = UUID.randomUUID().toString();
    try (LockedFile held = TempFileLocks.acquireLease(root, id)) {
      // While held, the id cannot be taken again; try-with-resources frees it after the check.
      assertNull(TempFileLocks.acquireLease(root, id));
    }
  }

  @Test
  public void teardownReleasesEveryLease() throws Exception {
    Map first = prepare();
    Map second = prepare();
    controller.pause().stop().destroy();
    assertTrue(activity.executor.awaitTermination(5, TimeUnit.SECONDS));
    assertFalse(folder(first).exists() || folder(second).exists());
    assertTrue(activity.leases.isEmpty());
  }
}
