/*
 * Robolectric tests of the account screens: personal details, profile picture, ID proofs, bank
 * accounts, addresses, image settings and reviews, run with native graphics so bitmaps are really
 * encoded and decoded. Every test but one signs in through the login screen with signIn, opens
 * screens with launch or tapOpen, acts through clicks, typed text and dialog rows picked by
 * choose, and polls with waitFor because server calls finish in the background. Results are
 * checked on screen and again on the server through the syncher classes, or in the profile that
 * MelbeNixPreferences stores. Robolectric records started activities instead of running them, so
 * tests launch the recorded intents themselves and hand results back with receiveResult.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dataobjects.Address;
import com.dataobjects.BankerDetails;
import com.dataobjects.User;
import com.dataobjects.UserIdProof;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.AddressSyncher;
import com.seltara.BankDetailsSyncher;
import com.seltara.SpaceSyncher;
import com.seltara.UserIdProofSyncher;
import com.seltara.UserSyncher;
import com.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs: personal details, picture, ID proofs, bank accounts, address, image settings, reviews.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppHarness {

    /** Logs the seeded user +919800000001 in through the login screen, which stores his profile and the country list. */
    void signIn() {
        final LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("9800000001");
        // Waits until the country code button shows a code, so the OTP request does not go out
        // before the country list has filled it in.
        waitFor(() -> ((Button) login.findViewById(R.id.country_code)).getText().length() > 0);
        final Button otp = login.findViewById(R.id.otp_button);
        // otp_button serves twice: the first click asks for an OTP, and its label turning to Login
        // signals that the code was sent and that the same button now submits it.
        otp.performClick();
        waitFor(() -> otp.getText().toString().equals("Login"));
        ((EditText) login.findViewById(R.id.otp_text)).setText(lastOtp());
        otp.performClick();
        waitForStarted(login);
    }

    /** Taps the view and opens the screen it starts. */
    <T extends Activity> T tapOpen(Activity from, int id, Class<T> screen) {
        // Robolectric only records the intent a click starts; the test checks that it names the
        // expected screen and then launches that intent itself, so any extras the tapped screen
        // put in it reach the new one.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a row of the dialog showing last. */
    static void choose(int position) {
        // performItemClick invokes the list's click listener with a newly built row view, the
        // position, and an id equal to the position; it throws if no dialog is showing or the
        // dialog has no dialogListView.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * A 16 by 16 bitmap filled with one colour, so any pixel, such as the centre one at (8, 8)
     * read later, has exactly that colour.
     */
    static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A gallery's answer: the Uri of a PNG file. */
    static Intent galleryPick(int color) throws Exception {
        // Written as PNG, which is lossless, so decoding the picked file gives back the exact
        // colour; Uri.fromFile yields a file URI that the content resolver can open like a gallery
        // result.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Whether the middle of the picture the server serves at url has this colour (JPEG-near). */
    static boolean servedColor(String url, int color) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // The server copy has been through JPEG compression, so colours drift; the sum of the
            // red, green and blue differences must stay under 30. Example: pure red served as
            // (250, 4, 3) gives 5 + 4 + 3 = 12, a match, while (220, 10, 10) gives 55, no match.
            int shown = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
            return Math.abs(Color.red(shown) - Color.red(color)) + Math.abs(Color.green(shown) - Color.green(color)) + Math.abs(Color.blue(shown) - Color.blue(color)) < 30;
        }
    }

    /**
     * Reads the profile back from the server rather than from the stored preferences, so
     * assertions see what the save really sent.
     */
    User serverUser() {
        return new UserSyncher().getPersonalDetails();
    }

    @Test
    public void personalDetailsLoadAndSave() {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        final PersonalDetailsActivity details = tapOpen(profile, R.id.personal_settings_layout, PersonalDetailsActivity.class);
        // The form fills in after a background load, so the test waits for the first name before
        // reading the other fields.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.first_name).equals("Ravi"));
        assertEquals("Kumar", text(details.getWindow().getDecorView(), R.id.last_name));
        assertEquals("ravi.kumar@example.com", text(details.getWindow().getDecorView(), R.id.email));
        // The birth date shows in the app's dd-MM-yyyy form, the same form
        // HttpUtils.getFormatedDate gives for the server's date at the end of the test.
        assertEquals("15-06-1985", text(details.getWindow().getDecorView(), R.id.date_of_birth_edittext));
        assertEquals("9800000001", text(details.getWindow().getDecorView(), R.id.phone_number));
        type(details, R.id.first_name, "Ravindra");
        type(details, R.id.display_name, "Ravi K");
        ((CheckBox) details.findViewById(R.id.accept_reg_terms)).setChecked(true);
        // The save goes through only with the terms box ticked, as
        // personalDetailsChecksShowTheirMessages shows; the screen finishing is the sign that it
        // succeeded.
        details.findViewById(R.id.register).performClick();
        waitFor(details::isFinishing);
        // The save must leave the country code in the stored profile intact.
        assertEquals("+91", MelbeNixPreferences.getProfileDetails().getCountryCode());
        User saved = serverUser();
        assertEquals("Ravindra", saved.getFirstName());
        assertEquals("Ravi K", saved.getDisplayName());
        // The server's date object is formatted back to dd-MM-yyyy, so the comparison does not
        // depend on how the server sends dates.
        assertEquals("15-06-1985", HttpUtils.getFormatedDate(saved.getDob()));
    }

    @Test
    public void profilePictureFromCameraAndGallery() throws Exception {
        signIn();
        final MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        final ImageView picture = profile.findViewById(R.id.upload_picture);
        // The saved picture shows first; the new ones replace it.
        waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        profile.findViewById(R.id.edit_image).performClick();
        // Row 0 of the picture dialog is the camera and row 1, used below, the gallery; the
        // assertions on the started actions confirm that order.
        choose(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera started with ACTION_IMAGE_CAPTURE and no output URI returns a small bitmap in
        // the data extra, so the result carries the red square that way.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", square(Color.RED)));
        // The upload happens in the background, so the test polls the server's profile picture
        // until its centre turns red.
        waitFor(() -> servedColor(serverUser().getImage(), Color.RED));

        profile.findViewById(R.id.edit_image).performClick();
        choose(1);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, galleryPick(Color.BLUE));
        waitFor(() -> servedColor(serverUser().getImage(), Color.BLUE));
        // Unlike the server copy, the picture on screen is compared exactly: it was decoded from
        // the lossless PNG file, so pixel (8, 8) must be pure blue.
        assertEquals(Color.BLUE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(8, 8));
        // The upload keeps the rest of the stored profile.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The stored profile is read only after the upload dialog has closed, so the check runs
        // after the upload has fully finished.
        assertEquals("+91 9800000001", MelbeNixPreferences.getProfileDetails().getCountryCode() + " " + MelbeNixPreferences.getProfileDetails().getMobileNumber());
    }

    @Test
    public void personalDetailsChecksShowTheirMessages() {
        signIn();
        final PersonalDetailsActivity details = launch(PersonalDetailsActivity.class, null);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.first_name).equals("Ravi"));
        // Each click shows only the first failing check: a blank name fails the mandatory fields
        // check before the terms box or the email is looked at.
        type(details, R.id.first_name, "");
        details.findViewById(R.id.register).performClick();
        waitForSnackbar(details, "Incomplete Details. Name, Email, Phone Number and Password are mandatory.");
        type(details, R.id.first_name, "Ravi");
        details.findViewById(R.id.register).performClick();
        // With the name restored but the terms box still unticked, the terms check fails; the bad
        // email typed next is reported only once the box is ticked.
        waitForSnackbar(details, "Accept terms and conditions.");
        type(details, R.id.email, "ravi at example");
        ((CheckBox) details.findViewById(R.id.accept_reg_terms)).setChecked(true);
        details.findViewById(R.id.register).performClick();
        waitForSnackbar(details, "Please give a valid email");
        // None of the failed attempts may close the screen or reach the server, so the email there
        // keeps its seeded value.
        assertFalse(details.isFinishing());
        assertEquals("ravi.kumar@example.com", serverUser().getEmail());
    }

    /** Settings' MY PROFILE row opens the account tabs. */
    AccountDetailsActivity openAccountTabs() {
        // The first settings row is clicked through performItemClick, and the recorded intent must
        // name AccountDetailsActivity before it is launched.
        SettingsActivity settings = launch(SettingsActivity.class, null);
        ListView rows = settings.findViewById(R.id.settings_list_view);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountDetailsActivity.class.getName(), next.getComponent().getClassName());
        return launch(AccountDetailsActivity.class, next);
    }

    @Test
    public void registrationTabLoadsAndSavesTheDetails() {
        signIn();
        final AccountDetailsActivity tabs = openAccountTabs();
        // The fragment's fields are static and reached through the class; they are read only after
        // the background load has filled in the first name.
        waitFor(() -> AccountDetailsFragement.firstName.getText().toString().equals("Ravi"));
        assertEquals("ravi.kumar@example.com", AccountDetailsFragement.emailId.getText().toString());
        AccountDetailsFragement.lastName.setText("Varma");
        AccountDetailsFragement.registerButton.performClick();
        // This tab's terms message differs in wording from the personal details screen's, and the
        // save is refused until the box on the first page is ticked.
        waitForSnackbar(tabs, "Accept Terms and Conditions.");
        ((AccountDetailsFragement) tabs.pages[0]).termsCheckBox.setChecked(true);
        AccountDetailsFragement.registerButton.performClick();
        // The tabs screen finishing marks a successful save; the server must then hold the new
        // last name and the stored profile must keep its country code.
        waitFor(tabs::isFinishing);
        assertEquals("Varma", serverUser().getLastName());
        assertEquals("+91", MelbeNixPreferences.getProfileDetails().getCountryCode());
    }

    @Test
    public void idProofIsAddedWithItsPicturesAndTheListReloads() throws Exception {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        final IdProofSettingsDetailsActivity list = tapOpen(profile, R.id.id_proofs_layout, IdProofSettingsDetailsActivity.class);
        // The visible alert text is the empty-list state, so this user starts with no ID proofs.
        waitFor(() -> list.findViewById(R.id.alert_text).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.floating_button).performClick();
        // The add screen's intent is kept because Robolectric does not pass results between
        // activities: the test launches it and later hands its result back to the list with
        // receiveResult.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        IdProofDetailsActivity proof = launch(IdProofDetailsActivity.class, add);
        proof.findViewById(R.id.save_button).performClick();
        // Saving with no proof type chosen is refused with this message.
        waitForSnackbar(proof, "Please select Id Proof Type");
        proof.findViewById(R.id.id_proofe_Type).performClick();
        choose(1);
        assertEquals("Passport", text(proof.getWindow().getDecorView(), R.id.id_proofe_Type));
        // The front picture comes from the gallery (row 1) and the back from the camera (row 0),
        // so both result paths are covered in one save.
        proof.findViewById(R.id.camera_one).performClick();
        choose(1);
        shadowOf(proof).receiveResult(shadowOf(proof).getNextStartedActivityForResult().intent, Activity.RESULT_OK, galleryPick(Color.GREEN));
        proof.findViewById(R.id.camera_two).performClick();
        choose(0);
        shadowOf(proof).receiveResult(shadowOf(proof).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", square(Color.YELLOW)));
        // Saving returns RESULT_OK and finishes the screen; its result intent then goes to the
        // list as onActivityResult would receive it, and the list must reload to one row.
        proof.findViewById(R.id.save_button).performClick();
        waitFor(proof::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(proof).getResultCode());
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(proof).getResultIntent());
        final ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The proof is read back from the server: its type must match and each side must show the
        // colour picked for it, within servedColor's JPEG tolerance.
        UserIdProof saved = new UserIdProofSyncher().getUserIdProof().get(0);
        assertEquals("Passport", saved.getProofType());
        assertTrue(servedColor(saved.getFrontImage(), Color.GREEN));
        assertTrue(servedColor(saved.getBackImage(), Color.YELLOW));
    }

    @Test
    public void theIdProofListLaysOutEveryProof() {
        signIn();
        // Two proofs are posted straight through the syncher, with pictures as JPEG base64 from
        // BitMapToString, so the list has data before the screen opens.
        for (String type : new String[]{"PanCard", "Passport"}) {
            UserIdProof proof = new UserIdProof();
            proof.setProofType(type);
            proof.setFrontImage(HttpUtils.BitMapToString(square(Color.RED)));
            proof.setBackImage(HttpUtils.BitMapToString(square(Color.BLUE)));
            new UserIdProofSyncher().postUserIdProof(proof);
        }
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        final ListView rows = tapOpen(profile, R.id.id_proofs_layout, IdProofSettingsDetailsActivity.class).findViewById(R.id.listView);
        // getChildCount counts row views actually laid out, not adapter entries, so this passes
        // only when both proofs are drawn as rows.
        waitFor(() -> rows.getChildCount() == 2);
    }

    @Test
    public void bankAccountIsAddedWithServerTypesAndCurrencies() {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        final BankSettingsDetailsActivity list = tapOpen(profile, R.id.bank_details_layout, BankSettingsDetailsActivity.class);
        waitFor(() -> list.findViewById(R.id.alert_text).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.bank_floating_button).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        final BankDetailsActivity bank = launch(BankDetailsActivity.class, add);
        // Account types come from the server, and the first one, Savings, is preselected once they
        // arrive; row 1, picked next, is Current, which the saved account must carry.
        waitFor(() -> text(bank.getWindow().getDecorView(), R.id.acc_type).equals("Savings"));
        bank.findViewById(R.id.acc_type).performClick();
        choose(1);
        type(bank, R.id.ifsc_edittext, "SBIN0000001");
        type(bank, R.id.bank_name_edittext, "State Bank");
        type(bank, R.id.bank_address, "MG Road");
        type(bank, R.id.acc_number, "1234567890");
        type(bank, R.id.beneficary_name, "Ravi Kumar");
        // Every text field is filled but no currency is chosen yet, so the save is refused with
        // the generic fill-all message.
        bank.findViewById(R.id.done).performClick();
        waitForSnackbar(bank, "Please fill all the details");
        bank.findViewById(R.id.currency_type).performClick();
        choose(1);
        assertEquals("USD", text(bank.getWindow().getDecorView(), R.id.currency_type));
        bank.findViewById(R.id.done).performClick();
        waitFor(bank::isFinishing);
        // The form's own result code and intent go back to the list, so whatever the form reports,
        // not a fixed RESULT_OK, drives the reload.
        shadowOf(list).receiveResult(add, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        final ListView rows = list.findViewById(R.id.bank_details_listview);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // Once a row exists the empty-list alert must be GONE, and the row built by the adapter
        // must show the account number.
        assertEquals(View.GONE, list.findViewById(R.id.alert_text).getVisibility());
        assertEquals("1234567890", text(rows.getAdapter().getView(0, null, rows), R.id.account_number));
        BankerDetails saved = new BankDetailsSyncher().getBankDetails().get(0);
        assertEquals("Current", saved.getAccountType());
        assertEquals("USD", saved.getCurrencyType());
    }

    @Test
    public void anAccountTypeTapBeforeTheTypesArriveWaitsForThem() throws Exception {
        loginAs("+919800000001");
        // The account types are loaded only once the held background work runs, after the tap.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        final BankDetailsActivity bank = launch(BankDetailsActivity.class, new Intent().putExtra("Id", 1));
        // The first tap comes while no types exist; the test then runs the held work and waits for
        // Savings before tapping again, so the second tap must find the full list with Current at
        // row 1.
        bank.findViewById(R.id.acc_type).performClick();
        held.forEach(Runnable::run);
        waitFor(() -> text(bank.getWindow().getDecorView(), R.id.acc_type).equals("Savings"));
        bank.findViewById(R.id.acc_type).performClick();
        choose(1);
        assertEquals("Current", text(bank.getWindow().getDecorView(), R.id.acc_type));
    }

    @Test
    public void addressIsSavedAndLoadedAgain() {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        AddressDetailsActivity address = tapOpen(profile, R.id.address_layout, AddressDetailsActivity.class);
        // The address screen may show a dialog while it loads; the test continues once none is
        // showing, or none was ever created.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        address.findViewById(R.id.done).performClick();
        // This screen reports an incomplete address by a toast, read through the toast's view, not
        // by a snackbar.
        waitFor(() -> "Please fill complete address details".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        type(address, R.id.floore_house_edittext, "12 MG Road");
        type(address, R.id.town_city_edittext, "Bengaluru");
        type(address, R.id.district_edittext, "Bengaluru Urban");
        type(address, R.id.province_state_edittext, "Karnataka");
        type(address, R.id.country_edittext, "India");
        type(address, R.id.postal_code, "560001");
        address.findViewById(R.id.done).performClick();
        waitFor(address::isFinishing);

        final AddressDetailsActivity again = tapOpen(profile, R.id.address_layout, AddressDetailsActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.town_city_edittext).equals("Bengaluru"));
        assertEquals("560001", text(again.getWindow().getDecorView(), R.id.postal_code));
        type(again, R.id.town_city_edittext, "Mysuru");
        again.findViewById(R.id.done).performClick();
        waitFor(again::isFinishing);
        List<Address> saved = new AddressSyncher().getAddresses();
        assertEquals(1, saved.size());
        assertEquals("Mysuru", saved.get(0).getCity());
        assertEquals("12 MG Road", saved.get(0).getLine2());
    }

    @Test
    public void addressTabIsLockedUntilTheEditIconAndSaves() {
        signIn();
        Address address = new Address();
        address.setLine2("12 MG Road");
        address.setCity("Bengaluru");
        address.setLine3("Bengaluru Urban");
        address.setStateProvince("Karnataka");
        address.setCountry("India");
        // The address is posted straight to the server first, so the tab opens on existing data
        // with its fields locked.
        new AddressSyncher().postAddress(address);
        final AccountDetailsActivity tabs = openAccountTabs();
        waitFor(() -> AccountDetailsFragement.town_city_edittext.getText().toString().equals("Bengaluru"));
        assertFalse(AccountDetailsFragement.town_city_edittext.isEnabled());
        // The edit icon sits in the action bar's custom view; tapping it unlocks the fields, and a
        // successful save locks them again.
        tabs.getSupportActionBar().getCustomView().findViewById(R.id.settings_icon).performClick();
        assertTrue(AccountDetailsFragement.town_city_edittext.isEnabled());
        // Clearing the city makes the save fail with this tab's own lower-case message.
        AccountDetailsFragement.town_city_edittext.setText("");
        AccountDetailsFragement.addressSaveButton.performClick();
        waitForSnackbar(tabs, "please fill complete address details");
        AccountDetailsFragement.town_city_edittext.setText("Mysuru");
        AccountDetailsFragement.addressSaveButton.performClick();
        waitForSnackbar(tabs, "Address details successfully posted");
        assertFalse(AccountDetailsFragement.town_city_edittext.isEnabled());
        assertEquals("Mysuru", new AddressSyncher().getAddresses().get(0).getCity());
    }

    @Test
    public void idProofAndBankTabsListAndReloadAfterAddingAndARowOpensItsAccount() {
        signIn();
        UserIdProof proof = new UserIdProof();
        proof.setProofType("PanCard");
        proof.setFrontImage(HttpUtils.BitMapToString(square(Color.RED)));
        proof.setBackImage(HttpUtils.BitMapToString(square(Color.BLUE)));
        new UserIdProofSyncher().postUserIdProof(proof);
        final AccountDetailsActivity tabs = openAccountTabs();
        // Pages 1 and 2 of the tabs hold the ID proof and bank lists; their adapters exist only
        // after each page loads, hence the null checks in the waits.
        final ListView proofs = tabs.pages[1].getView().findViewById(R.id.listView);
        waitFor(() -> proofs.getAdapter() != null && proofs.getAdapter().getCount() == 1);
        final ListView banks = tabs.pages[2].getView().findViewById(R.id.bank_details_listview);
        waitFor(() -> banks.getAdapter() != null);
        assertEquals(0, banks.getAdapter().getCount());
        // The add button starts BankDetailsActivity for a result, but the test posts an account
        // through the syncher itself and answers with RESULT_OK and an empty intent; that alone
        // must make the bank tab reload.
        tabs.pages[2].getView().findViewById(R.id.bank_floating_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(BankDetailsActivity.class.getName(), add.intent.getComponent().getClassName());
        BankerDetails account = new BankerDetails();
        account.setName("HDFC Bank");
        account.setAccountNumber("111");
        account.setIfscCode("HDFC0000001");
        new BankDetailsSyncher().postBankDetails(account);
        shadowOf(tabs).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> banks.getAdapter().getCount() == 1);

        // Tapping the row starts the form for that account; launching the recorded intent must
        // show its fields filled from the posted account.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        View form = launch(BankDetailsActivity.class, shadowOf(tabs).getNextStartedActivity()).getWindow().getDecorView();
        assertEquals("HDFC Bank", text(form, R.id.bank_name_edittext));
        assertEquals("111", text(form, R.id.acc_number));
        assertEquals("HDFC0000001", text(form, R.id.ifsc_edittext));
    }

    @Test
    public void imageSettingsChangeThePictureAddressesTheAdaptersLoad() throws Exception {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        // Picking row 2 in the performance dialog finishes the profile screen, so a fresh one is
        // launched for the next settings.
        profile.findViewById(R.id.performance_layout).performClick();
        choose(2);
        assertTrue(profile.isFinishing());
        profile = launch(MyProfileSettingsActivity.class, null);
        profile.findViewById(R.id.compress_layout).performClick();
        // The compression prompt is accepted with its positive button before the upload quality is
        // set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.upload_picture_layout).performClick();
        // Row 2 of the upload quality dialog stores 70 in the preferences, the value
        // BitMapToString then uses as the JPEG quality.
        choose(2);
        assertEquals(70, MelbeNixPreferences.getUploadPictureQuality());
        // Marking space 1 as viewed through the syncher gives the home screen a space whose
        // picture it loads; the test passes only once the server has served that exact picture
        // path, which the chosen settings decide.
        new SpaceSyncher().spaceViewed(1);
        launch(HomeActivityNew.class, null);
        waitFor(() -> server.servedPictures().contains("uploads/spaces/1/0/small/space_picture_q.png"));
    }

    @Test
    public void theRatingRowShowsTheReviewsOfMe() {
        signIn();
        MyProfileSettingsActivity profile = launch(MyProfileSettingsActivity.class, null);
        UserRatingActivity reviews = tapOpen(profile, R.id.rating_layout, UserRatingActivity.class);
        final ListView rows = reviews.findViewById(R.id.listview_user_reting);
        waitFor(() -> rows.getAdapter() != null);
        // The user has two reviews on the server; idling the main looper runs the pending layout
        // work so the rows are bound before textOf reads them.
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = textOf(rows);
        // Each assert's message is the full text shown, so a failure prints what the list did
        // contain.
        assertTrue(shown, shown.contains("Priya Sharma") && shown.contains("Great visibility, prompt owner."));
        assertTrue(shown, shown.contains("Arjun Mehta") && shown.contains("Exactly as described."));
    }
}
