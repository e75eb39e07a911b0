/*
 * Groups thin static wrappers over Android framework calls: surface control builders and
 * transactions, image readers, window insets, a media store lookup and binding to a service with
 * an executor. Each method makes one framework call, some with fixed arguments. The class holds no
 * state.
 */
package app.bridge;

import N.y_2;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowInsets;

import com.changguangyu.jazzdiskbench.MainActivity;

import java.util.concurrent.Executor;

public abstract class SurfaceCompat {
  public static final void setRgbaFormat(SurfaceControl.Builder builder) {
    builder.setFormat(PixelFormat.RGBA_8888);
  }

  public static final void makeTransparent(SurfaceControl.Builder builder) {
    builder.setOpaque(false);
  }

  public static final void setBufferSize(SurfaceControl.Builder builder, int i, int i2) {
    builder.setBufferSize(i, i2);
  }

  public static final void raiseLayer(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    // Layer 1000 puts this surface above any sibling under the same parent that has a lower layer.
    transaction.setLayer(surfaceControl, 1000);
  }

  public static final void hideSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    transaction.setVisibility(surfaceControl, false);
  }

  public static final Insets bottomInsets(int i) {
    // Only the bottom edge is set; for example, 48 gives insets of 0, 0, 0, 48.
    return Insets.of(0, 0, 0, i);
  }

  /**
   * Images use the PRIVATE format, whose layout is left to the device, and are requested for GPU
   * sampling only.
   */
  public static final ImageReader createPrivateImageReader(int i, int i2) {
    // Up to 7 images can be held at once.
    return ImageReader.newInstance(i, i2, ImageFormat.PRIVATE, 7, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
  }

  public static final void nameOverlaySurface(SurfaceControl.Builder builder) {
    builder.setName("Flutter Overlay Surface");
  }

  /**
   * RGBA_8888 images are requested so that the GPU can both draw into them and sample them.
   */
  public static final ImageReader createImageReader(int i, int i2) {
    // Up to 3 images can be held at once.
    return ImageReader.newInstance(i, i2, PixelFormat.RGBA_8888, 3, HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
  }

  public static final Surface createSurface(SurfaceControl surfaceControl) {
    return new Surface(surfaceControl);
  }

  public static final void showSurface(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
    transaction.setVisibility(surfaceControl, true);
  }

  public static final WindowInsets.Builder newWindowInsetsBuilder(WindowInsets windowInsets) {
    return new WindowInsets.Builder(windowInsets);
  }

  public static final SurfaceControl.Builder newSurfaceBuilder() {
    return new SurfaceControl.Builder();
  }

  public static final void resolveMediaUri(MainActivity mainActivity, Uri uri) {
    // The media uri returned by the framework is discarded; only the call is made.
    MediaStore.getMediaUri(mainActivity, uri);
  }

  public static final void doNothing() {
  }

  /**
   * AUTO_CREATE starts the service if it is not running, INCLUDE_CAPABILITIES passes this app's
   * capabilities to it, and ADJUST_WITH_ACTIVITY ties its priority to the activity's visibility.
   * The result says whether the bind was accepted.
   */
  public static final boolean bindServiceWithCallback(Context context, Intent intent, Executor executor, y_2 connection) {
    // Callbacks are delivered on the given executor.
    return context.bindService(intent, Context.BIND_INCLUDE_CAPABILITIES | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_AUTO_CREATE, executor, connection);
  }

  public static final SurfaceControl.Transaction newTransaction() {
    return new SurfaceControl.Transaction();
  }
}
