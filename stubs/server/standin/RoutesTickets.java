/*
 * Stand-in endpoints of the older service screens: tickets, work reports, spares,
 * conveyance claims and the admin reports computed from the stored tickets, work reports,
 * answers and claims for the dates asked.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import static standin.StandInServer.list;
import static standin.StandInServer.now;

class RoutesTickets {

    private static final String APP = "app-backend.example/App/";

    static void register() {
        StandInServer.route(APP + "get_tickets.php", p -> list("tickets", StandInServer.rows("SELECT * FROM tickets WHERE companyname=? AND assignedto=?"
                + " AND rejectedby<>? AND ticketstage='open' AND ticketstatus IN ('open','assigned','underprogress','Complete','Incomplete')"
                + " ORDER BY assigneddateandtime DESC", p.get("companyname"), p.get("Assignedto"), p.get("rejectedby"))));
        StandInServer.route(APP + "get_closetickets.php", p -> list("tickets", StandInServer.rows("SELECT * FROM tickets WHERE companyname=?"
                + " AND assignedto=? AND ticketstage='close' ORDER BY assigneddateandtime DESC", p.get("companyname"), p.get("Assignedto"))));
        StandInServer.route(APP + "get_underprogresstickets.php", p -> list("tickets", StandInServer.rows("SELECT ticketnumber FROM tickets"
                + " WHERE companyname=? AND assignedto=? AND rejectedby<>? AND ticketstatus='underprogress' ORDER BY ticketnumber",
                p.get("companyname"), p.get("Assignedto"), p.get("rejectedby"))));
        StandInServer.route(APP + "get_ticketdetails.php", p -> list("tickets", StandInServer.rows("SELECT * FROM tickets WHERE companyname=?"
                + " AND assignedto=? AND ticketnumber=? AND rejectedby<>?", p.get("companyname"), p.get("Assignedto"), p.get("ticketnumber"), p.get("rejectedby"))));
        // Accept (underprogress), reject (unresolved, with rejectedby) or the work report's status;
        // a completed ticket moves to the closed stage.
        StandInServer.route(APP + "update_ticketstatus.php", p -> {
            String status = p.getOrDefault("ticketstatus", "");
            int n = StandInServer.update("UPDATE tickets SET ticketstatus=?, brand=?, product=?, model=?, serialnumber=?,"
                    + " ticketstage=CASE WHEN ?='complete' THEN 'close' ELSE ticketstage END WHERE companyname=? AND ticketnumber=?",
                    status, p.get("brand"), p.get("product"), p.get("model"), p.get("serialnumber"), status.toLowerCase(),
                    p.get("companyname"), p.get("ticketnumber"));
            for (String who : new String[]{"rejected", "accepted"}) {
                if (p.containsKey(who + "by")) StandInServer.update("UPDATE tickets SET " + who + "by=?, " + who + "dateandtime=?"
                        + " WHERE companyname=? AND ticketnumber=?", p.get(who + "by"), now(), p.get("companyname"), p.get("ticketnumber"));
            }
            return new JSONObject().put("success", n > 0 ? 1 : 0).toString();
        });
        StandInServer.route(APP + "insert_workreport.php", p -> {
            String[] cols = {"companyname", "ticketnumber", "latitude", "longitude", "workdonelocation", "workstatus", "workreportdetails",
                    "servicecharge", "sparesamount", "amountreceived", "workdoneby", "image", "imagepath", "billimage", "billimagepath",
                    "customersignature", "signaturepath", "nameofsignature", "dateandtime"};
            Object[] values = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) values[i] = p.get(cols[i]);
            int n = StandInServer.update("INSERT INTO workreport (" + String.join(",", cols) + ") VALUES (?" + repeat(",?", cols.length - 1) + ")", values);
            return new JSONObject().put("success", n).toString();
        });
        StandInServer.route(APP + "insert_spareparts.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                StandInServer.update("INSERT INTO spareparts (companyname, combinationname, combinationtype, ticketnumber, item_name, amount,"
                        + " dateandtime, quantity, totalamount) VALUES (?,?,?,?,?,?,?,?,?)", r.optString("companyname"), r.optString("combinationname"),
                        r.optString("combinationtype"), r.optString("ticketnumber"), r.optString("item_name"), r.optString("amount"),
                        r.optString("dateandtime"), r.optString("quantity"), r.optString("totalamount"));
            }
            return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).toString();
        });
        // The date is matched as a prefix of dateandtime: a bare date, or "" for any day.
        StandInServer.route(APP + "get_ticketworkreport.php", p -> list("workreport", StandInServer.rows("SELECT * FROM workreport"
                + " WHERE companyname=? AND workdoneby=? AND ticketnumber=? AND dateandtime LIKE CONCAT(?, '%') ORDER BY dateandtime DESC",
                p.get("companyname"), p.get("workdoneby"), p.get("ticketnumber"), p.getOrDefault("dateandtime", ""))));
        StandInServer.route(APP + "get_workreportlist.php", p -> list("workreport", StandInServer.rows("SELECT ticketnumber, workstatus,"
                + " dateandtime, workreportdetails, image FROM workreport WHERE companyname=? AND workdoneby=? ORDER BY dateandtime DESC",
                p.get("companyname"), p.get("workdoneby"))));
        // "0000-00-00" asks for every claim
        StandInServer.route(APP + "get_expenselist.php", p -> {
            String date = p.getOrDefault("dateandtime", "0000-00-00");
            return list("expense", StandInServer.rows("SELECT dateandtime, description, expensetype, claimamount FROM conveyance"
                    + " WHERE companyname=? AND submittedby=? AND dateandtime LIKE CONCAT(?, '%') ORDER BY dateandtime DESC",
                    p.get("companyname"), p.get("submittedby"), date.equals("0000-00-00") ? "" : date));
        });
        StandInServer.route(APP + "insert_expense.php", p -> new JSONObject().put("success", StandInServer.update("INSERT INTO conveyance"
                + " (companyname, submittedby, ticketnumber, expensetype, description, claimamount, dateandtime) VALUES (?,?,?,?,?,?,?)",
                p.get("companyname"), p.get("submittedby"), p.get("ticketnumber"), p.get("expensetype"), p.get("description"),
                p.get("claimamount"), p.get("dateandtime"))).toString());
        StandInServer.route(APP + "get_inspectionreport.php", p -> list("answers", StandInServer.rows("SELECT subcategory, questionnumber,"
                + " question, answer, typeofquestion, image FROM insp_answer WHERE companyname=? AND emailid=? AND customername=? AND atmid=?"
                + " AND category=? AND combinationname=? AND dateandtime LIKE CONCAT(?, '%') ORDER BY subcategory, id", p.get("companyname"),
                p.get("emailid"), p.get("customername"), p.get("atmid"), p.get("category"), p.get("combinationname"), p.get("date"))));
        reports();
        StandInServer.route("warehouse.example/WareHouseApp/get_spares.php", p -> report("product", StandInServer.rows("SELECT item_name, sku,"
                + " stock, sellprice FROM spares_catalogue WHERE company=? ORDER BY item_name", p.get("company"))));
    }

    private static final String ISSUE_FIELDS = "ticketnumber, customername, atmid, emailid, question, answer, latitude, longitude,"
            + " location, questionmode, typeofquestion AS questiontype, combinationname, combinationtype AS typename";
    private static final String TICKET_FIELDS = "ticketnumber, customername, atmid, questionorcallreason AS question, answer, latitude,"
            + " longitude, location, questionmode, questiontype, combinationname, combinationtype AS typename";
    private static final String COUNTS = "COUNT(CASE WHEN ticketstatus='open' THEN 1 END) AS newcount,"
            + " COUNT(CASE WHEN ticketstatus='assigned' THEN 1 END) AS assigncount,"
            + " COUNT(CASE WHEN ticketstatus='underprogress' THEN 1 END) AS underprogresscount,"
            + " COUNT(CASE WHEN LOWER(ticketstatus)='complete' THEN 1 END) AS completecount,"
            + " COUNT(CASE WHEN LOWER(ticketstatus)='incomplete' THEN 1 END) AS incompletecount";

    /** The fixed-URL admin reports over a day (date) or a range (startdate, enddate). */
    private static void reports() {
        StandInServer.route("reports.example/App/get_issuesdaily.php", p -> report("tickets", StandInServer.rows("SELECT LEFT(dateandtime, 10) AS date,"
                + " COUNT(*) AS issuecount FROM insp_answer WHERE companyname=? AND issue='yes' AND LEFT(dateandtime, 10) BETWEEN ? AND ?"
                + " GROUP BY LEFT(dateandtime, 10) ORDER BY date", p.get("companyname"), p.get("startdate"), p.get("enddate"))));
        StandInServer.route("reports.example/App/get_ticketreportdaily.php", p -> report("tickets", StandInServer.rows("SELECT"
                + " LEFT(createddateandtime, 10) AS createddate, MIN(LEFT(assigneddateandtime, 10)) AS assigneddate, " + COUNTS + " FROM tickets"
                + " WHERE companyname=? AND LEFT(createddateandtime, 10) BETWEEN ? AND ? GROUP BY LEFT(createddateandtime, 10) ORDER BY createddate",
                p.get("companyname"), p.get("startdate"), p.get("enddate"))));
        String app = "appserver.example/App/";
        StandInServer.route(app + "get_ticketscount.php", p -> report("tickets", StandInServer.rows("SELECT " + COUNTS + " FROM tickets"
                + " WHERE companyname=? AND LEFT(createddateandtime, 10)=?", p.get("companyname"), p.get("date"))));
        StandInServer.route(app + "get_issuescount.php", p -> report("tickets", StandInServer.rows("SELECT " + ISSUE_FIELDS + " FROM insp_answer"
                + " WHERE companyname=? AND issue='yes' AND LEFT(dateandtime, 10)=? ORDER BY id", p.get("companyname"), p.get("date"))));
        StandInServer.route(app + "get_revenueamount.php", p -> report("tickets", StandInServer.rows("SELECT COALESCE(SUM(CAST(amountreceived AS INT)), 0)"
                + " AS revenueamount FROM workreport WHERE companyname=? AND LEFT(dateandtime, 10)=?", p.get("companyname"), p.get("date"))));
        StandInServer.route(app + "get_expenseamount.php", p -> report("tickets", StandInServer.rows("SELECT COALESCE(SUM(CAST(claimamount AS INT)), 0)"
                + " AS expenseamount FROM conveyance WHERE companyname=? AND LEFT(dateandtime, 10)=?", p.get("companyname"), p.get("date"))));
        StandInServer.route(app + "get_servicecallcount.php", p -> report("tickets", StandInServer.rows("SELECT COUNT(*) AS servicecount FROM tickets"
                + " WHERE companyname=? AND source='Service' AND LEFT(createddateandtime, 10)=?", p.get("companyname"), p.get("date"))));
        StandInServer.route(app + "get_allcheckintime.php", p -> report("tickets", StandInServer.rows("SELECT emailid, checkintime FROM attendance"
                + " WHERE companyname=? AND date=? AND checkintime IS NOT NULL ORDER BY checkintime", p.get("companyname"), p.get("date"))));
        StandInServer.route("service-desk.example/App/get_revenuedetails.php", p -> report("tickets", StandInServer.rows("SELECT ticketnumber, workdoneby,"
                + " workdonelocation, workstatus, servicecharge, sparesamount, amountreceived FROM workreport WHERE companyname=?"
                + " AND LEFT(dateandtime, 10)=? ORDER BY dateandtime", p.get("companyname"), p.get("date"))));
        StandInServer.route("service-desk.example/App/get_serviceticketsdetails.php", p -> report("tickets", StandInServer.rows("SELECT " + TICKET_FIELDS
                + ", contactpersonmailid FROM tickets WHERE companyname=? AND source=? AND LEFT(createddateandtime, 10)=? ORDER BY ticketnumber",
                p.get("companyname"), p.get("sorce"), p.get("date"))));
        // "new" is the status open; the case is ignored
        StandInServer.route("ticketdesk.example/App/get_ticketsdetails.php", p -> {
            String status = p.getOrDefault("ticketstatus", "").equalsIgnoreCase("new") ? "open" : p.getOrDefault("ticketstatus", "");
            return report("tickets", StandInServer.rows("SELECT " + TICKET_FIELDS + ", assignedto AS emailid FROM tickets WHERE companyname=?"
                    + " AND LOWER(ticketstatus)=LOWER(?) AND LEFT(createddateandtime, 10)=? ORDER BY ticketnumber", p.get("companyname"), status, p.get("date")));
        });
        StandInServer.route("expenses-server.example/App/get_expensedetails.php", p -> report("tickets", StandInServer.rows("SELECT ticketnumber,"
                + " submittedby, expensetype, description, claimamount FROM conveyance WHERE companyname=? AND LEFT(dateandtime, 10)=? ORDER BY dateandtime",
                p.get("companyname"), p.get("date"))));
        StandInServer.route("service.example/App/get_preventivedetails.php", p -> report("tickets", StandInServer.rows("SELECT DISTINCT customername, atmid,"
                + " emailid, category, location, questionmode, combinationname, combinationtype AS typename FROM insp_answer WHERE companyname=?"
                + " AND LEFT(dateandtime, 10)=? ORDER BY emailid, category", p.get("companyname"), p.get("date"))));
    }

    /** The fixed-URL reports also send a message. */
    static String report(String name, JSONArray rows) throws Exception {
        return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).put("message", rows.length() > 0 ? "found" : "No data found")
                .put(name, rows).toString();
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }
}
