// Stand-in for Flutter's binary messenger reply.
package r0;

public interface c_2 {
  void p(Object message);
}
