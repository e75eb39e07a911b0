// Stand-in for Kotlin's empty list.
package z0;

import java.util.Collections;
import java.util.List;

public final class p_2 {
  public static final List b = Collections.emptyList();
}
