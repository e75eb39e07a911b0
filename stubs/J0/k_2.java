// Stand-in for Kotlin's Regex: c is the compiled Pattern.
package J0;

import java.util.regex.Pattern;

public final class k_2 {
  public final Pattern c;

  public k_2(String pattern) {
    this.c = Pattern.compile(pattern);
  }
}
