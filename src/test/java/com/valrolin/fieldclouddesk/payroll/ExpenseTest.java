package com.valrolin.fieldclouddesk.payroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.valrolin.fieldclouddesk.R;
import com.valrolin.fieldclouddesk.hcm.activities.ExpenseInfoActivity;
import com.valrolin.fieldclouddesk.hcm.activities.ExpensesActivity;
import com.valrolin.fieldclouddesk.hcm.activities.NewExpenseActivity;
import com.valrolin.fieldclouddesk.hcm.activities.TravelActivity;
import com.valrolin.fieldclouddesk.hcm.activities.TravelsByStatusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import standin.StandInServer;

/** The expense claim with its picked travel and photo, and the claimed expense in My Expenses with its details. */
public class ExpenseTest extends PayrollTestBase {

    @Test
    public void anExpenseOnAPickedTravelWithAPhotoIsStoredAndListedInMyExpenses() throws Exception {
        signIn(RAVI);
        TravelActivity travel = start(TravelActivity.class, null);
        NewExpenseActivity expense = start(NewExpenseActivity.class, clickCard(travel, "New Expense"));

        // the travel id field opens the approved travels to pick from
        TravelTest.field(expense, R.id.travelId).getEditText().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(expense).getNextStartedActivityForResult();
        TravelsByStatusActivity picker = start(TravelsByStatusActivity.class, pick.intent);
        waitFor(() -> count(picker) == 1);
        assertEquals("Select Travel", picker.getSupportActionBar().getTitle());
        clickRow(picker, 0);
        assertTrue(picker.isFinishing());
        shadowOf(expense).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("TR1", TravelTest.text(expense, R.id.travelId));
        assertEquals("Chennai", TravelTest.text(expense, R.id.toLocation));
        assertEquals("Train", TravelTest.text(expense, R.id.expenseType));

        TravelTest.type(expense, R.id.fromLocation, "Bengaluru");
        TravelTest.type(expense, R.id.expenseAmount, "1450");
        capturePhoto(expense);
        assertEquals(View.VISIBLE, expense.findViewById(R.id.snappedImage).getVisibility());

        shadowOf(expense).clickMenuItem(R.id.done);
        waitFor(expense::isFinishing);
        assertEquals("Expense Added Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject stored = StandInServer.rows("SELECT * FROM hcm_expense").getJSONObject(0);
        assertEquals("TR1", stored.getString("tr_id"));
        assertEquals("Train", stored.getString("exp_type"));
        assertEquals("Bengaluru", stored.getString("exp_from_location"));
        // the company type reaches the server beside the expense type
        assertEquals("hcm,service,task", stored.getString("company_type"));
        assertFalse(stored.getString("image").isEmpty());

        // My Expenses lists it and opens its details
        ExpensesActivity mine = start(ExpensesActivity.class, clickCard(travel, "My Expenses"));
        waitFor(() -> count(mine) == 1);
        assertEquals(Arrays.asList("Bengaluru - Chennai | 1450 | Train (" + stored.getString("exp_id") + ")"), rows(mine));
        ExpenseInfoActivity info = start(ExpenseInfoActivity.class, clickRow(mine, 0));
        Map<String, String> details = details(info);
        assertEquals("TR1", details.get("Travel Id"));
        assertEquals("1450", details.get("Amount"));
        assertEquals("Ravi Kumar", details.get("Created By"));
        TextView loadImage = find(info, "Load Image");
        loadImage.performClick();
        assertEquals(View.GONE, loadImage.getVisibility());
    }

    @Test
    public void anIncompleteExpenseIsNotSent() throws Exception {
        signIn(RAVI);
        NewExpenseActivity expense = start(NewExpenseActivity.class, null);
        shadowOf(expense).clickMenuItem(R.id.done);
        assertEquals("Select Travel Id", TravelTest.field(expense, R.id.travelId).getError());
        assertEquals("Provide Lcoation", TravelTest.field(expense, R.id.fromLocation).getError());
        assertEquals("Enter Amount", TravelTest.field(expense, R.id.expenseAmount).getError());
        assertEquals("Enter Expense Type", TravelTest.field(expense, R.id.expenseType).getError());
        assertEquals("Please Capture Source Image", ShadowToast.getTextOfLatestToast());

        expense.findViewById(R.id.openCamera).performClick();
        shadowOf(expense).receiveResult(shadowOf(expense).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("You cancelled image capture", ShadowToast.getTextOfLatestToast());

        // a photo taken and removed again is no photo
        capturePhoto(expense);
        expense.findViewById(R.id.removeImage).performClick();
        assertEquals(View.VISIBLE, expense.findViewById(R.id.openCamera).getVisibility());
        shadowOf(expense).clickMenuItem(R.id.done);
        assertEquals("Please Capture Source Image", ShadowToast.getTextOfLatestToast());
        assertFalse(expense.isFinishing());
    }

    @Test
    public void anExpenseTheServerRefusesKeepsTheFormOpen() throws Exception {
        signIn(RAVI);
        NewExpenseActivity expense = start(NewExpenseActivity.class, null);
        // TR2 is still a request, not an approved travel
        TravelTest.type(expense, R.id.travelId, "TR2");
        TravelTest.type(expense, R.id.fromLocation, "Bengaluru");
        TravelTest.type(expense, R.id.toLocation, "Mumbai");
        TravelTest.type(expense, R.id.expenseAmount, "900");
        TravelTest.type(expense, R.id.expenseType, "Flight");
        capturePhoto(expense);
        shadowOf(expense).clickMenuItem(R.id.done);
        waitForToast("Unable to Add");
        assertFalse(expense.isFinishing());
        assertEquals(0, StandInServer.rows("SELECT exp_id FROM hcm_expense").length());
    }

    /** Taps the camera, and the camera writes a photo to the file it was given. */
    private static void capturePhoto(NewExpenseActivity expense) throws Exception {
        expense.findViewById(R.id.openCamera).performClick();
        Intent camera = shadowOf(expense).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = expense.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(expense).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static TextView find(Activity activity, String text) {
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        }
        throw new AssertionError("no " + text);
    }
}
