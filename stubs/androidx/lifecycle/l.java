// Stand-in for the lifecycle registry: d(event) moves its state as the event says.
package androidx.lifecycle;

public class l {
  public String state = "RESUMED";

  public void d(d_2 event) {
    state = event.targetState;
  }
}
