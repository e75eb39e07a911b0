// Stand-in for Kotlin's failure wrapper: d wraps the throwable and logs it.
package S;

import android.util.Log;

public final class a_2 {
  public final Throwable exception;

  private a_2(Throwable exception) {
    this.exception = exception;
  }

  public static a_2 d(Throwable th) {
    Log.e("Failure", "Caught failure", th);
    return new a_2(th);
  }
}
