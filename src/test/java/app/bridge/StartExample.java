/*
 * Runs each storage-channel call once against a fresh activity and prints the replies, a
 * walk-through rather than a check. It covers device info, preferences, keep-awake, an unlisted
 * method, and two own-storage leases with release. It then picks a cache folder as a tree,
 * describes it, leases a test file, writes and reads it through descriptors, and releases it.
 */
package app.bridge;

import com.changguangyu.jazzdiskbench.MainActivity;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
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
    // Seeds the default preference file so the legacyPreferences reply has a value to show.
    activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit()
        .putInt("fileSizeMb", 256).commit();
    send("deviceInfo", null);
    send("legacyPreferences", null);
    send("setKeepAwake", Map.of("enabled", true));
    send("setKeepAwake", Map.of("enabled", false));
    send("eraseDisk", null);
    Map first = (Map) send("prepareTarget", null);
    Map second = (Map) send("prepareTarget", null);
    // A file with the benchmark's temp-file naming, which release removes along with the folder.
    System.out.println("probe written: " + new File((String) first.get("path"), ".jazz-bench-1-1-1.tmp").createNewFile());
    send("releaseTarget", Map.of("leaseId", first.get("leaseId")));
    send("releaseTarget", Map.of("leaseId", second.get("leaseId")));
    // Both print false when release removed the folders.
    System.out.println("folders left: " + new File((String) first.get("path")).exists() + " " + new File((String) second.get("path")).exists());

    File picked = new File(activity.getCacheDir(), "Benchmarks");
    picked.mkdirs();
    Uri tree = Reply.treeOf(picked);
    System.out.println("pickDirectory answered with " + tree + " -> " + Reply.pick(activity, tree));
    send("describeTarget", Map.of("uri", tree.toString()));
    send("describeTarget", null);
    Map lease = (Map) send("prepareTarget", Map.of("uri", tree.toString()));
    Object fd = send("benchmarkFileOperation", Map.of("leaseId", lease.get("leaseId"), "operation", "write"));
    // /proc/self/fd opens the file behind the returned descriptor number, as in the tests.
    try (FileOutputStream out = new FileOutputStream("/proc/self/fd/" + fd)) {
      out.write("benchmark".getBytes());
    }
    fd = send("benchmarkFileOperation", Map.of("leaseId", lease.get("leaseId"), "operation", "read"));
    System.out.println("read back: " + new String(Files.readAllBytes(Paths.get("/proc/self/fd/" + fd))));
    send("releaseTarget", Map.of("leaseId", lease.get("leaseId")));
    // Prints an empty list when release deleted the test file.
    System.out.println("files left in the picked folder: " + Arrays.toString(picked.list()));
  }
}
