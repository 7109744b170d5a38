/*
 * Callback with no arguments, fired once a task has been accepted.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface TaskAcceptedListener {
    void taskAccepted();
}
