// Stand-in for the channel's game SDK: the base of the game's event receivers.
package cn.uc.gamesdk.even;

import java.io.Serializable;

public class SDKEventReceiver implements Serializable {
}
