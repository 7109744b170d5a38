package com.valrolin.fieldclouddesk.inspections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.StandInTest;
import com.valrolin.fieldclouddesk.serviceold.CombinationsList;
import com.valrolin.fieldclouddesk.serviceold.CustomerCategory;
import com.valrolin.fieldclouddesk.serviceold.Employee_CombinationList;
import com.valrolin.fieldclouddesk.serviceold.Facility_CombinationList;
import com.valrolin.fieldclouddesk.serviceold.MaintananceType;
import com.valrolin.fieldclouddesk.serviceold.Product_CombinationList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ModesTest extends StandInTest {

    @Before
    public void signIn() throws Exception {
        signIn("ravi@valrolin.example");
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void maintananceTypeOpensEachModeWithItsQuestionMode() {
        MaintananceType menu = Robolectric.setupActivity(MaintananceType.class);
        menu.findViewById(R.id.customer_img).performClick();
        assertEquals(CustomerCategory.class.getName(), next().getComponent().getClassName());
        menu.findViewById(R.id.product_img).performClick();
        Intent product = next();
        assertEquals(Product_CombinationList.class.getName(), product.getComponent().getClassName());
        assertEquals("Product", product.getStringExtra("questionmode"));
        menu.findViewById(R.id.facility_img).performClick();
        Intent facility = next();
        assertEquals(Facility_CombinationList.class.getName(), facility.getComponent().getClassName());
        assertEquals("Custom", facility.getStringExtra("questionmode"));
        menu.findViewById(R.id.employee_img).performClick();
        Intent employee = next();
        assertEquals(Employee_CombinationList.class.getName(), employee.getComponent().getClassName());
        assertEquals("Employee", employee.getStringExtra("questionmode"));
    }

    @Test
    public void customerCategoryOpensTheCombinationsOfEachCustomerType() {
        CustomerCategory category = Robolectric.setupActivity(CustomerCategory.class);
        int[] tiles = {R.id.self_img, R.id.organization_img, R.id.individual_img};
        String[] types = {"Self", "Organization", "Individual"};
        for (int i = 0; i < tiles.length; i++) {
            category.findViewById(tiles[i]).performClick();
            Intent intent = next();
            assertEquals(CombinationsList.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("customertype"));
            assertEquals("Customer", intent.getStringExtra("questionmode"));
        }
    }
}
