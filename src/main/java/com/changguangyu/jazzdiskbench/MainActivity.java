package com.changguangyu.jazzdiskbench;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.bridge.ChannelTask;
import app.bridge.Lease;
import app.bridge.PlatformChannelHandler;

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

  public Map<String, Object> prepareTestLease(Map arguments) {
    throw new UnsupportedOperationException();
  }

  public int openLeaseFileDescriptor(String leaseId, String operation) {
    throw new UnsupportedOperationException();
  }

  public void releaseLease(String leaseId) {
    throw new UnsupportedOperationException();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
