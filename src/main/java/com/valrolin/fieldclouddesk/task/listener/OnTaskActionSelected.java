/*
 * Callback giving a selected task's list position and the chosen action string.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface OnTaskActionSelected {
    void taskSelected(int position, String action);
}
