/*
 * Test double for the channel's result callback, also used by StartExample: d, a and b store a
 * success value, an error code and message, or a not-implemented mark in kind. Its static helpers
 * make a call and wait until its work is done, register FolderProvider and build a tree on a
 * folder, and answer the folder picker.
 */
package app.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import storage.FolderProvider;

/**
 * Plays the Dart side: sends one call on the storage channel and records its reply.
 */
final class Reply implements q0.l {
  /**
   * Stays null until some reply arrives, which is how a call still waiting on the picker shows.
   */
  String kind;
  Object value;
  String code;
  String message;

  /** Sends the call, waits for the executor, then delivers what it posted to the UI thread. */
  static Reply call(MainActivity activity, String method, Object arguments) throws Exception {
    Reply reply = new Reply();
    activity.send(MainActivity.CHANNEL, method, arguments, reply);
    // The executor has one thread and runs tasks in order, so once this empty task finishes, the
    // call's work has too.
    activity.executor.submit(() -> {}).get();
    shadowOf(Looper.getMainLooper()).idle();
    return reply;
  }

  /** Registers the storage provider stand-in as the system has it, and returns its tree of folder. */
  static Uri treeOf(File folder) {
    ProviderInfo info = new ProviderInfo();
    info.authority = FolderProvider.AUTHORITY;
    info.exported = true;
    info.grantUriPermissions = true;
    info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
    Robolectric.buildContentProvider(FolderProvider.class).create(info);
    // FolderProvider ids are file paths, so the tree's document id is the folder's path.
    return DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, folder.getPath());
  }

  /** Sends pickDirectory and answers the picker as the system would: with tree, or cancelled. */
  static Reply pick(MainActivity activity, Uri tree) throws Exception {
    Reply reply = call(activity, "pickDirectory", null);
    ShadowActivity shadow = shadowOf(activity);
    int result = tree == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
    // A cancelled picker still gets an Intent, with null data, which onActivityResult answers as a
    // success with null.
    shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, result, new Intent().setData(tree));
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
