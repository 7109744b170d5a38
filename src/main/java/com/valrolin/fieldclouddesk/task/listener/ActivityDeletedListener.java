/*
 * Callback reporting the list position of an activity that was deleted.
 */
package com.valrolin.fieldclouddesk.task.listener;

public interface ActivityDeletedListener {
    void activityDeleted(int position);
}
