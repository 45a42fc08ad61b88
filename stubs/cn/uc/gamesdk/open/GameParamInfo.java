// Stand-in for the channel's game SDK: the game's parameters given to initSdk.
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "{gameId=" + gameId + ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
	}
}
