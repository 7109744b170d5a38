package com.valrolin.fieldclouddesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valrolin.fieldclouddesk.hcm.sql.HcmDatabase;
import com.valrolin.fieldclouddesk.others.utils.Preference;
import com.valrolin.fieldclouddesk.others.utils.classes.globalvariables;
import com.valrolin.fieldclouddesk.others.utils.parser.Jsonparser;
import com.valrolin.fieldclouddesk.service.sql.ServiceDatabase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CoreRulesTest extends StandInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void employeeCompanyTypeFallsBackOnlyForNoDataAvailable() {
        Preference preference = Preference.getInstance(context);
        preference.putString(globalvariables.logout_companytype, "hcm,service");
        preference.putString("empcompanytype", "No Data Available");
        assertEquals("hcm,service", preference.getECompanyType());
        preference.putString("empcompanytype", "task");
        assertEquals("task", preference.getECompanyType());
    }

    @Test
    public void localStoresKeepJsonRowsAndReplaceOnTheUniqueKey() throws Exception {
        HcmDatabase hcm = HcmDatabase.getInstance(context);
        hcm.insertTravels(new JSONArray().put(new JSONObject().put("tr_id", "T1").put("tr_place_to_visit", "Pune").put("tr_status", "request")));
        hcm.insertTravels(new JSONArray().put(new JSONObject().put("tr_id", "T1").put("tr_place_to_visit", "Nagpur").put("tr_status", "request")));
        assertEquals("Nagpur", hcm.getTravelInfo("T1").getString("tr_place_to_visit"));
        assertEquals(1, hcm.getTravels("request").length());

        ServiceDatabase service = ServiceDatabase.getInstance(context);
        service.insertIntoTable(new JSONObject().put("ticketnumber", "TK9").put("customername", "Acme"), "tickets");
        assertEquals("Acme", service.getTicketInfo("TK9").getString("customername"));
        assertNull(service.getTicketInfo("none"));
    }

    @Test
    public void keywordLookupAnswersAndFailedRequestsGiveNull() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "App"));
        params.add(new BasicNameValuePair("keyword", "no_such_keyword"));
        assertEquals(0, new Jsonparser().makeHttpRequest(globalvariables.url_get_url, "GET", params).getInt("success"));
        assertNull(new Jsonparser().makeHttpRequest("https://app-backend.example/App/no_such_page.php", "POST", params));
    }
}
