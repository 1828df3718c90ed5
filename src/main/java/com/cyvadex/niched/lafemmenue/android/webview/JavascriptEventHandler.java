/*
 * Callback contract for touch events reported from page JavaScript, plus a check whether content
 * can scroll.
 */
package com.cyvadex.niched.lafemmenue.android.webview;

public interface JavascriptEventHandler
{
    public abstract void onJSEvent(final String eventName, final int x, final int y, final int startX, final int startY, final boolean consumed);
    public abstract boolean canScroll(final int x, final int y, int deltaX, int deltaY);
}
