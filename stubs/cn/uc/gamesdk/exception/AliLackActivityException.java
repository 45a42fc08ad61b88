// Stand-in for the channel's game SDK: thrown when a call is given no activity.
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
