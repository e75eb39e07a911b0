// Stand-in for Kotlin's null and equality checks.
package J0;

import java.util.Objects;

public final class h_2 {
  public static void e(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
  }

  public static void d(Object value, String text) {
    if (value == null) {
      throw new NullPointerException(text + " must not be null");
    }
  }

  public static boolean a(Object x, Object y) {
    return Objects.equals(x, y);
  }
}
