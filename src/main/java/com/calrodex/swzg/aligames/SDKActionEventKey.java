/*
 * Holds the event number that subscribes to page-show results from the game SDK.
 */
package com.calrodex.swzg.aligames;

public class SDKActionEventKey {
    public static class ShowPageAction {
        // 页面管理结果回调事件
        public static final int ON_SHOW_PAGE_RESULT = 110001;
    }
}
