// Stand-in for Kotlin's collection helpers: R makes a mutable copy.
package z0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class h_2 {
  public static List R(Collection collection) {
    return new ArrayList<>(collection);
  }
}
