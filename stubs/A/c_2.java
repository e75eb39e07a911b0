// Stand-in for Flutter's method call: the method's name and its arguments, as the Dart side sent them.
package A;

import java.util.Map;

public final class c_2 {
  public final Object c;
  public final Object d;

  public c_2(String method, Object arguments) {
    this.c = method;
    this.d = arguments;
  }

  /** One argument of a Map; null when there are no arguments or the key is absent. */
  public final Object z(String key) {
    // Map only; Flutter's MethodCall also reads JSONObject arguments.
    return d == null ? null : ((Map<?, ?>) d).get(key);
  }
}
