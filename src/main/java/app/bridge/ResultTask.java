/*
 * Delivers a worker's result to a callback. Mode 0 passes value to d. Any other mode treats value
 * as an Exception and passes a code and a message to a.
 */
package app.bridge;

import q0.l;

public final class ResultTask implements Runnable {
  public final int mode;
  public final l callback;
  public final Object value;

  public ResultTask(l result, Object value, int mode) {
    this.mode = mode;
    this.callback = result;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        {
          this.callback.d(this.value);
          return;
        }
      default:
        {
          Exception exc = (Exception) this.value;
          // TestFileException maps to cleanup_failed and every other exception to storage_error. A
          // null message is replaced by a fixed fallback text.
          String code = exc instanceof TestFileException ? "cleanup_failed" : "storage_error";
          String message = exc.getMessage();
          this.callback.a(code, message == null ? "Storage is unavailable." : message, null);
          return;
        }
    }
  }
}
