/*
 * Drives the campaign form end to end under Robolectric. openForm logs in, stores the currency
 * list and reaches the form through Home's left menu. The static helpers type, pick and pickDate
 * then fill text fields, list dialogs and the date dialog, and post presses the post button and
 * waits for the expected snackbar. The first test fills every field and reads the one stored
 * campaign back as JSON to check each key against what was typed. The other two check that an
 * unregistered number, or missing place and age fields, make posting fail and store nothing.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.datetimedialog.SlideDateTimePicker;
import com.dataobjects.Campaign;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.CampaignSyncher;
import com.seltara.CurrencyTypesSyncher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a campaign from Home's left menu.
 */
public class CampaignTest extends AppHarness {

    /** Logs in and opens the form from Home's left menu, with the currencies the splash stores. */
    CreateCampaignActivity openForm(String mobileNumber) throws Exception {
        loginAs(mobileNumber);
        // Currencies are stored before Home launches so the form's currency popup has entries to
        // offer; the first test later reads index 1 of this same list.
        MelbeNixPreferences.setCurrencyCountryCodeDetails(new CurrencyTypesSyncher().getAllCurrencyTypes());
        HomeActivityNew home = launch(HomeActivityNew.class, null);
        ListView menu = home.findViewById(R.id.left_menu_list);
        // The row is looked up by its title rather than a fixed position, so reordering
        // MENU_TITLES does not change which item is clicked.
        int row = Arrays.asList(HomeActivityNew.MENU_TITLES).indexOf("Create Campaign");
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        // The menu click only records the intent; the test checks its target and then launches the
        // form itself with that same intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateCampaignActivity.class.getName(), next.getComponent().getClassName());
        return launch(CreateCampaignActivity.class, next);
    }

    static void type(CreateCampaignActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks the value in the list dialog that the button opens. */
    static void pick(View button, String value) {
        button.performClick();
        // The button must already have opened this dialog. Every row whose item equals value is
        // clicked, so a value absent from the list clicks nothing.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getAdapter().getItem(i).equals(value))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Picks a date in the date dialog that the button opens. */
    static void pickDate(CreateCampaignActivity form, Button button, LocalDate date) {
        button.performClick();
        // Idling the main looper lets the pending fragment transaction run so the picker can be
        // found by its tag.
        shadowOf(getMainLooper()).idle();
        // The picker's layout is read by position: child 0 is the DatePicker, and the second child
        // of child 1 is clicked to confirm. DatePicker months count from 0, so March (3) is passed
        // as 2.
        ViewGroup root = (ViewGroup) form.getSupportFragmentManager().findFragmentByTag(SlideDateTimePicker.TAG).getView();
        ((DatePicker) root.getChildAt(0)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // Idle again so the confirmed date reaches the button before the next step.
        shadowOf(getMainLooper()).idle();
    }

    void post(CreateCampaignActivity form, String message) {
        form.findViewById(R.id.post_button).performClick();
        // Each post is paired with the snackbar text it should produce, which is how the tests
        // tell success from each kind of refusal.
        waitForSnackbar(form, message);
    }

    @Test
    public void aRegisteredUsersCampaignIsPostedAndListedBack() throws Exception {
        CreateCampaignActivity form = openForm("+919800000001");
        type(form, R.id.country_edittext, "India");
        type(form, R.id.region_edittext, "Karnataka");
        type(form, R.id.city_edittext, "Bengaluru");
        type(form, R.id.innovating_teaching_edittext, "Learn with us");
        type(form, R.id.objective_edittext, "Admissions");
        type(form, R.id.price_edittext, "25000");
        type(form, R.id.tags, "Teacher, Student");
        type(form, R.id.prefered_media_tags, "Outdoor");
        form.findViewById(R.id.currency_button).performClick();
        // The currency choice opens a popup window rather than a dialog, so its ListView is taken
        // from the popup's content view and row 1 is clicked.
        ListView currencies = (ListView) form.currencyTypePopupWindow.getContentView();
        currencies.performItemClick(currencies.getAdapter().getView(1, null, currencies), 1, 1);
        String currency = form.currencyType.getText().toString();
        // The shown text must equal the description at index 1 of the stored list, which ties the
        // popup's order to that list.
        assertEquals(MelbeNixPreferences.getCurrencyCountryCodeDetails().get(1).getDescription(), currency);
        pick(form.fromAge, "20");
        pick(form.toAge, "40");
        // Tapping the female label is later expected as gender Female, and the checked push toggle
        // as method_type Push.
        form.findViewById(R.id.female_text).performClick();
        form.pushToggle.setChecked(true);
        // Dates are relative to today, for example today plus 3 through that plus 30, so they stay
        // in the future whenever the test runs.
        LocalDate start = LocalDate.now().plusDays(3), end = start.plusDays(30);
        pickDate(form, form.startDateButton, start);
        pickDate(form, form.endDateButton, end);
        post(form, "Successfully posted.");
        assertTrue(form.isFinishing());

        // Reading the list back through the syncher checks what was actually stored, not just the
        // success message.
        List<Campaign> campaigns = new CampaignSyncher().getCampaignList();
        assertEquals(1, campaigns.size());
        JSONObject sent = new JSONObject();
        campaigns.get(0).toJSON(sent);
        // Flat key/value pairs: each even index is a JSON key and the next index holds its
        // expected value, so the loop steps by 2. For example, index 0 "country" must read
        // "India", and the key doubles as the assertion message.
        String[] expected = {"country", "India", "region", "Karnataka", "city", "Bengaluru", "message", "Learn with us", "objective", "Admissions",
                "price", "25000", "currency_type", currency, "from_age", "20", "to_age", "40", "gender", "Female", "method_type", "Push",
                "tags", "Teacher, Student", "preferred_media", "Outdoor", "start_date", start.toString(), "end_date", end.toString()};
        for (int i = 0; i < expected.length; i += 2)
            assertEquals(expected[i], expected[i + 1], sent.getString(expected[i]));
    }

    @Test
    public void withoutAProfileTheRegistrationOpensInstead() throws Exception {
        // This number has no profile, so the post is refused, registration is started for a result
        // and the form stays open.
        CreateCampaignActivity form = openForm("+919876543210");
        post(form, "Need to Register to procide this operation");
        assertEquals(LoginRegistrationActivity.class.getName(), shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(form.isFinishing());
    }

    @Test
    public void thePlaceFieldsAndTheFromAgeComeFirst() throws Exception {
        CreateCampaignActivity form = openForm("+919800000001");
        type(form, R.id.country_edittext, "India");
        type(form, R.id.city_edittext, "Bengaluru");
        // Region is still empty here, so the post is refused.
        post(form, "Enter details.");
        // Choosing a to-age before any from-age is refused, and the button keeps its "To" label.
        form.toAge.performClick();
        waitForSnackbar(form, "Please select from age.");
        assertEquals("To", form.toAge.getText().toString());
        type(form, R.id.region_edittext, "Karnataka");
        post(form, "Enter details.");
        assertFalse(form.isFinishing());
        // None of the refused posts may have stored a campaign.
        assertTrue(new CampaignSyncher().getCampaignList().isEmpty());
    }
}
