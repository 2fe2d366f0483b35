/*
 * Callback that passes the new current time when a seek position changes.
 */
package com.gartavia.client.inteface;

public interface OnSeekChangeListener {
    public void onSeekChange(int curTime);
}
