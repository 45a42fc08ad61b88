// Stand-in for the channel's game SDK: the screen orientation of the game.
package cn.uc.gamesdk.open;

public enum UCOrientation {
	PORTRAIT
}
