/*
 * Hosts the Flutter view and serves the storage channel, whose file work runs on one background
 * executor. A benchmark target is a lease under a random UUID: either a fresh folder in the files
 * folder or a fresh file in a picked and granted folder tree, guarded by a TempFileLocks lock
 * file. prepareTestLease comes first and also sweeps leftovers whose lock is free.
 * openLeaseFileDescriptor then serves tree leases, and releaseLease or teardown removes the files
 * and always frees the lock.
 */
package com.changguangyu.jazzdiskbench;

import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;

import app.bridge.ChannelTask;
import app.bridge.Lease;
import app.bridge.LockedFile;
import app.bridge.PlatformChannelHandler;
import app.bridge.ResultTask;
import app.bridge.SurfaceCompat;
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

import kotlin.text.Regex;

import q0.l;

/**
 * The app's activity. It answers the storage channel through PlatformChannelHandler.
 */
public class MainActivity extends FlutterActivity {
  public static final String CHANNEL = "jazzdiskbench/storage";
  public static final int PICK_DIRECTORY_REQUEST = 9017;

  /**
   * One thread, so storage calls run in the order sent and never overlap; teardown's cleanup joins
   * the same queue behind them.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Live leases by id, from a successful prepareTestLease until releaseLease or teardown takes
   * them out.
   */
  public final Map<String, Lease> leases = new ConcurrentHashMap<>();
  /**
   * The reply of the folder picker now open; while it is set, another pickDirectory is answered
   * picker_busy.
   */
  public l pendingCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    channels.put(CHANNEL, new PlatformChannelHandler(this));
  }

  @Override
  protected void onDestroy() {
    // Queued before shutdown, which refuses new tasks but still runs queued ones; this task
    // releases every remaining lease, so no test folder or file outlives the activity.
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

  /** Describes the app's own storage, or the picked tree while the app holds its grant. */
  public Map<String, Object> refreshSelection(Map arguments) {
    Object uri = arguments == null ? null : arguments.get("uri");
    Map<String, Object> reply = new HashMap<>();
    if (uri == null) {
      reply.put("path", getFilesDir().getAbsolutePath());
      reply.put("freeBytes", getFilesDir().getUsableSpace());
      return reply;
    }
    Uri tree = Uri.parse((String) uri);
    // Only a persisted grant on exactly this Uri, with both read and write, counts; once it is
    // released the loop falls through to null, a success reply with no value.
    for (UriPermission grant : getContentResolver().getPersistedUriPermissions()) {
      if (grant.getUri().equals(tree) && grant.isReadPermission() && grant.isWritePermission()) {
        try (Cursor root = queryNames(rootDocument(tree))) {
          root.moveToFirst();
          reply.put("uri", uri);
          reply.put("name", root.getString(1));
          return reply;
        }
      }
    }
    return null;
  }

  /**
   * Clears what earlier runs left, then leases a fresh test folder in the app's own storage, or a
   * fresh test file in the picked tree given as "uri".
   */
  public Map<String, Object> prepareTestLease(Map arguments) throws IOException {
    // Lock files live under the files folder for both kinds of lease, so this is the lock root
    // even when a tree is given.
    File root = getFilesDir();
    Object uri = arguments == null ? null : arguments.get("uri");
    Uri tree = uri == null ? null : Uri.parse((String) uri);
    // Leftovers by name: folders in the app's storage, or documents in the tree.
    Map<String, Object> entries = new HashMap<>();
    if (tree == null) {
      File[] files = root.listFiles();
      for (File file : files == null ? new File[0] : files) {
        entries.put(file.getName(), file);
      }
    } else {
      try (Cursor children = queryNames(DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree)))) {
        while (children.moveToNext()) {
          entries.put(children.getString(1), DocumentsContract.buildDocumentUriUsingTree(tree, children.getString(0)));
        }
      }
    }
    Regex leftoverName = tree == null ? TempFileLocks.folderNamePattern : TempFileLocks.tempFileNamePattern;
    for (Map.Entry<String, Object> entry : entries.entrySet()) {
      Matcher name = leftoverName.toPattern().matcher(entry.getKey());
      // Group 1 is taken as the lease id. acquireLease gives null while that id's lock is held, so
      // a live lease is skipped and only names with a free lock are deleted: with lease A live, a
      // new prepare keeps A but removes an orphan.
      LockedFile leftover = name.matches() ? TempFileLocks.acquireLease(root, name.group(1)) : null;
      if (leftover != null) {
        try {
          if (tree == null) {
            TempFileLocks.deleteTestFolder((File) entry.getValue());
          } else {
            deleteDocument((Uri) entry.getValue());
          }
        } finally {
          leftover.close();
          TempFileLocks.deleteLock(root, name.group(1));
        }
      }
    }
    String id = UUID.randomUUID().toString();
    // The lock is taken before the folder or file exists, so any later sweep already sees the new
    // lease as live.
    LockedFile guard = TempFileLocks.acquireLease(root, id);
    Map<String, Object> reply = new HashMap<>();
    reply.put("leaseId", id);
    if (tree == null) {
      File folder = new File(root, "jazzdiskbench-" + id);
      if (!folder.mkdir()) {
        guard.close();
        throw new IOException("Cannot create the test folder.");
      }
      leases.put(id, new Lease(folder, null, null, guard, null, false, 54));
      reply.put("path", folder.getAbsolutePath());
      return reply;
    }
    Uri parent = rootDocument(tree);
    // The file goes into the tree's root document, with the lease id in its name so later sweeps
    // can match it to its lock.
    Uri document = DocumentsContract.createDocument(getContentResolver(), parent, "application/octet-stream", "JazzDiskBench-" + id + ".tmp");
    if (document == null) {
      guard.close();
      throw new IOException("Cannot create the test file.");
    }
    boolean publicVolume = false;
    // The media lookup is only tried on Android 10 and later; any exception from it leaves
    // publicVolume false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        SurfaceCompat.resolveMediaUri(this, document);
        publicVolume = true;
      } catch (Exception notMedia) {
        // Documents outside the shared media volumes have no media Uri.
      }
    }
    leases.put(id, new Lease(null, null, document, guard, parent, publicVolume, 3));
    reply.put("uri", document.toString());
    reply.put("publicVolume", publicVolume);
    return reply;
  }

  /** Opens the lease's test file for one benchmark step and returns the descriptor's number. */
  public int openLeaseFileDescriptor(String leaseId, String operation) throws IOException {
    Lease lease = leases.get(leaseId);
    if (lease == null || lease.document == null) {
      throw new IllegalStateException("This lease has no test file.");
    }
    String mode = operation.equals("write") ? "rw" : operation.equals("read") ? "r" : null;
    if (mode == null) {
      throw new IllegalArgumentException("Unknown file operation: " + operation);
    }
    // At most one descriptor per lease stays open: the previous step's is closed first, so a read
    // after a write gets a fresh read-only one.
    if (lease.descriptor != null) {
      lease.descriptor.close();
    }
    // The lease keeps the descriptor open, so the returned number stays valid until the next step
    // or release closes it.
    lease.descriptor = getContentResolver().openFileDescriptor(lease.document, mode);
    lease.benchmarkStarted = true;
    return lease.descriptor.getFd();
  }

  /** Closes and removes what the lease holds; its lock is freed whatever fails. */
  public void releaseLease(String leaseId) throws IOException {
    // Removed from the map first, so an unknown or already released id returns quietly.
    Lease lease = leases.remove(leaseId);
    if (lease == null) {
      return;
    }
    try {
      if (lease.descriptor != null) {
        lease.descriptor.close();
      }
      // A false result fails the call only if the folder still exists, so a folder already gone is
      // fine; one still holding a foreign file fails as TestFileException.
      if (lease.folder != null && !TempFileLocks.deleteTestFolder(lease.folder) && lease.folder.exists()) {
        throw new TestFileException("Cannot remove the test folder.");
      }
      if (lease.document != null && !deleteDocument(lease.document)) {
        throw new TestFileException("Cannot remove the test file.");
      }
    } finally {
      // The lock is always freed, so a lease whose files stayed becomes a leftover that the next
      // prepare retries.
      lease.guard.close();
      TempFileLocks.deleteLock(getFilesDir(), leaseId);
    }
  }

  private boolean deleteDocument(Uri document) {
    try {
      return DocumentsContract.deleteDocument(getContentResolver(), document);
    } catch (Exception e) {
      return false;
    }
  }

  private static Uri rootDocument(Uri tree) {
    return DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
  }

  /** Each row holds a document's id, then its display name. */
  private Cursor queryNames(Uri uri) {
    String[] projection = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
    return getContentResolver().query(uri, projection, (Bundle) null, null);
  }

  /** The folder picker's answer: the tree, kept with a persisted read and write grant. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    l callback = pendingCallback;
    if (requestCode != PICK_DIRECTORY_REQUEST || callback == null) {
      return;
    }
    // Cleared before replying, so a later pickDirectory is accepted even if this reply fails.
    pendingCallback = null;
    Uri tree = data == null ? null : data.getData();
    try {
      if (resultCode == RESULT_OK && tree != null) {
        getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        callback.d(tree.toString());
      } else {
        callback.d(null);
      }
    } catch (Exception e) {
      // An error here, such as a grant that cannot be persisted, becomes an error reply through
      // ResultTask, run at once on the UI thread.
      new ResultTask(callback, e, 1).run();
    }
  }
}
