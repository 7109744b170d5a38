package com.valrolin.fieldclouddesk.taskprojects;

import standin.StandInServer;

/** Server-side state a test starts from. */
final class StandInServerHelper {

    static void setProgress(String taskId, String progress) throws Exception {
        StandInServer.update("UPDATE tp_task SET t_progress=? WHERE CAST(task_id AS VARCHAR)=?", progress, taskId);
    }

    /** A task added to task list 1 today without an assignee. */
    static void addUnassignedTask(String name) throws Exception {
        StandInServer.update("INSERT INTO tp_task (task_name, t_project_id, t_milestone_id, listtask_id, t_progress, t_start_date, t_end_date, t_status,"
                + " t_created_by_mailid, t_datetime, t_deleted) VALUES (?, '1', '1', '1', '0', FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), FORMATDATETIME("
                + "CURRENT_DATE, 'yyyy-MM-dd'), 'unassigned', 'admin@valrolin.example', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), 'no')", name);
    }
}
