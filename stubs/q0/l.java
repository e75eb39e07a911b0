// Stand-in for Flutter's method call reply.
package q0;

public interface l {
  void d(Object value);

  void a(String code, String message, Object details);

  void b();
}
