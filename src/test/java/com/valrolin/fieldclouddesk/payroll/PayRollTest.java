package com.valrolin.fieldclouddesk.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valrolin.fieldclouddesk.hcm.activities.AdvanceInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.AdvancesActivity;
import com.valrolin.fieldclouddesk.hcm.activities.LoanActivity;
import com.valrolin.fieldclouddesk.hcm.activities.LoanInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.PayRollActivity;
import com.valrolin.fieldclouddesk.hcm.activities.SalaryActivity;
import com.valrolin.fieldclouddesk.hcm.activities.SalaryInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** The PAY ROLL tile: salaries with the payslip, advances and loans. */
public class PayRollTest extends PayrollTestBase {

    @Test
    public void salariesListTheEmployeesOwnAndOpenThePayslip() throws Exception {
        signIn(RAVI);
        PayRollActivity payRoll = start(PayRollActivity.class, null);
        Intent open = clickCard(payRoll, "Salaries");
        assertEquals(SalaryActivity.class.getName(), open.getComponent().getClassName());

        SalaryActivity salaries = start(SalaryActivity.class, open);
        waitFor(() -> count(salaries) >= 0);
        // newest first, and only Ravi's own (Meena's November slip is not listed)
        assertEquals(Arrays.asList("Nov 2026 | Net Pay: 45100 | Basic: 30000", "Oct 2026 | Net Pay: 44100 | Basic: 30000"),
                rows(salaries));

        SalaryInfoActivity payslip = start(SalaryInfoActivity.class, clickRow(salaries, 0));
        Map<String, String> slip = details(payslip);
        assertEquals("Nov 2026", slip.get("Month & Year"));
        assertEquals("3000", slip.get("DA"));
        assertEquals("45100", slip.get("Net Pay"));
        assertEquals("2000", slip.get("Loan Deduction"));
        // zero and empty amounts get no row
        assertFalse(slip.containsKey("Food"));
        assertFalse(slip.containsKey("Special"));
        assertFalse(slip.containsKey("Advance Deduction"));
    }

    @Test
    public void advancesAndLoansOpenTheirDetails() throws Exception {
        signIn(RAVI);
        PayRollActivity payRoll = start(PayRollActivity.class, null);

        AdvancesActivity advances = start(AdvancesActivity.class, clickCard(payRoll, "Advances"));
        waitFor(() -> count(advances) >= 0);
        assertEquals(Arrays.asList("5000 | 2026-09-12 | Festival advance"), rows(advances));
        Map<String, String> advance = details(start(AdvanceInfoActivity.class, clickRow(advances, 0)));
        assertEquals("5000", advance.get("Advance Amount"));
        assertEquals("2026-09-12", advance.get("Taked On"));

        LoanActivity loans = start(LoanActivity.class, clickCard(payRoll, "Loans"));
        waitFor(() -> count(loans) >= 0);
        assertEquals(Arrays.asList("24000 | 2026-06-01 - 2027-05-31 | Pending: 14000"), rows(loans));
        Map<String, String> loan = details(start(LoanInfoActivity.class, clickRow(loans, 0)));
        assertEquals("2000", loan.get("Monthly Deduction"));
        assertEquals("7", loan.get("Remaining Months"));
        assertEquals("2026-05-20 10:15:00", loan.get("Created On"));
    }

    @Test
    public void emptyListsSayNothingIsThere() throws Exception {
        signIn(MEENA);
        LoanActivity loans = start(LoanActivity.class, null);
        waitFor(() -> count(loans) >= 0);
        assertEquals(0, count(loans));
        assertEquals("No Loans Taken", error(loans));
    }

    @Test
    public void offlineCardsStayPut() throws Exception {
        signIn(RAVI);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        PayRollActivity payRoll = start(PayRollActivity.class, null);
        assertNull(clickCard(payRoll, "Salaries"));
        assertEquals("No Inernet Connection", ShadowToast.getTextOfLatestToast());
    }
}
