// Stand-in for Flutter's key event response handler.
package N;

public interface B {
  void a(boolean handled);
}
