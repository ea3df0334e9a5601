/*
 * Callback that reports which menu entry was picked, by its position.
 */
package com.zensatra.directoryapp.listener;

public interface OnMenuClickedListener {
    void onMenuClicked(int position);
}
