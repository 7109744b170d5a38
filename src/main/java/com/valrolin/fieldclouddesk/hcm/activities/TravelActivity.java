package com.valrolin.fieldclouddesk.hcm.activities;

import android.content.Intent;

/**
 * Menu screen for travels: the travels by status, the travel request form, the expense claim form
 * and the claimed expenses, each as a card.
 */
public class TravelActivity extends CardMenuActivity {

    @Override
    String title() {
        return "My Travels";
    }

    @Override
    void addCards() {
        addView("Requested Travels",TravelsByStatusActivity.class,travels("request","Requested Travels"));
        addView("Approved Travels",TravelsByStatusActivity.class,travels("approved","Approved Travels"));
        addView("Cancelled Travels",TravelsByStatusActivity.class,travels("cancel","Cancelled Travels"));
        addView("Request Travel",TravelApplyActivtiy.class,null);
        addView("New Expense",NewExpenseActivity.class,null);
        addView("My Expenses",ExpensesActivity.class,null);
    }

    private Intent travels(String status, String title){
        Intent intent = new Intent();
        intent.putExtra("status",status);
        intent.putExtra("title",title);
        return intent;
    }
}
