/*
 * Stand-in for the service package's PHP endpoints (service/others/SERVICEURL): inspection
 * schedules, combinations and questions, answers, tickets, work-report history and the reports'
 * pictures. Row names are the columns of the app's service.db3 tables, which the app inserts as they come.
 */
package standin;

import static standin.StandInServer.now;
import static standin.StandInServer.route;
import static standin.StandInServer.rows;
import static standin.StandInServer.update;

import org.json.JSONArray;
import org.json.JSONObject;


class RoutesService {

    private static final String HOST = "service-portal.example/App/service/";
    private static final int PAGE = 10;

    static void register() {
        // The user's schedules and their facilities
        route(HOST + "get_inspections.php", p -> new JSONObject().put("success", 1)
                .put("scheduleassign", rows("SELECT * FROM svc_schedule WHERE empemailid=?", p.get("empemailid")))
                .put("facility", rows("SELECT * FROM svc_facility WHERE Id IN (SELECT facilityid FROM svc_schedule WHERE empemailid=?)", p.get("empemailid")))
                .toString());
        // Combinations of one type with their questions and the tables naming their parts
        route(HOST + "get_service_combinations.php", p -> combinations("service")
                .put("cat", rows("SELECT * FROM svc_cat"))
                .put("subcat", rows("SELECT * FROM svc_subcat"))
                .put("type", rows("SELECT * FROM svc_type")).toString());
        route(HOST + "get_product_combinations.php", p -> combinations("product")
                .put("brand", rows("SELECT * FROM svc_brand"))
                .put("product", rows("SELECT * FROM svc_product"))
                .put("model", rows("SELECT * FROM svc_model"))
                .put("serialnumber", rows("SELECT * FROM svc_serial")).toString());
        route(HOST + "start_inspection.php", p -> status(p.get("assignschedule_id"), "underprogress"));
        route(HOST + "complete_assign.php", p -> status(p.get("assignschedule_id"), "completed"));
        // One category's answers: {assign, lat, lon, location, cat, subcat, facility, datetime, list:[...]}
        route(HOST + "insert_answers.php", p -> {
            JSONObject answers = new JSONObject(p.get("answers"));
            JSONArray list = answers.getJSONArray("list");
            // A withdrawn (deleted) schedule takes no answers
            if (rows("SELECT 1 FROM svc_schedule WHERE assignschedule_id=? AND deleted='0'", answers.getString("assign")).length() == 0) {
                return new JSONObject().put("success", 0).toString();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                update("DELETE FROM svc_answers WHERE assignschedule_id=? AND category=? AND subcategory=? AND questionnumber=?",
                        answers.getString("assign"), answers.getString("cat"), a.getString("subcat"), a.getString("number"));
                update("INSERT INTO svc_answers (assignschedule_id, facilityid, category, subcategory, questionnumber, question, answer, issue, type,"
                                + " lat, lon, location, datetime) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        answers.getString("assign"), answers.optString("facility"), answers.getString("cat"), a.getString("subcat"),
                        a.getString("number"), a.optString("question"), a.optString("answer"), a.optString("issue"), a.optString("type"),
                        answers.optString("lat"), answers.optString("lon"), answers.optString("location"), answers.optString("datetime"));
            }
            return new JSONObject().put("success", list.length() > 0 ? 1 : 0).toString();
        });
        // The user's tickets, newest first, a page from offset
        route(HOST + "get_tickets.php", p -> {
            JSONArray tickets = rows("SELECT * FROM svc_tickets WHERE Assignedto=? ORDER BY assigneddateandtime DESC LIMIT ? OFFSET ?",
                    p.get("Assignedto"), PAGE, Integer.parseInt(p.getOrDefault("offset", "0")));
            return new JSONObject().put("success", tickets.length() > 0 ? 1 : 0).put("tickets", tickets).toString();
        });
        route(HOST + "get_ticketdetails.php", p -> ticket(p.get("ticketnumber")));
        // A status change; taking a ticket up records who accepted it and when
        route(HOST + "update_ticket.php", p -> {
            String now = now();
            int n = "underprogress".equals(p.get("ticketstatus"))
                    ? update("UPDATE svc_tickets SET ticketstatus=?, acceptedby=Assignedto, accepteddateandtime=? WHERE ticketnumber=?", p.get("ticketstatus"), now, p.get("ticketnumber"))
                    : update("UPDATE svc_tickets SET ticketstatus=? WHERE ticketnumber=?", p.get("ticketstatus"), p.get("ticketnumber"));
            return n == 0 ? new JSONObject().put("success", 0).toString() : ticket(p.get("ticketnumber"));
        });
        route(HOST + "get_reporthistory.php", p -> {
            JSONArray reports = rows("SELECT id, ticketnumber, workstatus, workdonelocation, dateandtime FROM svc_workreport WHERE workdoneby=?"
                    + " ORDER BY dateandtime DESC LIMIT ? OFFSET ?", p.get("workdoneby"), PAGE, Integer.parseInt(p.getOrDefault("offset", "0")));
            return new JSONObject().put("success", reports.length() > 0 ? 1 : 0).put("reports", reports).toString();
        });
        route(HOST + "get_reportinfo.php", p -> {
            JSONArray report = rows("SELECT * FROM svc_workreport WHERE id=?", p.get("id"));
            return report.length() == 0 ? new JSONObject().put("success", 0).toString()
                    : new JSONObject().put("success", 1).put("report", report.getJSONObject(0)).toString();
        });
        // A picture that a work report names: its placeholder in stubs/server/workreportimages
        StandInServer.folder("service-portal.example/App/workreportimages/", name -> {
            java.net.URL file = RoutesService.class.getResource("/workreportimages/" + name);
            return file == null || rows("SELECT id FROM svc_workreport WHERE ? IN (imagepath, billimagepath, signaturepath)", name).length() == 0
                    ? null : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file.toURI()));
        });
    }

    private static JSONObject combinations(String type) throws Exception {
        return new JSONObject().put("success", 1)
                .put("combination", rows("SELECT * FROM svc_combination WHERE type=?", type))
                .put("questions", rows("SELECT q.* FROM svc_questions q JOIN svc_combination c ON q.combinationname=c.ID WHERE c.type=?", type))
                .put("qcat", rows("SELECT * FROM svc_qcat"))
                .put("qsubcat", rows("SELECT * FROM svc_qsubcat"));
    }

    private static String status(String assignid, String status) throws Exception {
        String now = now();
        int n = update("UPDATE svc_schedule SET status=?, u_datetime=? WHERE assignschedule_id=?", status, now, assignid);
        return new JSONObject().put("success", n > 0 ? 1 : 0).toString();
    }

    private static String ticket(String ticketnumber) throws Exception {
        JSONArray tickets = rows("SELECT * FROM svc_tickets WHERE ticketnumber=?", ticketnumber);
        return new JSONObject().put("success", tickets.length() > 0 ? 1 : 0).put("tickets", tickets).toString();
    }
}
