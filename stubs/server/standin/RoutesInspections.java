/*
 * Stand-in endpoints of the preventive inspections (serviceold): customers, facilities,
 * combinations, their questions, and the submitted answers. Tables: seed.sql.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class RoutesInspections {

    private static final String APP = "app-backend.example/App/";

    static void register() {
        list("get_customers", "clientcustomer", "SELECT customername, customertype, clientimage FROM insp_customer WHERE companyname=?", "companyname");
        list("get_facilitycustomers", "clientcustomer", "SELECT customername, customertype, clientimage, clientaddress, pincode FROM insp_customer WHERE companyname=?", "companyname");
        list("get_atms", "atmdetails", "SELECT atmid, atmphonenumber, atmaddress, atmpincode, qrcode, latitude, longitude FROM insp_atm"
                + " WHERE companyname=? AND customername=?", "companyname", "customername");
        list("get_company_address", "atmdetails", "SELECT phonenumber, clientaddress, pincode FROM insp_customer"
                + " WHERE companyname=? AND customername=? AND customertype=?", "companyname", "customername", "customermode");
        list("get_facility_address", "atmdetails", "SELECT atmphonenumber, atmaddress, atmpincode FROM insp_atm"
                + " WHERE companyname=? AND customername=? AND atmid=?", "companyname", "customername", "facility");
        list("get_productdetails", "productdetais", "SELECT brand, product, modelnumber, serialnumber FROM insp_product"
                + " WHERE companyname=? AND customername=? AND atmid=?", "companyname", "customername", "atmid");
        list("get_customer_combinations", "dynamicquestions", "SELECT combinationname, combinationtype FROM insp_combination"
                + " WHERE companyname=? AND customertype=? AND questionmode=?", "companyname", "customertype", "questionmode");
        list("get_product_combinations", "dynamicquestions", "SELECT combinationname, combinationtype FROM insp_combination"
                + " WHERE companyname=? AND questionmode=?", "companyname", "questionmode");
        String questions = "SELECT questionnumber, category, subcategory, question, typeofquestion, count, optionforanswers, correctanswer,"
                + " dateandtime, questionmode, customertype, combinationname FROM insp_question WHERE companyname=? AND combinationname=?"
                + " AND questionmode=?";
        list("get_dynamicquestions", "dynamicquestions", questions + " AND customertype=? ORDER BY CAST(questionnumber AS INT)",
                "companyname", "combinationname", "questionmode", "customertype");
        list("get_employeedynamicquestions", "dynamicquestions", questions + " ORDER BY CAST(questionnumber AS INT)",
                "companyname", "combinationname", "questionmode");
        list("get_productdynamicquestions", "dynamicquestions", questions + " ORDER BY CAST(questionnumber AS INT)",
                "companyname", "combinationname", "questionmode");
        // The categories this user submitted on the date
        String answered = "SELECT DISTINCT category FROM insp_answer WHERE companyname=? AND questionmode=? AND combinationname=?"
                + " AND emailid=? AND dateandtime LIKE CONCAT(?, '%')";
        list("get_employeecategory", "answerstable", answered, "companyname", "questionmode", "combinationname", "emailid", "date");
        list("get_category", "answerstable", answered + " AND customername=? AND customertype=?",
                "companyname", "questionmode", "combinationname", "emailid", "date", "customername", "customertype");
        list("get_productcategory", "answerstable", answered + " AND customername=? AND customertype=? AND atmid=?",
                "companyname", "questionmode", "combinationname", "emailid", "date", "customername", "customertype", "facility");

        StandInServer.route(APP + "insert_answers.php", p -> {
            JSONArray rows = new JSONArray(p.getOrDefault("JSON", "[]"));
            String[] columns = {"companyname", "customername", "atmid", "emailid", "questionnumber", "category", "subcategory", "question",
                    "typeofquestion", "answer", "image", "imagepath", "dateandtime", "latitude", "longitude", "location", "issue",
                    "questionmode", "customertype", "combinationname", "combinationtype", "uniqueid"};
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Object[] values = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) values[c] = row.optString(columns[c], "");
                StandInServer.update("INSERT INTO insp_answer (" + String.join(",", columns) + ") VALUES (?"
                        + new String(new char[columns.length - 1]).replace("\0", ",?") + ")", values);
            }
            return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).toString();
        });
    }

    /** GET keyword.php with the named params -> {success, key:[rows]}, success 0 when no row matches. */
    private static void list(String keyword, String key, String sql, String... params) {
        StandInServer.route(APP + keyword + ".php", (Map<String, String> p) -> {
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) args[i] = p.getOrDefault(params[i], "");
            JSONArray rows = StandInServer.rows(sql, args);
            return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).put(key, rows).toString();
        });
    }
}
