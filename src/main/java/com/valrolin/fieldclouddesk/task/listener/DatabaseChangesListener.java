/*
 * Callbacks announcing a new task, an updated task or an updated request.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface DatabaseChangesListener {
    void newTaskAdded();

    void taskUpdated();

    void requestUpdted();
}
