/*
 * Stand-in endpoints for HCM payroll, HR records, travel and expenses: the Volley POST
 * screens under hcm/activities. Lists hold only the signed-in employee's rows of the company sent.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static standin.StandInServer.now;

class RoutesPayroll {

    private static final String TRAVEL_COLUMNS = "company, tr_id, tr_emailid, tr_place_to_visit, tr_start, tr_end, tr_duration,"
            + " tr_purpose_visit, tr_customer_name, tr_billable, tr_travel_type, tr_status, t_datetime, updated_datetime,"
            + " createdby, createdtype, t_deleted";

    static void register() {
        // mail, cname, role -> {list:[...]}, the employee's own rows
        StandInServer.route("backend.example/App/hcm/get_salaries.php", p -> {
            JSONArray list = own("SELECT sa_datetime, basic_salary, da, house_rent_allowance, conveyance, food, special, cca,"
                    + " other, loan, advance, my_leaves, lop, sa_net_pay FROM hcm_salary", "sa_datetime DESC", p);
            // The payslip reads the allowance as "DA"
            for (int i = 0; i < list.length(); i++) list.getJSONObject(i).put("DA", list.getJSONObject(i).remove("da"));
            return new JSONObject().put("list", list).toString();
        });
        StandInServer.route("hcm-portal.example/App/hcm/get_advances.php", p -> list(own(
                "SELECT advance_amount, date, reason FROM hcm_advance", "date DESC", p)));
        StandInServer.route("hcm-portal.example/App/hcm/get_loans.php", p -> list(own(
                "SELECT loan_amount, from_date, to_date, monthly_deduction, reason, pending_amount, rem_month, t_datetime"
                        + " FROM hcm_loan", "t_datetime DESC", p)));
        StandInServer.route("hcm-portal.example/App/hcm/get_contracts.php", p -> list(own(
                "SELECT contract_type, from_date, to_date, descr FROM hcm_contract", "from_date DESC", p)));
        StandInServer.route("backend.example/App/hcm/get_resignations.php", p -> list(own(
                "SELECT status, descr, notice_date FROM hcm_resignation", "notice_date DESC", p)));
        StandInServer.route("app-backend.example/App/hcm/get_warnings.php", p -> list(own(
                "SELECT type_of_warning, subject, description, warning_date, createdby FROM hcm_warning", "warning_date DESC", p)));

        // mail, cname, status, list=[{id,dt}] of the local copies -> {travels:[...]}: the employee's
        // travels with that status or held locally, minus those whose copy is up to date
        StandInServer.route("app-backend.example/App/hcm/get_travels.php", p -> {
            Map<String, String> held = new HashMap<>();
            JSONArray local = new JSONArray(p.getOrDefault("list", "[]"));
            for (int i = 0; i < local.length(); i++) {
                held.put(local.getJSONObject(i).getString("id"), local.getJSONObject(i).optString("dt"));
            }
            JSONArray rows = StandInServer.rows("SELECT " + TRAVEL_COLUMNS + " FROM hcm_travel WHERE company=? AND tr_emailid=?"
                    + " AND t_deleted='no' ORDER BY id", p.get("cname"), p.get("mail"));
            JSONArray travels = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String id = row.getString("tr_id");
                boolean wanted = row.getString("tr_status").equals(p.get("status")) || held.containsKey(id);
                if (wanted && !row.getString("updated_datetime").equals(held.get(id))) travels.put(row);
            }
            return new JSONObject().put("travels", travels).toString();
        });

        // data={cname, mail, ctype, role, place, start, end, purpose, customer, billable, type} -> {s}
        StandInServer.route("backend.example/App/hcm/add_travel.php", p -> {
            JSONObject d = new JSONObject(p.getOrDefault("data", "{}"));
            String name = userName(d);
            String start = d.optString("start"), end = d.optString("end");
            if (name == null || d.optString("place").isEmpty() || start.isEmpty() || end.isEmpty()
                    || d.optString("type").isEmpty()) {
                return new JSONObject().put("s", false).toString();
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            long days = TimeUnit.MILLISECONDS.toDays(day.parse(end).getTime() - day.parse(start).getTime()) + 1;
            String customer = d.optString("customer").isEmpty() ? "no data available" : d.optString("customer");
            String id = "TR" + StandInServer.rows("SELECT COALESCE(MAX(id), 0) + 1 AS n FROM hcm_travel").getJSONObject(0).getString("n");
            String now = now();
            StandInServer.update("INSERT INTO hcm_travel (" + TRAVEL_COLUMNS + ", company_type)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'request', ?, ?, ?, ?, 'no', ?)",
                    d.optString("cname"), id, d.optString("mail"), d.optString("place"), start, end, days + " Days",
                    d.optString("purpose"), customer, d.optString("billable"), d.optString("type"), now, now, name,
                    d.optString("role"), d.optString("ctype"));
            return new JSONObject().put("s", true).toString();
        });

        // The expense photo, stored as sent (Base64), under its img_path
        StandInServer.folder("hcm-portal.example/App/hcm/expense_images/", name -> {
            JSONArray row = StandInServer.rows("SELECT image FROM hcm_expense WHERE img_path=?", "hcm/expense_images/" + name);
            return row.length() == 0 ? null : java.util.Base64.getMimeDecoder().decode(row.getJSONObject(0).getString("image"));
        });

        // mail, cname -> {expenses:[...]}: the employee's expenses, each with the img_path of its scanned copy
        StandInServer.route("app-backend.example/App/hcm/get_expenses.php", p -> new JSONObject().put("expenses",
                StandInServer.rows("SELECT tr_id, exp_id, company, exp_from_location, exp_to_location, exp_amount, exp_emailid,"
                        + " exp_type, img_path, exp_datetime, exp_created_by, exp_created_type, exp_deleted FROM hcm_expense"
                        + " WHERE company=? AND exp_emailid=? ORDER BY id", p.get("cname"), p.get("mail"))).toString());

        // data={cname, mail, ctype, role, id, from, to, amount, type, image} -> {s}: only against the
        // employee's own approved travel, and with a photo
        StandInServer.route("backend.example/App/hcm/add_expense.php", p -> {
            JSONObject d = new JSONObject(p.getOrDefault("data", "{}"));
            String name = userName(d);
            boolean approved = StandInServer.rows("SELECT tr_id FROM hcm_travel WHERE tr_id=? AND company=? AND tr_emailid=?"
                    + " AND tr_status='approved' AND t_deleted='no'", d.optString("id"), d.optString("cname"), d.optString("mail")).length() > 0;
            if (name == null || !approved || d.optString("amount").isEmpty() || d.optString("image").isEmpty()) {
                return new JSONObject().put("s", false).toString();
            }
            String id = "EXP" + StandInServer.rows("SELECT COALESCE(MAX(id), 0) + 1 AS n FROM hcm_expense").getJSONObject(0).getString("n");
            StandInServer.update("INSERT INTO hcm_expense (exp_id, tr_id, company, exp_from_location, exp_to_location, exp_amount,"
                            + " exp_emailid, exp_type, img_path, exp_datetime, exp_created_by, exp_created_type, exp_deleted,"
                            + " company_type, image) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'no', ?, ?)",
                    id, d.optString("id"), d.optString("cname"), d.optString("from"), d.optString("to"), d.optString("amount"),
                    d.optString("mail"), d.optString("type"), "hcm/expense_images/" + id + ".jpg", now(), name,
                    d.optString("role"), d.optString("ctype"), d.optString("image"));
            return new JSONObject().put("s", true).toString();
        });
    }

    /** The rows of the employee (mail) in the company (cname) sent. */
    private static JSONArray own(String select, String order, Map<String, String> p) throws Exception {
        return StandInServer.rows(select + " WHERE companyname=? AND emailid=? ORDER BY " + order, p.get("cname"), p.get("mail"));
    }

    private static String list(JSONArray rows) throws Exception {
        return new JSONObject().put("list", rows).toString();
    }

    /** The name of the user the data names, or null if there is no such user in that company. */
    private static String userName(JSONObject d) throws Exception {
        JSONArray users = StandInServer.rows("SELECT name FROM users WHERE emailid=? AND companyname=?", d.optString("mail"), d.optString("cname"));
        return users.length() == 0 ? null : users.getJSONObject(0).getString("name");
    }
}
