// Stand-in for Flutter's method call handler.
package r0;

public interface k_2 {
  void n(A.c_2 call, q0.l result);
}
