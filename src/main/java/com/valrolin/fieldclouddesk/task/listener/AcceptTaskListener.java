/*
 * Callback for accepting a task, identified by its task id string.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface AcceptTaskListener {
    void acceptTask(String taskID);
}
