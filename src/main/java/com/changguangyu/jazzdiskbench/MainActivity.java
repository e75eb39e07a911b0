package com.changguangyu.jazzdiskbench;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.bridge.ChannelTask;
import app.bridge.Lease;
import app.bridge.LockedFile;
import app.bridge.PlatformChannelHandler;
import app.bridge.TempFileLocks;
import app.bridge.TestFileException;

import io.flutter.embedding.android.FlutterActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import q0.l;

/**
 * The app's activity. It answers the storage channel through PlatformChannelHandler.
 */
public class MainActivity extends FlutterActivity {
  public static final String CHANNEL = "jazzdiskbench/storage";
  public static int DEFAULT_FLAG;

  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final Map<String, Lease> leases = new ConcurrentHashMap<>();
  public l pendingCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    channels.put(CHANNEL, new PlatformChannelHandler(this));
  }

  @Override
  protected void onDestroy() {
    executor.execute(new ChannelTask(0, this));
    executor.shutdown();
    super.onDestroy();
  }

  public static Map<String, Object> getDeviceInfo() {
    Map<String, Object> info = new HashMap<>();
    info.put("manufacturer", Build.MANUFACTURER);
    info.put("model", Build.MODEL);
    info.put("release", Build.VERSION.RELEASE);
    info.put("sdkInt", Build.VERSION.SDK_INT);
    return info;
  }

  /** The preferences an earlier native version of the app left in the default file. */
  public Map<String, Object> getPreferenceSnapshot() {
    return new HashMap<>(getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE).getAll());
  }

  public Map<String, Object> refreshSelection(Map arguments) {
    throw new UnsupportedOperationException();
  }

  /** Clears what earlier runs left, then leases a fresh test folder in the app's own storage. */
  public Map<String, Object> prepareTestLease(Map arguments) throws IOException {
    File root = getFilesDir();
    File[] entries = root.listFiles();
    for (File entry : entries == null ? new File[0] : entries) {
      Matcher name = ((Pattern) TempFileLocks.folderNamePattern.c).matcher(entry.getName());
      LockedFile leftover = name.matches() ? TempFileLocks.acquireLease(root, name.group(1)) : null;
      if (leftover != null) {
        try {
          TempFileLocks.deleteTestFolder(entry);
        } finally {
          leftover.close();
          TempFileLocks.deleteLock(root, name.group(1));
        }
      }
    }
    String id = UUID.randomUUID().toString();
    LockedFile guard = TempFileLocks.acquireLease(root, id);
    File folder = new File(root, "jazzdiskbench-" + id);
    if (!folder.mkdir()) {
      guard.close();
      throw new IOException("Cannot create the test folder.");
    }
    leases.put(id, new Lease(folder, null, null, guard, null, false, 54));
    Map<String, Object> reply = new HashMap<>();
    reply.put("leaseId", id);
    reply.put("path", folder.getAbsolutePath());
    return reply;
  }

  public int openLeaseFileDescriptor(String leaseId, String operation) {
    throw new IllegalStateException("This lease has no test file.");
  }

  /** Closes and removes what the lease holds; its lock is freed whatever fails. */
  public void releaseLease(String leaseId) throws IOException {
    Lease lease = leases.remove(leaseId);
    if (lease == null) {
      return;
    }
    try {
      if (lease.descriptor != null) {
        lease.descriptor.close();
      }
      if (lease.folder != null && !TempFileLocks.deleteTestFolder(lease.folder) && lease.folder.exists()) {
        throw new TestFileException("Cannot remove the test folder.");
      }
    } finally {
      lease.guard.close();
      TempFileLocks.deleteLock(getFilesDir(), leaseId);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
