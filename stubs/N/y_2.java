// Stand-in for the engine's service connection, passed to Context.bindService.
package N;

import android.content.ServiceConnection;

public abstract class y_2 implements ServiceConnection {}
