/*
 * Stand-in server routes of the HCM attendance area: the attendance uploads (keywords
 * insert_attendance, update_attendance), the team lookup (get_attendanceuser) and the admin
 * attendance reports, computed from the stored attendance, leave and user rows.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoutesAttendance {

    static void register() {
        // insert_attendance: POST JSON=[{companyname, emailid, date, checkintime, ...}] -> {success, message}
        StandInServer.route("app-backend.example/App/insert_attendance.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                StandInServer.update("DELETE FROM attendance WHERE companyname=? AND emailid=? AND date=?",
                        r.optString("companyname"), r.optString("emailid"), r.optString("date"));
                StandInServer.update("INSERT INTO attendance (date, companyname, emailid, checkintime, checkouttime, checkinlocation,"
                                + " checkoutlocation, status, totaltime, checkinimage, checkinimagepath, checkinsignature, checkinsignaturepath)"
                                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        r.optString("date"), r.optString("companyname"), r.optString("emailid"), r.optString("checkintime"),
                        r.optString("checkouttime"), r.optString("checkinlocation"), r.optString("checkoutlocation"),
                        r.optString("status"), r.optString("totaltime"), r.optString("checkinimage"), r.optString("checkinimagepath"),
                        r.optString("checkinsignature"), r.optString("checkinsignaturepath"));
            }
            return answer(rows.length() > 0 ? 1 : 0, rows.length() + " attendance rows inserted");
        });
        // update_attendance: POST JSON=[{companyname, emailid, date, checkouttime, ...}] -> {success, message}
        StandInServer.route("app-backend.example/App/update_attendance.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            int updated = 0;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                updated += StandInServer.update("UPDATE attendance SET checkouttime=?, checkoutlocation=?, status=?, totaltime=?"
                                + " WHERE companyname=? AND emailid=? AND date=?",
                        r.optString("checkouttime"), r.optString("checkoutlocation"), r.optString("status"), r.optString("totaltime"),
                        r.optString("companyname"), r.optString("emailid"), r.optString("date"));
            }
            return answer(updated > 0 ? 1 : 0, updated + " attendance rows updated");
        });
        // get_attendanceuser: GET companyname, emailid -> {success, attendanceuser:[{attendancegroup, attendancesubgroup, attendenceteam}]}
        StandInServer.route("app-backend.example/App/get_attendanceuser.php", p -> {
            JSONArray users = StandInServer.rows("SELECT attendancegroup, attendancesubgroup, attendanceteam AS attendenceteam FROM users"
                    + " WHERE companyname=? AND emailid=? AND attendancegroup<>''", p.get("companyname"), p.get("emailid"));
            return new JSONObject().put("success", users.length() > 0 ? 1 : 0).put("attendanceuser", users).toString();
        });

        // The report endpoints, each under the hosts its screens call: {success, message, empdetails:[...]}
        for (String host : new String[]{"app-backend.example", "attendance.example", "attendance-server.example"}) {
            StandInServer.route(host + "/App/get_allemployee.php", p -> report(StandInServer.rows(
                    "SELECT emailid, name AS employeename, mobile AS mobilenumber, designation, attendancegroup, attendancesubgroup,"
                            + " attendanceteam FROM users WHERE companyname=? ORDER BY id", p.get("companyname"))));
        }
        StandInServer.route("app-backend.example/App/get_attendancereportdaily.php", p -> report(StandInServer.rows(
                "SELECT date, COUNT(DISTINCT emailid) AS present FROM attendance WHERE companyname=? AND date BETWEEN ? AND ?"
                        + " GROUP BY date ORDER BY date", p.get("companyname"), p.get("startdate"), p.get("enddate"))));
        StandInServer.route("app-backend.example/App/get_leavereportdaily.php", p -> report(StandInServer.rows(
                "SELECT employeemailid, leavefrom, leaveto FROM leavetable WHERE companyname=? AND LOWER(leavetype)<>'permission'"
                        + " AND status<>'rejected' AND leavefrom<=? AND leaveto>=?", p.get("companyname"), p.get("enddate"), p.get("startdate"))));
        for (String host : new String[]{"attendance.example", "attendance-server.example"}) {
            StandInServer.route(host + "/App/get_attendanceemployee.php", p -> report(StandInServer.rows(
                    "SELECT emailid, checkintime, checkouttime, checkinlocation, checkoutlocation FROM attendance"
                            + " WHERE companyname=? AND date=? ORDER BY checkintime", p.get("companyname"), p.get("date"))));
            StandInServer.route(host + "/App/get_leaveemployee.php", p -> report(StandInServer.rows(
                    "SELECT employeemailid, leavetype, leavefrom, leaveto, permissionfrom, permissionto, permissioninminutes,"
                            + " reasonforleaveorpermission AS applyreason, status, rejectedreason AS rejectreason FROM leavetable"
                            + " WHERE companyname=? AND status<>'rejected' AND ((LOWER(leavetype)<>'permission' AND leavefrom<=? AND leaveto>=?)"
                            + " OR (LOWER(leavetype)='permission' AND permissiondate=?)) ORDER BY id",
                    p.get("companyname"), p.get("date"), p.get("date"), p.get("date"))));
        }
    }

    private static String answer(int success, String message) throws Exception {
        return new JSONObject().put("success", success).put("message", message).toString();
    }

    private static String report(JSONArray rows) throws Exception {
        return new JSONObject().put("success", rows.length() > 0 ? 1 : 0)
                .put("message", rows.length() > 0 ? rows.length() + " rows" : "No data found").put("empdetails", rows).toString();
    }
}
