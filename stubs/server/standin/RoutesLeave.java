/*
 * Stand-in server routes of the HCM leave and timesheet area: leave requests (insert_leave,
 * insert_multipleleaves), the status pull and its acknowledgement (get_leave, update_multipleleaves),
 * the delete of a synced request (update_leavedelete), timesheet entries (insert_timesheet,
 * insert_multiple_timesheet) and an employee's timesheet for a day (get_employee_timesheet).
 * Each answers {success:int, ...} with the names its caller reads.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutesLeave {

    private static final String APP = "app-backend.example/App/";

    static void register() {
        // insert_leave: POST the request's fields -> {success}
        StandInServer.route(APP + "insert_leave.php", p -> success(insertLeave(new JSONObject(p))));
        // insert_multipleleaves: POST JSON=[{the same fields}] -> {success}
        StandInServer.route(APP + "insert_multipleleaves.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            boolean ok = rows.length() > 0;
            for (int i = 0; i < rows.length(); i++) ok &= insertLeave(rows.getJSONObject(i));
            return success(ok);
        });
        // get_leave: GET companyname, employeemailid -> {success, leavetable:[decisions the app has not yet confirmed]}
        StandInServer.route(APP + "get_leave.php", p -> new JSONObject().put("success", 1).put("leavetable", StandInServer.rows(
                "SELECT leavetype, appliedateandtime, status, acceptedorrejecteddateandtime, rejectedreason FROM leavetable"
                        + " WHERE companyname=? AND employeemailid=? AND status<>'pending' AND appsync='No' ORDER BY id",
                p.get("companyname"), p.get("employeemailid"))).toString());
        // update_multipleleaves: POST JSON=[{companyname, employeemailid, leavetype, appliedateandtime}]: the app has the decisions
        StandInServer.route(APP + "update_multipleleaves.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            int updated = 0;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                updated += StandInServer.update("UPDATE leavetable SET appsync='Yes' WHERE companyname=? AND employeemailid=?"
                        + " AND leavetype=? AND appliedateandtime=?", r.optString("companyname"), r.optString("employeemailid"),
                        r.optString("leavetype"), r.optString("appliedateandtime"));
            }
            return success(updated > 0);
        });
        // update_leavedelete: POST companyname, employeemailid, leavetype, appliedateandtime -> {success}
        StandInServer.route(APP + "update_leavedelete.php", p -> success(StandInServer.update(
                "DELETE FROM leavetable WHERE companyname=? AND employeemailid=? AND leavetype=? AND appliedateandtime=?",
                p.get("companyname"), p.get("employeemailid"), p.get("leavetype"), p.get("appliedateandtime")) > 0));

        // insert_timesheet: POST with employeemailid and the team fields (attendenceteam) -> {success}
        StandInServer.route(APP + "insert_timesheet.php", p -> success(insertTimesheet(new JSONObject(p), p.get("employeemailid"))));
        // insert_multiple_timesheet: POST JSON=[{companyname, emailid, ...}] without team fields -> {success}
        StandInServer.route(APP + "insert_multiple_timesheet.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            boolean ok = rows.length() > 0;
            for (int i = 0; i < rows.length(); i++) ok &= insertTimesheet(rows.getJSONObject(i), rows.getJSONObject(i).optString("emailid"));
            return success(ok);
        });
        // get_employee_timesheet: GET companyname, employeemailid, date -> {success, timesheet:[...]}, success 0 when none
        StandInServer.route(APP + "get_employee_timesheet.php", p -> {
            JSONArray rows = StandInServer.rows("SELECT timesheetdate, attendenceteam, activity, starttime, endtime FROM timesheet"
                    + " WHERE companyname=? AND employeemailid=? AND timesheetdate=? ORDER BY starttime",
                    p.get("companyname"), p.get("employeemailid"), p.get("date"));
            return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).put("timesheet", rows).toString();
        });
    }

    private static String success(boolean ok) throws Exception {
        return new JSONObject().put("success", ok ? 1 : 0).toString();
    }

    /** Stores a request once: a resend of the same request (same type and applied time) is accepted and not doubled. */
    private static boolean insertLeave(JSONObject r) throws Exception {
        String[] key = {r.optString("companyname"), r.optString("employeemailid"), r.optString("leavetype"), r.optString("appliedateandtime")};
        if (key[0].isEmpty() || key[1].isEmpty() || key[2].isEmpty() || key[3].isEmpty()) return false;
        if (StandInServer.rows("SELECT id FROM leavetable WHERE companyname=? AND employeemailid=? AND leavetype=? AND appliedateandtime=?",
                (Object[]) key).length() > 0) return true;
        return StandInServer.update("INSERT INTO leavetable (companyname, employeemailid, leavetype, appliedateandtime, leavefrom, leaveto,"
                        + " leavedays, permissiondate, permissionfrom, permissionto, permissioninminutes, reasonforleaveorpermission, status,"
                        + " acceptedorrejecteddateandtime, rejectedreason, priority) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,'0000-00-00 00:00:00',"
                        + " 'no data available','no data available')", key[0], key[1], key[2], key[3], r.optString("leavefrom"),
                r.optString("leaveto"), r.optString("leavedays"), r.optString("permissiondate"), r.optString("permissionfrom"),
                r.optString("permissionto"), r.optString("permissioninminutes"), r.optString("reasonforleaveorpermission"),
                r.optString("status", "pending")) == 1;
    }

    /** Stores an entry once per employee and entry time; the team fields come from the user's record when not sent. */
    private static boolean insertTimesheet(JSONObject r, String email) throws Exception {
        String company = r.optString("companyname");
        if (company.isEmpty() || email == null || email.isEmpty()) return false;
        if (StandInServer.rows("SELECT id FROM timesheet WHERE companyname=? AND employeemailid=? AND dateandtime=?",
                company, email, r.optString("dateandtime")).length() > 0) return true;
        JSONArray user = StandInServer.rows("SELECT attendancegroup, attendancesubgroup, attendanceteam FROM users WHERE companyname=? AND emailid=?",
                company, email);
        JSONObject team = user.length() > 0 ? user.getJSONObject(0) : new JSONObject();
        return StandInServer.update("INSERT INTO timesheet (dateandtime, companyname, employeemailid, attendancegroup, attendancesubgroup,"
                        + " attendenceteam, activity, latitude, longitude, location, timesheetdate, starttime, endtime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                r.optString("dateandtime"), company, email, r.optString("attendancegroup", team.optString("attendancegroup")),
                r.optString("attendancesubgroup", team.optString("attendancesubgroup")), r.optString("attendenceteam", team.optString("attendanceteam")),
                r.optString("activity"), r.optString("latitude"), r.optString("longitude"), r.optString("location"),
                r.optString("timesheetdate"), r.optString("starttime"), r.optString("endtime")) == 1;
    }
}
