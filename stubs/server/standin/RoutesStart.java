/*
 * Stand-in endpoints of the start: sign-in, the first download's four lists, the
 * dashboard's tickets, sign-out log and push token, the new-ticket count and the location upload.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import static standin.StandInServer.list;

class RoutesStart {

    private static final String APP = "app-backend.example/App/";

    static void register() {
        // {companyname, emailid, password} -> the user's row, or success 0 for wrong credentials
        StandInServer.route(APP + "login.php", p -> {
            JSONArray users = StandInServer.rows("SELECT companyname, emailid, companytype, empcompanytype, designation, atmid,"
                    + " attendancegroup, attendancesubgroup, attendanceteam, profile FROM users"
                    + " WHERE LOWER(companyname)=LOWER(?) AND LOWER(emailid)=LOWER(?) AND password=?",
                    p.get("companyname"), p.get("emailid"), p.get("password"));
            return list("login", users);
        });
        StandInServer.route(APP + "get_attendancecurrentmonth.php", p -> list("attendance", StandInServer.rows(
                "SELECT date, companyname, emailid, checkintime, checkouttime, checkinlocation, checkoutlocation, status, totaltime"
                        + " FROM attendance WHERE companyname=? AND emailid=? AND date BETWEEN ? AND ? ORDER BY date",
                p.get("companyname"), p.get("emailid"), p.get("startdate"), p.get("enddate"))));
        StandInServer.route(APP + "get_locationdate.php", p -> list("location", StandInServer.rows(
                "SELECT date, time, companyname, emailid, location, checkinname, latitude, longitude"
                        + " FROM location WHERE companyname=? AND emailid=? AND date=? ORDER BY time",
                p.get("companyname"), p.get("emailid"), p.get("date"))));
        StandInServer.route(APP + "get_leavefull.php", p -> list("leavetable", StandInServer.rows(
                "SELECT leavetype, appliedateandtime, companyname, employeemailid, leavefrom, leaveto, leavedays, permissiondate,"
                        + " permissionfrom, permissionto, permissioninminutes, reasonforleaveorpermission, status,"
                        + " acceptedorrejecteddateandtime, rejectedreason, priority FROM leavetable"
                        + " WHERE companyname=? AND employeemailid=? ORDER BY id",
                p.get("companyname"), p.get("employeemailid"))));
        StandInServer.route(APP + "get_timesheet.php", p -> list("timesheet", StandInServer.rows(
                "SELECT dateandtime, companyname, employeemailid, attendancegroup, attendancesubgroup, attendenceteam, activity,"
                        + " latitude, longitude, location, timesheetdate, starttime, endtime FROM timesheet"
                        + " WHERE companyname=? AND employeemailid=? ORDER BY id",
                p.get("companyname"), p.get("employeemailid"))));
        // Tickets assigned to the user
        StandInServer.route(APP + "get_tickets_openandclose.php", p -> list("tickets", tickets(
                "companyname=? AND assignedto=?", p.get("companyname"), p.get("Assignedto"))));
        // Tickets assigned to the user after the given time that the user has not rejected
        StandInServer.route(APP + "get_newtickets.php", p -> list("tickets", tickets(
                "companyname=? AND assignedto=? AND COALESCE(rejectedby,'')<>? AND assigneddateandtime>?",
                p.get("companyname"), p.get("Assignedto"), p.get("rejectedby"), p.get("assigneddateandtime"))));
        // Sign-out record {emailid, signout}
        StandInServer.route(APP + "update_log.php", p -> {
            int known = StandInServer.rows("SELECT id FROM users WHERE emailid=?", p.get("emailid")).length();
            if (known > 0) {
                StandInServer.update("INSERT INTO user_log (emailid, signout, logtime) VALUES (?, ?, CURRENT_TIMESTAMP)",
                        p.get("emailid"), p.get("signout"));
            }
            return new JSONObject().put("success", known > 0 ? 1 : 0).toString();
        });
        StandInServer.route(APP + "update_firebasetoken.php", p -> {
            int updated = StandInServer.update("UPDATE users SET firebasetoken=? WHERE emailid=?", p.get("token"), p.get("emailid"));
            return new JSONObject().put("success", updated > 0 ? 1 : 0).toString();
        });
        // One tracked position of the user
        StandInServer.route(APP + "insert_location.php", p -> {
            int inserted = StandInServer.update("INSERT INTO location (date, time, companyname, emailid, location, checkinname, latitude, longitude)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("date"), p.get("time"), p.get("companyname"), p.get("emailid"),
                    p.get("location"), p.getOrDefault("checkinname", ""), p.get("latitude"), p.get("longitude"));
            return new JSONObject().put("success", inserted).toString();
        });
    }

    private static JSONArray tickets(String where, Object... args) throws Exception {
        return StandInServer.rows("SELECT rejectedby, ticketstatus, ticketstage, ticketnumber, customername, atmid, source, priority,"
                + " createddateandtime, assigneddateandtime, questionorcallreason, acceptedby, accepteddateandtime, rejecteddateandtime,"
                + " reasonforrejection, brand, product, model, serialnumber, questionmode, questiontype, combinationname, combinationtype"
                + " FROM tickets WHERE " + where + " ORDER BY id", args);
    }
}
