package com.valrolin.fieldclouddesk.payroll;

import static org.junit.Assert.assertEquals;

import com.valrolin.fieldclouddesk.hcm.activities.ContractActivity;
import com.valrolin.fieldclouddesk.hcm.activities.EmployeeActivity;
import com.valrolin.fieldclouddesk.hcm.activities.ResignInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.ResignationActivity;
import com.valrolin.fieldclouddesk.hcm.activities.WarnignInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.WarningActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** The EMPLOYESS tile: contracts, resignations and warnings. */
public class EmployeeRecordsTest extends PayrollTestBase {

    @Test
    public void contractsResignationsAndWarningsOfTheEmployee() throws Exception {
        signIn(RAVI);
        EmployeeActivity employee = start(EmployeeActivity.class, null);

        ContractActivity contracts = start(ContractActivity.class, clickCard(employee, "Contracts"));
        waitFor(() -> count(contracts) >= 0);
        assertEquals("Contracts", contracts.getSupportActionBar().getTitle());
        // the admin's contract is not Ravi's
        assertEquals(Arrays.asList("Full time | 2025-01-01 - 2027-12-31 | Field engineer, North"), rows(contracts));

        ResignationActivity resignations = start(ResignationActivity.class, clickCard(employee, "Resignations"));
        waitFor(() -> count(resignations) >= 0);
        Map<String, String> resign = details(start(ResignInfoActivity.class, clickRow(resignations, 0)));
        assertEquals("Withdrawn", resign.get("Status"));
        assertEquals("Relocation to Pune", resign.get("Description"));
        assertEquals("2026-03-02", resign.get("Noticed On"));

        WarningActivity warnings = start(WarningActivity.class, clickCard(employee, "Warnings"));
        waitFor(() -> count(warnings) >= 0);
        assertEquals(Arrays.asList("Verbal | Late check-in | 2026-09-01 by Asha Admin"), rows(warnings));
        Map<String, String> warning = details(start(WarnignInfoActivity.class, clickRow(warnings, 0)));
        assertEquals("Checked in after 10:30 three times in August", warning.get("Description"));
        assertEquals("Asha Admin", warning.get("Warned By"));
    }

    @Test
    public void emptyRecordsSayNothingIsThere() throws Exception {
        signIn(MEENA);
        ContractActivity contracts = start(ContractActivity.class, null);
        ResignationActivity resignations = start(ResignationActivity.class, null);
        WarningActivity warnings = start(WarningActivity.class, null);
        waitFor(() -> count(contracts) >= 0 && count(resignations) >= 0 && count(warnings) >= 0);
        assertEquals("No Contracts Found", error(contracts));
        assertEquals("No History", error(resignations));
        assertEquals("No Warnigns", error(warnings));
    }
}
