// Stand-in for the channel's game SDK: thrown when a call comes before initSdk.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
