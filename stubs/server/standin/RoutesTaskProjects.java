/*
 * Stand-in server endpoints of task management: projects, milestones, task lists, tasks,
 * assignments, progress, extension requests and the activity log (tables tp_* in seed.sql). The
 * app calls the same paths on several hosts, so each path answers on all of them.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.now;
import static standin.StandInServer.route;
import static standin.StandInServer.rows;
import static standin.StandInServer.update;

class RoutesTaskProjects {

    private static final String[] HOSTS = {"tasks.example", "app-backend.example", "app-server.example",
            "taskserver.example", "app.example", "server.example", "backend.example"};

    private static final String TASK_COLUMNS = "CAST(task_id AS VARCHAR) AS task_id, task_name, t_description, t_project_id, t_milestone_id,"
            + " listtask_id, t_progress, t_start_date, t_end_date, t_priority, t_sequence, t_status, t_tag, t_created_by_mailid, t_created_by_type,"
            + " completed_by, completed_by_type, completed_datetime, stalled_by, stalled_by_type, stalled_datetime, stalled_reason, t_p_status,"
            + " stoppeddatetime, assigneddatetime, lastupdatetime, underprogressdatetime, t_datetime, t_deleted";

    private static void on(String path, StandInServer.Route r) {
        for (String host : HOSTS) route(host + "/App/project/" + path, r);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US);
    }

    private static JSONObject data(Map<String, String> p) throws Exception {
        return new JSONObject(p.getOrDefault("data", "{}"));
    }

    private static boolean isAdmin(String mail) throws Exception {
        return rows("SELECT 1 FROM users WHERE LOWER(emailid)=? AND LOWER(designation)='admin'", lower(mail)).length() > 0;
    }

    /** An admin or the project's responsible person may change the project's parts. */
    private static boolean mayManage(String mail, String projectId) throws Exception {
        return isAdmin(mail) || rows("SELECT 1 FROM tp_project WHERE CAST(projectid AS VARCHAR)=? AND presponsible=?", projectId, lower(mail)).length() > 0;
    }

    private static void log(String projectId, String activity, String by) throws Exception {
        update("INSERT INTO tp_activity (projectid, activity, activityby, datetime) VALUES (?,?,?,?)", projectId, activity, lower(by), now());
    }

    private static String taskProject(String taskId) throws Exception {
        JSONArray t = rows("SELECT t_project_id FROM tp_task WHERE CAST(task_id AS VARCHAR)=?", taskId);
        return t.length() == 0 ? "" : t.getJSONObject(0).getString("t_project_id");
    }

    private static JSONObject assignRow(String assignId) throws Exception {
        JSONArray a = rows("SELECT * FROM tp_assign WHERE CAST(assign_id AS VARCHAR)=?", assignId);
        return a.length() == 0 ? null : a.getJSONObject(0);
    }

    private static JSONArray employees(String cname) throws Exception {
        return rows("SELECT name AS employeename, LOWER(emailid) AS emailid FROM users WHERE companyname=? ORDER BY name", cname);
    }

    /** The projects a user sees: all of the company for an admin, else those he leads or works in. */
    private static JSONArray projects(String mail, String cname, String id) throws Exception {
        String sql = "SELECT * FROM tp_project WHERE companyname=?";
        if (id != null && !id.isEmpty())
            return rows(sql + " AND CAST(projectid AS VARCHAR)=?", cname, id);
        if (isAdmin(mail))
            return rows(sql + " ORDER BY projectid", cname);
        return rows(sql + " AND (presponsible=? OR CAST(projectid AS VARCHAR) IN (SELECT t_project_id FROM tp_task JOIN tp_assign"
                + " ON CAST(task_id AS VARCHAR)=a_task_id WHERE employee_id=? AND a_deleted='no')) ORDER BY projectid", cname, lower(mail), lower(mail));
    }

    private static String ids(JSONArray array, String key) throws Exception {
        StringBuilder b = new StringBuilder(",");
        for (int i = 0; i < array.length(); i++) b.append(array.getJSONObject(i).getString(key)).append(',');
        return b.toString();
    }

    private static JSONArray tasksWhere(String where, Object... args) throws Exception {
        return rows("SELECT " + TASK_COLUMNS + " FROM tp_task WHERE " + where + " ORDER BY task_id", args);
    }

    private static JSONArray assignsOf(JSONArray tasks) throws Exception {
        return rows("SELECT * FROM tp_assign WHERE LOCATE(CONCAT(',', a_task_id, ','), ?) > 0 ORDER BY assign_id", ids(tasks, "task_id"));
    }

    private static JSONArray progressOf(String taskId) throws Exception {
        JSONArray progress = rows("SELECT task_id, progress_by_type, progress_by, employee_id, progress_date, progress, completed_activities,"
                + " progressimage, dateandtime FROM tp_progress WHERE task_id=? ORDER BY id", taskId);
        // The app reads this one key in camel case
        for (int i = 0; i < progress.length(); i++) {
            JSONObject row = progress.getJSONObject(i);
            row.put("progressImage", row.remove("progressimage"));
        }
        return progress;
    }

    private static boolean nameTaken(String table, String nameColumn, String name, String scopeColumn, String scope, String idColumn, String id, String deleted) throws Exception {
        return rows("SELECT 1 FROM " + table + " WHERE LOWER(" + nameColumn + ")=? AND " + scopeColumn + "=? AND " + deleted + "='no' AND CAST("
                + idColumn + " AS VARCHAR)<>?", lower(name).trim(), scope, id == null ? "" : id).length() > 0;
    }

    static void register() {
        // --- projects
        on("get_projects.php", p -> new JSONObject().put("projects", projects(p.get("mail"), p.get("cname"), p.get("id"))).toString());

        on("fetch_all.php", p -> {
            String cname = p.get("cname");
            JSONArray projects = projects(p.get("mail"), cname, null);
            String projectIds = ids(projects, "projectid");
            JSONArray tasks = tasksWhere("LOCATE(CONCAT(',', t_project_id, ','), ?) > 0", projectIds);
            return new JSONObject().put("projects", projects)
                    .put("milestones", rows("SELECT * FROM tp_milestone WHERE LOCATE(CONCAT(',', projectid, ','), ?) > 0", projectIds))
                    .put("tasklists", rows("SELECT * FROM tp_tasklist WHERE LOCATE(CONCAT(',', projectid, ','), ?) > 0", projectIds))
                    .put("clients", rows("SELECT * FROM tt_client WHERE cname=? ORDER BY companyid", cname))
                    .put("categories", rows("SELECT * FROM tt_category WHERE cname=? ORDER BY catid", cname))
                    .put("tags", rows("SELECT * FROM tt_tag WHERE cname=? ORDER BY tagid", cname))
                    .put("employees", employees(cname))
                    .put("tasks", tasks)
                    .put("assigns", assignsOf(tasks)).toString();
        });

        on("check_projectname.php", p -> new JSONObject().put("exists",
                nameTaken("tp_project", "projectname", p.get("name"), "companyname", p.get("cname"), "projectid", p.get("id"), "p_deleted")).toString());

        on("add_project.php", p -> {
            JSONObject d = data(p);
            // An admin, or a project lead (role "project": responsible for a project) may add one
            if (!d.optString("role").equalsIgnoreCase("admin") && !isAdmin(d.optString("mail"))
                    && rows("SELECT 1 FROM tp_project WHERE presponsible=?", lower(d.optString("mail"))).length() == 0)
                return new JSONObject().put("s", 0).toString();
            String now = now();
            update("INSERT INTO tp_project (companyname, projectname, description, startdate, enddate, presponsible, pcreatedby, createdbytype,"
                    + " createdatetime, tagid, catid, clientcompany, updateddatetime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", d.getString("cname"),
                    d.getString("name"), d.getString("des"), d.getString("start"), d.getString("end"), lower(d.getString("responsible")),
                    lower(d.getString("mail")), d.getString("role"), now, d.optString("tag"), d.optString("category"), d.optString("client"), now);
            String id = rows("SELECT MAX(projectid) AS id FROM tp_project").getJSONObject(0).getString("id");
            log(id, "Project " + d.getString("name") + " created", d.getString("mail"));
            return new JSONObject().put("s", 1).toString();
        });

        on("update_project.php", p -> {
            JSONObject d = data(p);
            String id = d.getString("id");
            if (!mayManage(d.optString("mail"), id))
                return new JSONObject().put("s", false).put("m", "Not allowed to edit this project").toString();
            update("UPDATE tp_project SET projectname=?, description=?, startdate=?, enddate=?, presponsible=?, tagid=?, catid=?, clientcompany=?,"
                    + " updateddatetime=? WHERE CAST(projectid AS VARCHAR)=?", d.getString("name"), d.getString("des"), d.getString("start"),
                    d.getString("end"), lower(d.getString("responsible")), d.optString("tag"), d.optString("category"), d.optString("client"), now(), id);
            log(id, "Project " + d.getString("name") + " updated", d.getString("mail"));
            return new JSONObject().put("s", true).put("m", "Project Updated").toString();
        });

        on("delete_project.php", p -> {
            JSONObject d = data(p);
            String id = d.getString("id");
            boolean ok = mayManage(d.optString("mail"), id)
                    && update("UPDATE tp_project SET p_deleted='yes', updateddatetime=? WHERE CAST(projectid AS VARCHAR)=?", now(), id) == 1;
            if (ok) log(id, "Project deleted", d.getString("mail"));
            return new JSONObject().put("s", ok).toString();
        });

        // --- milestones
        on("get_milestones.php", p -> {
            String mid = p.get("mid");
            JSONArray list = mid != null && !mid.isEmpty()
                    ? rows("SELECT * FROM tp_milestone WHERE CAST(milestoneid AS VARCHAR)=?", mid)
                    : rows("SELECT * FROM tp_milestone WHERE projectid=? ORDER BY milestoneid", p.get("id"));
            return new JSONObject().put("list", list).toString();
        });

        on("check_milestonename.php", p -> new JSONObject().put("exists",
                nameTaken("tp_milestone", "milestonename", p.get("name"), "projectid", p.get("id"), "milestoneid", p.get("milestone"), "m_deleted")).toString());

        on("add_milestone.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            if (!mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", 0).toString();
            String now = now();
            update("INSERT INTO tp_milestone (projectid, description, milestonename, tag_id, startdate, enddate, mresponsible, createdby,"
                    + " createdbytype, createdatetime, updateddatetime) VALUES (?,?,?,?,?,?,?,?,?,?,?)", project, d.getString("des"),
                    d.getString("name"), d.optString("tag"), d.getString("start"), d.getString("end"), lower(d.getString("responsible")),
                    lower(d.getString("mail")), d.getString("role"), now, now);
            extendProject(project, d.getString("end"));
            log(project, "Milestone " + d.getString("name") + " added", d.getString("mail"));
            return new JSONObject().put("s", 1).toString();
        });

        on("update_milestone.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            if (!mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", false).put("m", "Not allowed to edit this milestone").toString();
            update("UPDATE tp_milestone SET description=?, milestonename=?, tag_id=?, startdate=?, enddate=?, mresponsible=?, updateddatetime=?"
                    + " WHERE CAST(milestoneid AS VARCHAR)=?", d.getString("des"), d.getString("name"), d.optString("tag"), d.getString("start"),
                    d.getString("end"), lower(d.getString("responsible")), now(), d.getString("milestoneid"));
            extendProject(project, d.getString("end"));
            log(project, "Milestone " + d.getString("name") + " updated", d.getString("mail"));
            return new JSONObject().put("s", true).put("m", "Milestone Updated").toString();
        });

        on("delete_milestone.php", p -> {
            JSONObject d = data(p);
            JSONArray m = rows("SELECT projectid, milestonename FROM tp_milestone WHERE CAST(milestoneid AS VARCHAR)=?", d.optString("milestoneid"));
            boolean ok = m.length() == 1 && mayManage(d.optString("mail"), m.getJSONObject(0).getString("projectid"));
            if (ok) {
                update("UPDATE tp_milestone SET m_deleted='yes', updateddatetime=? WHERE CAST(milestoneid AS VARCHAR)=?", now(), d.getString("milestoneid"));
                log(m.getJSONObject(0).getString("projectid"), "Milestone " + m.getJSONObject(0).getString("milestonename") + " deleted", d.getString("mail"));
            }
            return new JSONObject().put("s", ok).toString();
        });

        // --- task lists
        on("get_tasklists.php", p -> new JSONObject().put("list",
                rows("SELECT * FROM tp_tasklist WHERE projectid=? ORDER BY milestoneid, tasklistid", p.get("id"))).toString());

        on("check_tasklistname.php", p -> new JSONObject().put("exists",
                nameTaken("tp_tasklist", "tasklistname", p.get("name"), "projectid", p.get("id"), "tasklistid", p.get("listtask"), "l_deleted")).toString());

        on("add_tasklist.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            if (!mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", 0).toString();
            String now = now();
            update("INSERT INTO tp_tasklist (projectid, milestoneid, description, tasklistname, lresponsible, createdby, createdbytype, createdatetime,"
                    + " updateddatetime) VALUES (?,?,?,?,?,?,?,?,?)", project, d.getString("milestone"), d.getString("des"), d.getString("name"),
                    lower(d.getString("responsible")), lower(d.getString("mail")), d.getString("role"), now, now);
            log(project, "Tasklist " + d.getString("name") + " added", d.getString("mail"));
            return new JSONObject().put("s", 1).toString();
        });

        on("update_tasklist.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            boolean ok = mayManage(d.optString("mail"), project) && update("UPDATE tp_tasklist SET milestoneid=?, description=?, tasklistname=?,"
                    + " lresponsible=?, updateddatetime=? WHERE CAST(tasklistid AS VARCHAR)=?", d.getString("milestone"), d.getString("des"),
                    d.getString("name"), lower(d.getString("responsible")), now(), d.getString("tasklist")) == 1;
            if (ok) log(project, "Tasklist " + d.getString("name") + " updated", d.getString("mail"));
            return new JSONObject().put("s", ok).toString();
        });

        on("delete_tasklist.php", p -> {
            JSONObject d = data(p);
            JSONArray l = rows("SELECT projectid, tasklistname FROM tp_tasklist WHERE CAST(tasklistid AS VARCHAR)=?", d.optString("tasklist"));
            boolean ok = l.length() == 1 && mayManage(d.optString("mail"), l.getJSONObject(0).getString("projectid"));
            if (ok) {
                update("UPDATE tp_tasklist SET l_deleted='yes', updateddatetime=? WHERE CAST(tasklistid AS VARCHAR)=?", now(), d.getString("tasklist"));
                log(l.getJSONObject(0).getString("projectid"), "Tasklist " + l.getJSONObject(0).getString("tasklistname") + " deleted", d.getString("mail"));
            }
            return new JSONObject().put("s", ok).toString();
        });

        // --- tasks
        on("get_tasks.php", p -> {
            String mail = lower(p.get("mail"));
            JSONArray tasks = "yes".equals(p.get("responsible")) || isAdmin(mail)
                    ? tasksWhere("listtask_id=?", p.get("id"))
                    : tasksWhere("listtask_id=? AND CAST(task_id AS VARCHAR) IN (SELECT a_task_id FROM tp_assign WHERE employee_id=?)", p.get("id"), mail);
            return new JSONObject().put("employees", employees(p.get("cname"))).put("tasks", tasks).put("assigns", assignsOf(tasks)).toString();
        });

        on("get_taskbystatus.php", p -> {
            JSONArray tasks = tasksWhere("t_project_id=? AND CAST(task_id AS VARCHAR) IN (SELECT a_task_id FROM tp_assign WHERE employee_id=?)",
                    p.get("id"), lower(p.get("employee")));
            return new JSONObject().put("tasks", tasks).put("assigns", assignsOf(tasks)).toString();
        });

        on("get_task_details.php", p -> {
            String taskId = p.get("taskid");
            JSONArray tasks = tasksWhere("CAST(task_id AS VARCHAR)=?", taskId);
            JSONObject result = new JSONObject().put("tasks", tasks).put("assigns", assignsOf(tasks)).put("progress", progressOf(taskId));
            String project = tasks.length() == 0 ? "" : tasks.getJSONObject(0).getString("t_project_id");
            JSONArray projects = rows("SELECT * FROM tp_project WHERE CAST(projectid AS VARCHAR)=?", project);
            String cname = projects.length() == 0 ? "" : projects.getJSONObject(0).getString("companyname");
            return result.put("employees", employees(cname)).put("projects", projects)
                    .put("milestones", tasks.length() == 0 ? new JSONArray() : rows("SELECT * FROM tp_milestone WHERE CAST(milestoneid AS VARCHAR)=?", tasks.getJSONObject(0).getString("t_milestone_id")))
                    .put("tasklists", tasks.length() == 0 ? new JSONArray() : rows("SELECT * FROM tp_tasklist WHERE CAST(tasklistid AS VARCHAR)=?", tasks.getJSONObject(0).getString("listtask_id")))
                    .put("requested", rows("SELECT 1 FROM tp_request WHERE task_id=? AND status='pending'", taskId).length() > 0).toString();
        });

        on("check_taskname.php", p -> new JSONObject().put("exists",
                nameTaken("tp_task", "task_name", p.get("name"), "t_project_id", p.get("id"), "task_id", p.get("task"), "t_deleted")).toString());

        on("add_task.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            if (!mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", 0).toString();
            String now = now();
            update("INSERT INTO tp_task (task_name, t_description, t_project_id, t_milestone_id, listtask_id, t_progress, t_start_date, t_end_date,"
                    + " t_priority, t_status, t_created_by_mailid, t_created_by_type, lastupdatetime, t_datetime, t_deleted)"
                    + " VALUES (?,?,?,?,?,'0',?,?,?,'unassigned',?,?,?,?,'no')", d.getString("name"), d.getString("des"), project,
                    d.getString("milestone"), d.getString("tasklist"), d.getString("start"), d.getString("end"), d.getString("priority"),
                    lower(d.getString("mail")), d.getString("role"), now, now);
            log(project, "Task " + d.getString("name") + " added", d.getString("mail"));
            return new JSONObject().put("s", 1).toString();
        });

        on("update_task.php", p -> {
            JSONObject d = data(p);
            String project = d.getString("id");
            if (!mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", false).put("m", "Not allowed to edit this task").toString();
            update("UPDATE tp_task SET task_name=?, t_description=?, t_milestone_id=?, listtask_id=?, t_start_date=?, t_end_date=?, t_priority=?,"
                    + " lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", d.getString("name"), d.getString("des"), d.getString("milestone"),
                    d.getString("tasklist"), d.getString("start"), d.getString("end"), d.getString("priority"), now(), d.getString("taskId"));
            log(project, "Task " + d.getString("name") + " updated", d.getString("mail"));
            return new JSONObject().put("s", true).put("m", "Task Updated").toString();
        });

        on("delete_task.php", p -> {
            JSONObject d = data(p);
            String taskId = d.optString("taskId");
            String project = taskProject(taskId);
            boolean ok = mayManage(d.optString("mail"), project)
                    && update("UPDATE tp_task SET t_deleted='yes', lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", now(), taskId) == 1;
            if (ok) log(project, "Task " + d.optString("name") + " deleted", d.getString("mail"));
            return new JSONObject().put("s", ok ? 1 : 0).toString();
        });

        // --- assignments
        on("task_assign.php", p -> {
            JSONObject d = data(p);
            String taskId = d.getString("taskId");
            String project = taskProject(taskId);
            if (project.isEmpty() || !mayManage(d.optString("mail"), project))
                return new JSONObject().put("s", false).toString();
            String now = now();
            // A reassignment retires the earlier assignment
            update("UPDATE tp_assign SET a_deleted='yes', updateddatetime=? WHERE a_task_id=? AND a_deleted='no'", now, taskId);
            update("INSERT INTO tp_assign (a_task_id, employee_id, a_status, a_datetime, updateddatetime, a_deleted) VALUES (?,?,'YetToAccept',?,?,'no')",
                    taskId, lower(d.getString("assignedTo")), now, now);
            update("UPDATE tp_task SET t_status='assigned', t_progress='0', assigneddatetime=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", now, now, taskId);
            log(project, "Task assigned to " + lower(d.getString("assignedTo")), d.getString("mail"));
            return new JSONObject().put("s", true).toString();
        });

        on("task_accept.php", p -> {
            JSONObject a = assignRow(p.get("assign_id"));
            if (a == null || !a.getString("a_status").equals("YetToAccept"))
                return new JSONObject().put("s", 0).put("m", "Task is not waiting for acceptance").toString();
            update("UPDATE tp_assign SET a_status='accepted', a_accepted_reject_datetime=?, ar_latitude=?, ar_longitude=?, updateddatetime=?"
                    + " WHERE CAST(assign_id AS VARCHAR)=?", p.get("datetime"), p.get("latitude"), p.get("longtitude"), now(), p.get("assign_id"));
            update("UPDATE tp_task SET lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", now(), a.getString("a_task_id"));
            log(taskProject(a.getString("a_task_id")), "Task accepted", a.getString("employee_id"));
            return new JSONObject().put("s", 1).put("m", "Task Accepted").toString();
        });

        on("task_reject.php", p -> {
            JSONObject a = assignRow(p.get("assign_id"));
            if (a == null || !a.getString("a_status").equals("YetToAccept"))
                return new JSONObject().put("s", 0).toString();
            update("UPDATE tp_assign SET a_status='declined', a_accepted_reject_datetime=?, ar_latitude=?, ar_longitude=?, rejected_stopped_reason=?,"
                    + " updateddatetime=? WHERE CAST(assign_id AS VARCHAR)=?", p.get("datetime"), p.get("latitude"), p.get("longitude"), p.get("reason"),
                    now(), p.get("assign_id"));
            update("UPDATE tp_task SET lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", now(), a.getString("a_task_id"));
            log(taskProject(a.getString("a_task_id")), "Task rejected: " + p.get("reason"), p.get("employeeId"));
            return new JSONObject().put("s", 1).toString();
        });

        on("task_start.php", p -> {
            JSONObject a = assignRow(p.get("assign_id"));
            if (a == null || !a.getString("a_status").equals("accepted"))
                return new JSONObject().put("s", 0).put("m", "Accept the task first").toString();
            String now = now();
            update("UPDATE tp_assign SET a_status='underprogress', underprogress_datetime=?, u_latitude=?, u_longitude=?, updateddatetime=?"
                    + " WHERE CAST(assign_id AS VARCHAR)=?", p.get("datetime"), p.get("latitude"), p.get("longtitude"), now, p.get("assign_id"));
            update("UPDATE tp_task SET t_status='underprogress', underprogressdatetime=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?",
                    p.get("datetime"), now, a.getString("a_task_id"));
            log(taskProject(a.getString("a_task_id")), "Task started", a.getString("employee_id"));
            return new JSONObject().put("s", 1).put("m", "Task Started").toString();
        });

        on("task_stop.php", p -> {
            JSONObject a = assignRow(p.get("assign_id"));
            if (a == null || !a.getString("a_status").equals("underprogress"))
                return new JSONObject().put("s", 0).toString();
            String now = now();
            update("UPDATE tp_assign SET a_status='stopped', stopped_datetime=?, stopped_latitude=?, stopped_longitude=?, rejected_stopped_reason=?,"
                    + " updateddatetime=? WHERE CAST(assign_id AS VARCHAR)=?", p.get("datetime"), p.get("latitude"), p.get("longitude"), p.get("reason"),
                    now, p.get("assign_id"));
            update("UPDATE tp_task SET t_status='stopped', stoppeddatetime=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", p.get("datetime"), now,
                    a.getString("a_task_id"));
            log(taskProject(a.getString("a_task_id")), "Task stopped: " + p.get("reason"), p.get("employeeId"));
            return new JSONObject().put("s", 1).toString();
        });

        on("task_complete.php", p -> {
            JSONObject a = assignRow(p.get("assign_id"));
            String project = taskProject(p.get("task_id"));
            if (a == null || !a.getString("a_status").equals("underprogress") || !mayManage(p.get("mail"), project))
                return new JSONObject().put("s", 0).put("m", "Unable to Complete Task").toString();
            complete(p.get("task_id"), p.get("assign_id"), p.get("mail"), "admin", p.get("datetime"));
            log(project, "Task completed", p.get("mail"));
            return new JSONObject().put("s", 1).put("m", "Task Completed").toString();
        });

        // --- progress, extension requests, people, activities
        on("insert_progress.php", p -> {
            String taskId = p.get("task_id");
            JSONArray t = tasksWhere("CAST(task_id AS VARCHAR)=?", taskId);
            if (t.length() == 0 || !t.getJSONObject(0).getString("t_status").equals("underprogress"))
                return new JSONObject().put("s", 0).put("m", "Task is not under progress").toString();
            int progress = Integer.parseInt(p.get("progress"));
            if (progress <= Integer.parseInt(t.getJSONObject(0).getString("t_progress")))
                return new JSONObject().put("s", 0).put("m", "Progress must be above the current progress").toString();
            String mail = lower(p.get("employee_id"));
            String image = p.getOrDefault("image", "");
            update("INSERT INTO tp_progress (task_id, progress_by_type, progress_by, employee_id, progress_date, progress, completed_activities,"
                    + " progressimage, dateandtime, latitude, longitude, image) VALUES (?,'user',?,?,?,?,?,'no data available',?,?,?,?)", taskId, mail, mail,
                    today(), String.valueOf(progress), p.get("completed_activities"), p.get("datetime"), p.get("latitude"), p.get("longitude"), image);
            if (!image.isEmpty())
                update("UPDATE tp_progress SET progressimage=CONCAT('P', id, '.jpg') WHERE id=(SELECT MAX(id) FROM tp_progress)");
            update("UPDATE tp_task SET t_progress=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", String.valueOf(progress), now(), taskId);
            if (progress >= 100) {
                JSONArray a = rows("SELECT assign_id FROM tp_assign WHERE a_task_id=? AND a_status='underprogress' AND a_deleted='no'", taskId);
                complete(taskId, a.length() == 0 ? "" : a.getJSONObject(0).getString("assign_id"), mail, "user", p.get("datetime"));
            }
            log(t.getJSONObject(0).getString("t_project_id"), "Progress " + progress + "%", mail);
            return new JSONObject().put("s", 1).put("m", "Progress Updated").toString();
        });

        on("task_reduceprogress.php", p -> {
            JSONObject d = data(p);
            JSONObject a = assignRow(d.optString("assignId"));
            if (a == null || !mayManage(d.optString("mail"), taskProject(a.getString("a_task_id"))))
                return new JSONObject().put("s", false).toString();
            String taskId = a.getString("a_task_id");
            update("INSERT INTO tp_progress (task_id, progress_by_type, progress_by, employee_id, progress_date, progress, completed_activities,"
                    + " progressimage, dateandtime) VALUES (?,?,?,?,?,?,?,'no data available',?)", taskId, d.getString("role"), lower(d.getString("mail")),
                    lower(d.getString("employee")), today(), d.getString("progress"), d.getString("reason"), now());
            update("UPDATE tp_task SET t_progress=?, lastupdatetime=? WHERE CAST(task_id AS VARCHAR)=?", d.getString("progress"), now(), taskId);
            log(taskProject(taskId), "Progress reduced to " + d.getString("progress") + "%: " + d.getString("reason"), d.getString("mail"));
            return new JSONObject().put("s", true).toString();
        });

        on("task_request.php", p -> {
            JSONObject a = assignRow(p.get("assignId"));
            if (a == null || !a.getString("a_status").equals("underprogress") || Integer.parseInt(p.get("increasedays")) <= 0)
                return new JSONObject().put("s", 0).toString();
            update("INSERT INTO tp_request (assign_id, task_id, employee_id, increasedays, latitude, longitude, reason, datetime) VALUES (?,?,?,?,?,?,?,?)",
                    p.get("assignId"), p.get("taskId"), lower(p.get("employeeId")), p.get("increasedays"), p.get("latitude"), p.get("longitude"),
                    p.get("reason"), p.get("datetime"));
            log(taskProject(p.get("taskId")), "Extension of " + p.get("increasedays") + " days requested", p.get("employeeId"));
            return new JSONObject().put("s", 1).toString();
        });

        on("get_employees.php", p -> new JSONObject().put("employees", employees(p.get("cname"))).toString());

        on("get_peoples.php", p -> {
            String project = p.get("id");
            JSONArray peoples = rows("SELECT employee_id AS employee, CAST(COUNT(*) AS VARCHAR) AS counts FROM tp_assign JOIN tp_task"
                    + " ON a_task_id=CAST(task_id AS VARCHAR) WHERE t_project_id=? AND a_deleted='no' AND t_deleted='no' GROUP BY employee_id ORDER BY employee_id", project);
            JSONArray employees = rows("SELECT name AS employeename, LOWER(emailid) AS emailid FROM users WHERE LOCATE(CONCAT(',', LOWER(emailid), ','), ?) > 0",
                    ids(peoples, "employee"));
            return new JSONObject().put("employees", employees).put("peoples", peoples).toString();
        });

        // The progress photos, stored as sent (Base64), under their progressImage name
        for (String host : new String[]{"images.example", "tasks.example"}) {
            StandInServer.folder(host + "/App/Progressimages/", name -> {
                JSONArray row = rows("SELECT image FROM tp_progress WHERE progressimage=?", name);
                return row.length() == 0 ? null : java.util.Base64.getMimeDecoder().decode(row.getJSONObject(0).getString("image"));
            });
        }

        on("get_activities.php", p -> new JSONObject().put("activities",
                rows("SELECT activity, activityby, datetime FROM tp_activity WHERE projectid=? ORDER BY id DESC", p.get("id"))).toString());
    }

    private static void complete(String taskId, String assignId, String mail, String type, String datetime) throws Exception {
        String now = now();
        update("UPDATE tp_task SET t_status='completed', t_progress='100', completed_by=?, completed_by_type=?, completed_datetime=?, lastupdatetime=?"
                + " WHERE CAST(task_id AS VARCHAR)=?", lower(mail), type, datetime, now, taskId);
        update("UPDATE tp_assign SET a_status='completed', updateddatetime=? WHERE CAST(assign_id AS VARCHAR)=?", now, assignId);
    }

    /** A milestone that ends after its project moves the project's deadline. */
    private static void extendProject(String projectId, String end) throws Exception {
        update("UPDATE tp_project SET enddate=?, updateddatetime=? WHERE CAST(projectid AS VARCHAR)=? AND enddate<?", end, now(), projectId, end);
    }
}
