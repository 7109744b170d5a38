package com.valrolin.fieldclouddesk.taskprojects;

import static org.junit.Assert.assertEquals;

import com.valrolin.fieldclouddesk.task.sql.Database;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/** The local store's status rules the task screens rest on. */
public class TaskRulesTest extends TaskTestBase {

    private static JSONObject assign(String id, String task, String employee, String status) throws Exception {
        JSONObject a = new JSONObject();
        for (String k : new String[]{"a_datetime", "a_accepted_reject_datetime", "ar_latitude", "ar_longitude", "underprogress_datetime", "u_latitude",
                "u_longitude", "stopped_datetime", "rejected_stopped_reason", "stopped_longitude", "stopped_latitude", "updateddatetime"}) a.put(k, "");
        return a.put("assign_id", id).put("a_task_id", task).put("employee_id", employee).put("a_status", status).put("a_deleted", "no");
    }

    @Test
    public void stoppedRejectedAndDeclinedAssignmentsAreNotTheCurrentOnes() throws Exception {
        signIn(ADMIN);
        StandInServer.update("INSERT INTO tp_project (companyname, projectname, startdate, enddate, presponsible, pcreatedby, createdbytype, createdatetime, updateddatetime)"
                + " VALUES ('Valrolin Demo', 'Kiosk Pilot', '2026-01-01', '2026-02-01', ?, ?, 'admin', '2026-01-01 10:00:00', '2026-01-01 10:00:00')", ADMIN, ADMIN);
        syncLocal();
        Database db = Database.getInstance(app);
        // Task 2: stopped by ravi, then given to meena; task 1: rejected by meena, then declined by ravi
        db.insertAssigns(new JSONArray().put(assign("11", "2", RAVI, "stopped")).put(assign("12", "2", MEENA, "accepted"))
                .put(assign("13", "1", MEENA, "rejected")).put(assign("14", "1", RAVI, "declined")));

        assertEquals(MEENA, db.getTaskDetails("2").getString("employee_id"));
        assertEquals(RAVI, db.getTaskDetails("1").getString("employee_id"));

        JSONArray meena = db.getProjects(MEENA);
        assertEquals(1, meena.length());
        assertEquals(1, db.getTasksByStatus("1", "underprogress", MEENA).length());
        assertEquals(0, db.getTasksByStatus("1", "underprogress", RAVI).length());
        assertEquals(0, db.getProjects(RAVI).length());

        db.insertAssigns(new JSONArray().put(assign("12", "2", MEENA, "stalled")).put(assign("13", "1", MEENA, "stopped")));
        assertEquals(0, db.getProjects(MEENA).length());
        // The responsible person's projects: one whose live task has no assignment, one without tasks
        assertEquals(2, db.getProjects(ADMIN).length());
    }
}
