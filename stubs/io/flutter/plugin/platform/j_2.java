// Stand-in for an engine part that ChannelTask kind 2 switches off; it only records the call.
package io.flutter.plugin.platform;

public class j_2 {
  public Boolean lastFlag;

  public void c(boolean flag) {
    lastFlag = flag;
  }
}
