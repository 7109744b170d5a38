package com.valrolin.fieldclouddesk.taskprojects;

import standin.StandInServer;

/** Server-side state a test starts from. */
final class StandInServerHelper {

    static void setProgress(String taskId, String progress) throws Exception {
        StandInServer.update("UPDATE tp_task SET t_progress=? WHERE CAST(task_id AS VARCHAR)=?", progress, taskId);
    }
}
