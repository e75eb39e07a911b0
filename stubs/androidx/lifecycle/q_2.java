// Stand-in for the process lifecycle owner: a counts started activities, b resumed ones, c and d
// record that a pause and a stop were sent to the registry f.
package androidx.lifecycle;

public class q_2 {
  public int a;
  public int b;
  public boolean c;
  public boolean d;
  public final l f = new l();
}
