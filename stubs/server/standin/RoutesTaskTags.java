/*
 * Stand-in server endpoints of the task tags, clients and categories (get, check name, add, update)
 * and of the older task screens. Rows use the column names of task.sql.tables, which the app reads.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class RoutesTaskTags {

    /** One kind of record: its table, id and name columns, and the form keys it is given. */
    private static final class Kind {
        final String table, id, name, createdBy, createdType, created;
        final String[] fields;

        Kind(String table, String id, String name, String prefix, String... fields) {
            this.table = table;
            this.id = id;
            this.name = name;
            this.createdBy = prefix + "_createdby";
            this.createdType = prefix + "_createdbytype";
            this.created = prefix + "_createdatetime";
            this.fields = fields;
        }
    }

    private static final Kind TAG = new Kind("tt_tag", "tagid", "tagname", "tag", "weightage");
    private static final Kind CLIENT = new Kind("tt_client", "companyid", "companyname", "c", "address", "webaddress",
            "cemail", "cmobile", "cphone", "c_responsible", "c_responsiblemail", "c_responsiblemobile");
    private static final Kind CATEGORY = new Kind("tt_category", "catid", "catname", "cat", "catdescription");

    static void register() {
        for (String host : new String[]{"tasks.example", "backend.example"}) {
            StandInServer.route(host + "/App/project/get_tags.php", p -> list(TAG, "tags", p.get("cname"), p.get("list"), p.get("tagid")));
            StandInServer.route(host + "/App/project/get_clients.php", p -> list(CLIENT, "clients", p.get("cname"), p.get("list"), p.get("id")));
            StandInServer.route(host + "/App/project/get_categories.php", p -> list(CATEGORY, "categories", p.get("cname"), p.get("list"), p.get("catid")));
        }
        register(TAG, "tag");
        register(CLIENT, "client");
        register(CATEGORY, "category");

        // The older task screens, on the task tables (tp_*) in their task_task shape: a task with its
        // current assignment (an unassigned task's assign time is task_task's unset one), project,
        // milestone, task list and progress; the upload job's task progress and progress entries
        // (success 0 for an unknown task)
        StandInServer.route("tasks.example/App/getSingleTask.php", p -> new JSONObject().put("success", 1)
                .put("tasks", StandInServer.rows("SELECT CAST(task_id AS VARCHAR) AS taskid, CAST(assign_id AS VARCHAR) AS assignid,"
                        + " task_name AS taskanme, listtask_id AS listtaskid, t_milestone_id AS milestoneid, t_project_id AS projectid,"
                        + " t_start_date AS startdate, t_end_date AS enddate, t_progress AS progress, t_description AS description,"
                        + " t_priority AS priority, lastupdatetime AS updatedatetime, t_status, a_status, underprogressdatetime, employee_id AS emailid,"
                        + " COALESCE(NULLIF(assigneddatetime, ''), '0000-00-00 00:00:00') AS assigneddatetime, 'yes' AS onlinesync, t_sequence AS sequence FROM tp_task"
                        + " LEFT JOIN tp_assign ON a_task_id=CAST(task_id AS VARCHAR) AND a_deleted='no' WHERE CAST(task_id AS VARCHAR)=?", p.get("taskid")))
                .put("project", StandInServer.rows("SELECT CAST(projectid AS VARCHAR) AS project_id, projectname AS project_name,"
                        + " description AS p_description, startdate AS p_start_date, enddate AS p_end_date FROM tp_project"
                        + " WHERE CAST(projectid AS VARCHAR) IN (SELECT t_project_id FROM tp_task WHERE CAST(task_id AS VARCHAR)=?)", p.get("taskid")))
                .put("milestone", StandInServer.rows("SELECT CAST(milestoneid AS VARCHAR) AS milestone_id, milestonename AS milestone_name,"
                        + " description AS m_description, enddate AS m_end_date FROM tp_milestone"
                        + " WHERE CAST(milestoneid AS VARCHAR) IN (SELECT t_milestone_id FROM tp_task WHERE CAST(task_id AS VARCHAR)=?)", p.get("taskid")))
                .put("listtask", StandInServer.rows("SELECT CAST(tasklistid AS VARCHAR) AS listtask_id, tasklistname AS listtask_name FROM tp_tasklist"
                        + " WHERE CAST(tasklistid AS VARCHAR) IN (SELECT listtask_id FROM tp_task WHERE CAST(task_id AS VARCHAR)=?)", p.get("taskid")))
                .put("progresslist", StandInServer.rows("SELECT task_id, employee_id, progress_date, progress, completed_activities,"
                        + " dateandtime AS completed_datetime, progress_by, progress_by_type FROM tp_progress WHERE task_id=? ORDER BY id", p.get("taskid"))).toString());
        StandInServer.route("tasks.example/App/updateTaskProgress.php", p -> new JSONObject().put("success",
                StandInServer.update("UPDATE tp_task SET t_progress=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR) IN"
                        + " (SELECT a_task_id FROM tp_assign WHERE a_task_id=? AND CAST(assign_id AS VARCHAR)=?)",
                        p.get("progress"), p.get("updatedatetime"), p.get("taskid"), p.get("assignid")) > 0 ? 1 : 0).toString());
        StandInServer.route("tasks.example/App/insertTaskProgress.php", p -> {
            boolean known = StandInServer.rows("SELECT task_id FROM tp_task WHERE CAST(task_id AS VARCHAR)=?", p.get("task_id")).length() > 0;
            if (known) StandInServer.update("INSERT INTO tp_progress (task_id, employee_id, progress_date, progress, completed_activities,"
                    + " dateandtime, progress_by, progress_by_type, latitude, longitude, image, progressimage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                    + " 'no data available')", p.get("task_id"), p.get("employee_id"), p.get("progress_date"), p.get("progress"),
                    p.get("completed_activities"), p.get("completed_datetime"), p.get("progress_by"), p.get("progress_by_type"),
                    p.get("latitude"), p.get("longitude"), p.get("image"));
            return new JSONObject().put("success", known ? 1 : 0).toString();
        });
    }

    private static void register(Kind kind, String word) {
        String base = "server.example/App/project/";
        StandInServer.route(base + "check_" + word + "name.php", p -> new JSONObject()
                .put("exists", exists(kind, p.get("cname"), p.get("name"), p.get("id"))).toString());
        StandInServer.route(base + "add_" + word + ".php", p -> {
            JSONObject data = new JSONObject(p.get("data"));
            String name = data.optString(kind == TAG ? "name" : kind.name);
            boolean ok = !name.trim().isEmpty() && !exists(kind, data.optString("cname"), name, null);
            if (ok) {
                StandInServer.update("INSERT INTO " + kind.table + " (cname, " + kind.name + ", " + kind.createdBy + ", "
                        + kind.createdType + ", " + kind.created + ") VALUES (?, ?, ?, ?, ?)", data.optString("cname"), name,
                        data.optString("mail"), data.optString("role"), StandInServer.now());
                String id = StandInServer.rows("SELECT MAX(" + kind.id + ") AS id FROM " + kind.table).getJSONObject(0).getString("id");
                data.put("id", id);
                setFields(kind, data);
            }
            return new JSONObject().put("s", ok).toString();
        });
        StandInServer.route(base + "update_" + word + ".php", p -> {
            JSONObject data = new JSONObject(p.get("data"));
            String name = data.optString(kind == TAG ? "name" : kind.name);
            boolean ok = !name.trim().isEmpty() && !exists(kind, data.optString("cname"), name, data.optString("id"))
                    && StandInServer.update("UPDATE " + kind.table + " SET " + kind.name + "=? WHERE " + kind.id + "=? AND cname=?",
                    name, data.optString("id"), data.optString("cname")) > 0;
            if (ok) setFields(kind, data);
            return new JSONObject().put("s", ok).toString();
        });
    }

    // The tag form sends its weightage as "wieghtage"; the other forms send the column names
    private static void setFields(Kind kind, JSONObject data) throws Exception {
        for (String field : kind.fields) {
            String key = kind == TAG ? "wieghtage" : field;
            if (data.has(key)) {
                StandInServer.update("UPDATE " + kind.table + " SET " + field + "=? WHERE " + kind.id + "=?", data.getString(key), data.getString("id"));
            }
        }
    }

    private static boolean exists(Kind kind, String cname, String name, String exceptId) throws Exception {
        return StandInServer.rows("SELECT " + kind.id + " FROM " + kind.table + " WHERE cname=? AND LOWER(TRIM(" + kind.name
                + "))=LOWER(TRIM(?)) AND CAST(" + kind.id + " AS VARCHAR)<>?", cname, name, exceptId == null ? "" : exceptId).length() > 0;
    }

    // The company's records, or one when an id is given; ids the app already holds (list) are left out
    private static String list(Kind kind, String key, String cname, String held, String id) throws Exception {
        Set<String> skip = new HashSet<>();
        JSONArray heldIds = new JSONArray(held == null || held.isEmpty() ? "[]" : held);
        for (int i = 0; i < heldIds.length(); i++) skip.add(heldIds.getString(i));
        JSONArray rows = id == null
                ? StandInServer.rows("SELECT * FROM " + kind.table + " WHERE cname=? ORDER BY " + kind.name, cname)
                : StandInServer.rows("SELECT * FROM " + kind.table + " WHERE cname=? AND " + kind.id + "=?", cname, id);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (!skip.contains(rows.getJSONObject(i).getString(kind.id))) out.put(rows.getJSONObject(i));
        }
        return new JSONObject().put(key, out).toString();
    }
}
