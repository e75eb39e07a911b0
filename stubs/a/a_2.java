// Stand-in for Kotlin's one-item list helper.
package a;

import java.util.Collections;
import java.util.List;

public final class a_2 {
  public static List u(Object item) {
    return Collections.singletonList(item);
  }
}
