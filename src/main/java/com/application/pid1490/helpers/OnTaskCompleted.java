package com.application.pid1490.helpers;

/**
 * Callback that async tasks use to return their raw string result.
 */
public interface OnTaskCompleted {
    void onTaskCompleted(String result);
}
