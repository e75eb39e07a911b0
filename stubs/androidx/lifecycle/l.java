// Stand-in for the lifecycle registry: d(event) moves its state as the event says.
package androidx.lifecycle;

public class l {
  /**
   * Starts RESUMED and notifies nobody; LifecycleRegistry starts INITIALIZED.
   */
  public Lifecycle.State state = Lifecycle.State.RESUMED;

  public void d(Lifecycle.Event event) {
    state = event.getTargetState();
  }
}
