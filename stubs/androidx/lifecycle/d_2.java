// Stand-in for the lifecycle events, each with the state it leaves the registry in.
package androidx.lifecycle;

public enum d_2 {
  ON_PAUSE("STARTED"),
  ON_STOP("CREATED");

  public final String targetState;

  d_2(String targetState) {
    this.targetState = targetState;
  }
}
