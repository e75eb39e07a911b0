// Stand-in for the engine loader's task: b is the loader, b.f its engine, which only records the call.
package l0;

public class a_2 {
  public final Loader b = new Loader();

  public static final class Loader {
    public final Engine f = new Engine();
  }

  public static final class Engine {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
      fontManagerPrefetched = true;
    }
  }
}
