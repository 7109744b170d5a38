package com.valrolin.fieldclouddesk.hcm.activities;

/**
 * Menu screen that lists the employee records as cards, each opening its own list screen.
 */
public class EmployeeActivity extends CardMenuActivity {

    @Override
    String title() {
        return "Employee";
    }

    @Override
    void addCards() {
        addView("Contracts",ContractActivity.class,null);
        addView("Resignations",ResignationActivity.class,null);
        addView("Warnings",WarningActivity.class,null);
    }
}
