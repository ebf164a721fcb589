/*
 * Tests browsing: the home screen's categories and tiles, a city group's list of spaces, the
 * filter dialog and filter screen, space details, the map and favourites, each against the backend
 * AppHarness starts per test. Helpers build list rows with the adapters' getView and click views
 * in them, read shown text with rows and texts, pick dates in the slide date dialog, and type
 * places then wait for suggestions. home and outdoorBengaluru log in and open the first screens,
 * so each test starts from the same seeded data; map waits for the map fragment's asynchronous
 * GoogleMap and titles reads its markers back as "title: snippet" strings. Syncher calls made
 * directly set up or check backend state around the screens.
 */
package com.pridalix.suzuki.pridalix;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.adapter.MainCategoryAdapter;
import com.dataobjects.AddSpace;
import com.dataobjects.MapSummary;
import com.dataobjects.Rating;
import com.datetimedialog.SlideDateTimePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.SpaceSyncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing: the spaces of a city group, the filter dialog and screen, space details, the map and
 * favourites.
 */
public class BrowseTest extends AppHarness {
    /**
     * Computed once when the class loads: a range starting ten days ahead and ten days long, so it
     * stays in the future whatever day the tests run.
     */
    static final LocalDate FROM = LocalDate.now().plusDays(10), TO = FROM.plusDays(10);

    /**
     * Logs in first, since home's requests need the session token.
     */
    HomeActivityNew home() throws Exception {
        loginAs("+919812300001");
        final HomeActivityNew home = launch(HomeActivityNew.class, null);
        waitFor(() -> ((ListView) home.findViewById(R.id.category_listView)).getAdapter() != null);
        return home;
    }

    /** Home's tile of the first category's first city group: Outdoor in Bengaluru. */
    ChildCategoryActivity outdoorBengaluru() throws Exception {
        // Reaching the city group goes through home, so both screens run as a user would see them.
        final HomeActivityNew home = home();
        final ListView categories = home.findViewById(R.id.category_listView);
        // Home's rows and each row's tiles are filled in after background requests, so both levels
        // must have children before the first tile can be tapped.
        waitFor(() -> categories.getChildCount() > 0 && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.main_frame_layout).performClick();
        // The tile's click only starts an intent; the test launches the list screen from that
        // intent.
        final ChildCategoryActivity spaces = launch(ChildCategoryActivity.class, shadowOf(home).getNextStartedActivity());
        // The list's adapter is set once the city group's spaces arrive.
        waitFor(() -> list(spaces).getAdapter() != null);
        return spaces;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next activity
     * started after the last one checked.
     */
    static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Looked up each time, so callers get the view the screen shows now.
     */
    static ListView list(ChildCategoryActivity activity) {
        return activity.findViewById(R.id.category_listView);
    }

    /** Taps a view of a list row, as the row's own listener hands it to the list. */
    static void tapRow(ListView list, int position, int viewId) {
        // A row built here gets the adapter's click listeners even though it is not attached to
        // the list.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    /** The texts of the list's rows, rows ending in "|". */
    static String rows(ListView list) {
        // Every adapter item is built and read, not just the rows laid out on screen.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            text.append(texts(list.getAdapter().getView(i, null, list))).append("|");
        return text.toString();
    }

    /** Like textOf, for views not on the screen. */
    static String texts(View view) {
        // Visibility is checked instead of isShown, since rows built by getView are never attached
        // and isShown would always be false for them.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // A TextView's text ends the branch; Buttons, being TextViews, count too.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        // The instanceof test in the loop condition makes a plain non-group view give an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Picks a date in the date dialog that the button opens. */
    void pickDate(FragmentActivity activity, Button button, LocalDate date) {
        // The click shows the date dialog as a fragment, which only appears after the main looper
        // runs.
        button.performClick();
        // Idling commits the fragment transaction so findFragmentByTag can find it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog's layout is taken to hold the DatePicker first and a row of buttons second,
        // whose second button confirms.
        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(SlideDateTimePicker.TAG).getView();
        ((DatePicker) root.getChildAt(0)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // Runs the confirm click's work so the button shows the picked date before the caller
        // continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types a place and waits for its suggestions. */
    void typePlace(final AutoCompleteTextView field, String place) {
        // Setting text starts the place lookup; its answer comes back on a background request.
        field.setText(place);
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // The backend answers with the typed place as the first suggestion.
        assertEquals(place, field.getAdapter().getItem(0));
    }

    /**
     * Grid cells are built with getView, so categories off the visible area can be toggled too.
     */
    static void tapCategory(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.main_linear_layout).performClick();
    }

    /**
     * Outdoor in Bengaluru has two spaces in the seeded data.
     */
    @Test
    public void aCityGroupListsItsSpacesWhoseRowsOpenDetailsDatesAndToggleFavourites() throws Exception {
        final ChildCategoryActivity spaces = outdoorBengaluru();
        ListView list = list(spaces);
        assertEquals(2, list.getAdapter().getCount());
        String shown = rows(list);
        assertTrue(shown, shown.contains("Outdoor\n50000-80000 Views Daily\nMG Road, Bengaluru\n5000"));
        assertTrue(shown, shown.contains("Koramangala, Bengaluru"));

        // The heart on a row adds the space to the user's favourites on the backend.
        tapRow(list, 0, R.id.favourit_image);
        waitForSnackbar(spaces, "Successfully added to favourites.");
        assertEquals(1, new SpaceSyncher().getFavoriteSpaces().size());
        // The list refreshes from the backend after the change, and the row's item then shows the
        // new state before it is toggled back.
        waitFor(() -> ((AddSpace) list(spaces).getAdapter().getItem(0)).isFavorite());
        tapRow(list(spaces), 0, R.id.favourit_image);
        waitForSnackbar(spaces, "Successfully removed from favourites.");
        assertEquals(0, new SpaceSyncher().getFavoriteSpaces().size());

        // The floating button opens the screen for adding a space.
        spaces.findViewById(R.id.floating_button).performClick();
        assertEquals(AddSpaceTabActivity.class.getName(), next(spaces));
        // The calendar icon and the row body both store the row's space in preferences before
        // starting the next screen, so the stored location shows which row was used.
        tapRow(list(spaces), 1, R.id.calender_image);
        assertEquals(BookingAvailableDatesActivity.class.getName(), next(spaces));
        assertEquals("Koramangala, Bengaluru", MelbeNixPreferences.getSpaceDetailsDetails().getLocation());
        tapRow(list(spaces), 0, R.id.main_frame_layout);
        assertEquals(SpaceDescriptionActivity.class.getName(), next(spaces));
        assertEquals("MG Road, Bengaluru", MelbeNixPreferences.getSpaceDetailsDetails().getLocation());
    }

    /** Waits for the picture of a list row to replace the row's placeholder. */
    ImageView loadedPicture(RecyclerView list, int placeholder) {
        // Only the first child is read: the first tile or first similar-space row.
        final ImageView picture = list.getChildAt(0).findViewById(R.id.main_frame_layout);
        // The placeholder shows while the picture downloads; a drawable made from any other
        // resource id means the picture has replaced it.
        waitFor(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != placeholder);
        return picture;
    }

    /**
     * Both adapters recycle views, so a holder rebound to an item without a picture must go back
     * to the placeholder rather than keep the last picture.
     */
    @Test
    public void aRecycledTileOrSimilarSpaceWithoutAPictureShowsItsPlaceholder() throws Exception {
        final ListView categories = home().findViewById(R.id.category_listView);
        waitFor(() -> categories.getChildCount() > 0 && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
        RecyclerView tiles = categories.getChildAt(0).findViewById(R.id.recycler_view);
        // The home tile must first show a real picture, so the later placeholder can only come
        // from the rebind.
        ImageView tile = loadedPicture(tiles, R.drawable.city_place_holder);
        ((MainCategoryAdapter) categories.getAdapter()).getItem(0).getCityGroups().get(0).setImage(null);
        // Rebinding the same holder at position 0 does what scrolling would do when the view is
        // reused.
        tiles.getAdapter().bindViewHolder(tiles.getChildViewHolder(tiles.getChildAt(0)), 0);
        assertEquals(R.drawable.city_place_holder, shadowOf(tile.getDrawable()).getCreatedFromResId());

        ChildCategoryActivity spaces = outdoorBengaluru();
        tapRow(list(spaces), 0, R.id.main_frame_layout);
        final SpaceDescriptionActivity details = launch(SpaceDescriptionActivity.class, shadowOf(spaces).getNextStartedActivity());
        final RecyclerView similar = details.findViewById(R.id.recycler_view);
        waitFor(() -> similar.getChildCount() > 0);
        ImageView row = loadedPicture(similar, R.drawable.outdoor_place_holder_sketch);
        // Clearing the image id on the screen's own list makes the next bind see a space without a
        // picture.
        details.simlarListing.get(0).setImageId(null);
        similar.getAdapter().bindViewHolder(similar.getChildViewHolder(similar.getChildAt(0)), 0);
        assertEquals(R.drawable.outdoor_place_holder_sketch, shadowOf(row.getDrawable()).getCreatedFromResId());
    }

    /**
     * The filter icon sits in the action bar's custom view, not in the activity layout.
     */
    Dialog openFilter(ChildCategoryActivity spaces) {
        // The dialog built by the click is fetched as the latest shown dialog.
        spaces.getSupportActionBar().getCustomView().findViewById(R.id.settings_icon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theFilterDialogFindsTheChosenCategoriesNearTheChosenPlace() throws Exception {
        final ChildCategoryActivity spaces = outdoorBengaluru();
        Dialog dialog = openFilter(spaces);
        // The dialog's search needs a place, at least one category and both dates.
        typePlace(dialog.findViewById(R.id.location_edittext), "Mumbai Airport");
        GridView grid = dialog.findViewById(R.id.grid_view);
        // Tapping the first two categories selects both, so the search spans two categories.
        tapCategory(grid, 0);
        tapCategory(grid, 1);
        pickDate(spaces, dialog.findViewById(R.id.start_date_button), FROM);
        pickDate(spaces, dialog.findViewById(R.id.end_date_button), TO);
        // A complete search closes the dialog and reloads the list with the results.
        dialog.findViewById(R.id.search_button).performClick();
        assertFalse(dialog.isShowing());
        // The list shows the new results once no Bengaluru row remains.
        waitFor(() -> !rows(list(spaces)).contains("Bengaluru"));
        String shown = rows(list(spaces));
        assertEquals(shown, 2, list(spaces).getAdapter().getCount());
        assertTrue(shown, shown.contains("Phoenix Palladium, Mumbai") && shown.contains("Mumbai Airport"));
    }

    /**
     * The checks run in a fixed order: place, then category, then both dates; each failure names
     * the first missing field.
     */
    @Test
    public void theFilterDialogChecksItsFieldsAndSaysWhenNothingMatches() throws Exception {
        final ChildCategoryActivity spaces = outdoorBengaluru();
        Dialog dialog = openFilter(spaces);
        View search = dialog.findViewById(R.id.search_button);
        // Searching with nothing entered fails on the place.
        search.performClick();
        waitForSnackbar(spaces, "Please enter location details.");
        typePlace(dialog.findViewById(R.id.location_edittext), "Vijayawada");
        search.performClick();
        waitForSnackbar(spaces, "Please select atleast one category.");
        tapCategory(dialog.findViewById(R.id.grid_view), 0);
        // Only the start date is picked, so the date check still fails.
        pickDate(spaces, dialog.findViewById(R.id.start_date_button), FROM);
        search.performClick();
        waitForSnackbar(spaces, "Please select Start date and End date");
        // A refused search leaves the dialog open for correction.
        assertTrue(dialog.isShowing());
        pickDate(spaces, dialog.findViewById(R.id.end_date_button), TO);
        search.performClick();
        // Vijayawada has no spaces, so a valid search finds nothing.
        waitForSnackbar(spaces, "No data found");
        // With no results the list keeps the two spaces it showed before.
        assertEquals(2, list(spaces).getAdapter().getCount());
    }

    /**
     * The filter screen returns its results through preferences and a result code, and home shows
     * them on getting that result.
     */
    @Test
    public void theFilterScreenFromHomesMenuShowsWhatItFoundOnHome() throws Exception {
        HomeActivityNew home = home();
        ListView menu = home.findViewById(R.id.left_menu_list);
        // Menu item 0 starts the filter screen for a result.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // getNextStartedActivityForResult gives the intent with its request code, which
        // receiveResult needs below.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivityNew.class.getName(), started.getComponent().getClassName());

        final FilterActivityNew filter = launch(FilterActivityNew.class, started);
        typePlace(filter.findViewById(R.id.location_edittext), "Koramangala, Bengaluru");
        tapCategory(filter.findViewById(R.id.grid_view), 0);
        pickDate(filter, filter.findViewById(R.id.start_date_button), FROM);
        pickDate(filter, filter.findViewById(R.id.end_date_button), TO);
        filter.findViewById(R.id.search_button).performClick();
        // The screen finishes itself after a successful search.
        waitFor(filter::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // Robolectric does not deliver results between separately launched activities, so the
        // result is handed to home by hand.
        shadowOf(home).receiveResult(started, android.app.Activity.RESULT_OK, null);
        assertEquals("Search results", textOf(home.findViewById(R.id.recent_text)).trim());
        RecyclerView found = home.findViewById(R.id.recent_recycler_view);
        assertEquals(1, found.getAdapter().getItemCount());
        // The filter screen stored its results in preferences, where home read them from.
        assertEquals("Koramangala, Bengaluru", MelbeNixPreferences.getSpaceDetailsList().get(0).getLocation());
    }

    /**
     * A second space in Koramangala is posted for men only, so the male choice must keep both
     * spaces in the results.
     */
    @Test
    public void theFilterScreenFindsTheSpacesForTheHighlightedGender() throws Exception {
        loginAs("+919812300001");
        AddSpace forMen = new AddSpace();
        forMen.setCategoryId(1);
        forMen.setLocation("Koramangala, Bengaluru");
        forMen.setStartDate(FROM.toString());
        forMen.setEndDate(TO.toString());
        forMen.setPrice(800);
        forMen.setStartViews(200);
        forMen.setEndViews(600);
        forMen.setToAge(40);
        forMen.setMinCommitment(2);
        forMen.setMale(true);
        // Every field the backend needs for a new space is set above.
        assertTrue(new SpaceSyncher().postAddSpaces(forMen).isSuccess());

        // Launched without an intent, as it is reached here without home.
        final FilterActivityNew filter = launch(FilterActivityNew.class, null);
        typePlace(filter.findViewById(R.id.location_edittext), "Koramangala, Bengaluru");
        pickDate(filter, filter.findViewById(R.id.start_date_button), FROM);
        // The male text acts as a toggle that highlights the gender searched for.
        filter.findViewById(R.id.male_text).performClick();
        filter.findViewById(R.id.search_button).performClick();
        waitFor(filter::isFinishing);
        // The results stored in preferences count both Koramangala spaces.
        assertEquals(2, MelbeNixPreferences.getSpaceDetailsList().size());
    }

    /**
     * Each location field is checked with the gate from AppHarness: the dialog over the city
     * group, the filter screen, the dialog opened from the filter screen's bar icon and the map
     * screen.
     */
    @Test
    public void theLocationFieldsLookPlacesUpWhileTheScreenRunsOn() throws Exception {
        typePlaceWhileTheLookupWaits(openFilter(outdoorBengaluru()).findViewById(R.id.location_edittext), "Mumbai Airport");
        FilterActivityNew filter = launch(FilterActivityNew.class, null);
        typePlaceWhileTheLookupWaits(filter.findViewById(R.id.location_edittext), "Mumbai Airport");
        // The icon in the filter screen's action bar opens another dialog with its own location
        // field.
        filter.getSupportActionBar().getCustomView().findViewById(R.id.back_or_search_icon).performClick();
        typePlaceWhileTheLookupWaits(ShadowDialog.getLatestDialog().findViewById(R.id.location_edittext), "Mumbai Airport");
        // Indication Home makes the map screen start from the device instead of a space.
        MapNewActivity map = launch(MapNewActivity.class, new Intent().putExtra("Indication", "Home"));
        typePlaceWhileTheLookupWaits(map.findViewById(R.id.location_edittext), "Mumbai Airport");
    }

    /**
     * Each part below is a value from space 1's record as the detail screen formats it.
     */
    @Test
    public void spaceDetailsShowTheSpaceRecordTheViewAndOpenPhotosReviewsCallAndPolicy() throws Exception {
        ChildCategoryActivity spaces = outdoorBengaluru();
        tapRow(list(spaces), 0, R.id.main_frame_layout);
        final SpaceDescriptionActivity details = launch(SpaceDescriptionActivity.class, shadowOf(spaces).getNextStartedActivity());
        // textOf reads only shown views, so hidden fields cannot satisfy the checks.
        String shown = textOf(details.findViewById(R.id.main_layout));
        for (String part : new String[]{"Outdoor", "MG Road, Bengaluru", "5000", "50000-80000 Views Daily", "Billboards", "18-60", "Male female",
                "Working professionals,Youth,", " 20X40 ft"})
            assertTrue(part + " in " + shown, shown.contains(part));
        final RecyclerView similar = details.findViewById(R.id.recycler_view);
        waitFor(() -> similar.getAdapter() != null);
        assertEquals(2, similar.getAdapter().getItemCount());
        // Opening details records the view on the backend, so the space heads the recently viewed
        // list.
        List<AddSpace> recent = new SpaceSyncher().getRecentViewedSpaces();
        assertEquals("MG Road, Bengaluru", recent.get(0).getLocation());

        // The picture opens the photo screen with the space's two images.
        details.findViewById(R.id.main_frame_layout).performClick();
        SpaceImageActivity photos = launch(SpaceImageActivity.class, shadowOf(details).getNextStartedActivity());
        assertEquals(2, ((RecyclerView) photos.findViewById(R.id.images_recycler_view)).getAdapter().getItemCount());

        details.findViewById(R.id.user_name).performClick();
        final UserRatingActivity reviews = launch(UserRatingActivity.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> ((ListView) reviews.findViewById(R.id.listview_user_reting)).getAdapter() != null);
        String said = rows(reviews.findViewById(R.id.listview_user_reting));
        assertTrue(said, said.contains("Great visibility, prompt owner.") && said.contains("Exactly as described."));

        // The call button starts ACTION_CALL with the owner's number as a tel: URI.
        details.findViewById(R.id.call_layout).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800000001", call.getDataString());

        // The cancellation policy list comes from the backend, hence the wait for its adapter.
        details.findViewById(R.id.canceletaion_policy).performClick();
        final CancelationPolicyActivity policy = launch(CancelationPolicyActivity.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> ((ListView) policy.findViewById(R.id.cancel_list)).getAdapter() != null);
        assertTrue(rows(policy.findViewById(R.id.cancel_list)).contains("refunded in full"));
    }

    /**
     * A record with a null category name must still show its details.
     */
    @Test
    public void aSpaceWithoutACategoryNameShowsItsDetails() throws Exception {
        loginAs("+919812300001");
        AddSpace space = new SpaceSyncher().getSpaceById(1);
        // A record without category_name, which SpaceSyncher reads as no name.
        space.setCategoryName(null);
        MelbeNixPreferences.setSpaceDetails(space);
        // With no intent the detail screen reads the space from preferences.
        SpaceDescriptionActivity details = launch(SpaceDescriptionActivity.class, null);
        assertTrue(textOf(details.findViewById(R.id.main_layout)).contains("MG Road, Bengaluru"));
    }

    /**
     * Must run before a screen asks for the location: permissions are granted, GPS enabled and a
     * last known fix set in the shadow LocationManager.
     */
    void placeDevice(double lat, double lng) {
        Application app = ApplicationProvider.getApplicationContext();
        // Without granted permissions the app would not read the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is set, so lookups of the last known location
        // find it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    /**
     * The map arrives through a callback; a one-element array lets the lambda store it while
     * staying effectively final.
     */
    GoogleMap map(MapNewActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync may answer later, so the map is waited for.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Joins title and snippet so tests can find a marker by one string.
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            titles.add(marker.getTitle() + ": " + marker.getSnippet());
        return titles;
    }

    /**
     * Spaces 10 and 11 are marked as viewed so they fill home's recent list; the device sits in
     * Bengaluru.
     */
    @Test
    public void theMapOfASpaceShowsTheSpacesAroundItWithTheirInfoWindows() throws Exception {
        placeDevice(12.9756, 77.6067);
        loginAs("+919812300001");
        // The order of viewing sets the order of the recent list.
        new SpaceSyncher().spaceViewed(10);
        new SpaceSyncher().spaceViewed(11);
        HomeActivityNew home = launch(HomeActivityNew.class, null);
        final RecyclerView recent = home.findViewById(R.id.recent_recycler_view);
        waitFor(() -> recent.getChildCount() > 0);
        // The location icon on a recent space opens the map around that space.
        recent.getChildAt(0).findViewById(R.id.location_icon).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("Spaces", started.getStringExtra("Indication"));

        MapNewActivity activity = launch(MapNewActivity.class, started);
        assertEquals("Mumbai Airport", textOf(activity.findViewById(R.id.location_edittext)).trim());
        final GoogleMap map = map(activity);
        // Four markers is the full set for this space's surroundings.
        waitFor(() -> map.getMarkers().size() == 4);
        List<String> titles = titles(map);
        assertTrue(titles.toString(), titles.contains("Indoor: 80000-120000 Views Daily,Terminal 2, departures") && titles.contains("Moving: 20000-40000 Views Daily,Route 332, Andheri depot"));
        Marker airport = map.getMarkers().get(titles.indexOf("Indoor: 80000-120000 Views Daily,Terminal 2, departures"));
        assertEquals(19.0896, airport.getPosition().latitude, 1e-9);
        // The adapter's window shows category, views and the first part of the snippet, one line
        // each.
        View window = map.getInfoWindowAdapter().getInfoWindow(airport);
        assertEquals("Indoor\n80000-120000 Views Daily\nTerminal 2\n", texts(window));
        // The first marker has no custom window, so the map's default one would be used.
        assertNull(map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(0)));

        // Times Square lies west of Greenwich, and its map opens too.
        recent.scrollToPosition(1);
        // The second recent row may not be laid out yet, so the test scrolls and waits for its
        // holder.
        waitFor(() -> recent.findViewHolderForAdapterPosition(1) != null);
        // A space with negative longitude must open its map like the others.
        recent.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.location_icon).performClick();
        assertEquals(MapNewActivity.class.getName(), next(home));
        assertEquals("Times Square, New York", MelbeNixPreferences.getSpaceDetailsDetails().getLocation());
    }

    /**
     * Menu item 1 opens the map around the device, listing the current location among the markers.
     */
    @Test
    public void theMapFromHomesMenuShowsTheSpacesAroundTheDevice() throws Exception {
        placeDevice(12.9716, 77.5946);
        HomeActivityNew home = home();
        ListView menu = home.findViewById(R.id.left_menu_list);
        // Item positions in the menu are fixed: 0 filter, 1 map, 2 favourites.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        MapNewActivity activity = launch(MapNewActivity.class, shadowOf(home).getNextStartedActivity());
        final GoogleMap map = map(activity);
        waitFor(() -> map.getMarkers().size() == 4);
        String titles = titles(map).toString();
        assertTrue(titles, titles.contains("Current Location") && titles.contains("Opposite Metro Station") && titles.contains("Forum Mall") && titles.contains("Tech park gates"));
    }

    /**
     * Garbage collection is run on every poll, so the markers must arrive even if objects held
     * only weakly are reclaimed meanwhile.
     */
    @Test
    public void theMapsMarkersComeThoughMemoryIsReclaimedAndAnAgentWithoutAnAddressOpensItsWindow() throws Exception {
        placeDevice(12.9716, 77.5946);
        loginAs("+919812300001");
        MapNewActivity activity = launch(MapNewActivity.class, new Intent().putExtra("Indication", "Home"));
        final GoogleMap map = map(activity);
        // The wait ends only when all four markers are on the map.
        waitFor(() -> {
            System.gc();
            return map.getMarkers().size() == 4;
        });
        MapSummary agent = new MapSummary();
        agent.setCategoryName("Outdoor");
        agent.setStartViews(100);
        agent.setEndViews(200);
        agent.setAddress("");
        // addMarker is called with a marker view the test inflates itself, as the screen would for
        // an agent.
        activity.addMarker(agent, new LatLng(12.97, 77.6), activity.getLayoutInflater().inflate(R.layout.custom_agent_marker, null), map);
        // The new marker is the fifth; its empty address still gives a TextView, so the window
        // text ends with an empty line.
        assertEquals("Outdoor\n100-200 Views Daily\n\n", texts(map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(4))));
    }

    /**
     * The favourites are added after home opens, so the favourites screen must fetch them fresh.
     */
    @Test
    public void favouritesFromHomesMenuListTheUsersSpacesAndTheHeartRemovesOne() throws Exception {
        HomeActivityNew home = home();
        // Spaces 3 and 5 become this user's two favourites.
        new SpaceSyncher().addToFavorite(3);
        new SpaceSyncher().addToFavorite(5);
        ListView menu = home.findViewById(R.id.left_menu_list);
        // Menu item 2 opens favourites.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        final FavouritesActivity favourites = launch(FavouritesActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView list = favourites.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Removing the first favourite leaves space 5, whose row then opens details with space 5
        // stored.
        tapRow(list, 0, R.id.favourit_image);
        waitForSnackbar(favourites, "Successfully removed from favourites.");
        // The list reloads after removal, so its count drops once the answer arrives.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).contains("Connaught Place, New Delhi"));
        tapRow(list, 0, R.id.main_frame_layout);
        assertEquals(SpaceDescriptionActivity.class.getName(), next(favourites));
        assertEquals(5, MelbeNixPreferences.getSpaceDetailsDetails().getSpaceId());

        // Another user has no favourites, so the screen shows its empty message.
        loginAs("+919812300002");
        final FavouritesActivity others = launch(FavouritesActivity.class, null);
        waitFor(() -> ((ListView) others.findViewById(R.id.listView)).getAdapter() != null);
        // The alert text is what the screen shows when the list is empty.
        assertEquals(View.VISIBLE, others.findViewById(R.id.alert_text).getVisibility());
    }

    /**
     * These endpoints are called straight through SpaceSyncher, with no screen involved.
     */
    @Test
    public void theSpaceEndpointsNoScreenCallsAnswerFromTheStoredData() throws Exception {
        SpaceSyncher syncher = new SpaceSyncher();
        // The city list is read before login and holds only cities with spaces.
        List<String> cities = syncher.getCities();
        assertTrue(cities.toString(), cities.contains("Mumbai") && cities.contains("New York") && !cities.contains("Vijayawada"));
        // The city is matched without regard to case.
        assertEquals(3, syncher.getSpacesByCity("MUMBAI").size());
        assertEquals(List.of("Hoarding", "LED Screen"), List.of(syncher.getSpaceTypes(11).get(0).getTitle(), syncher.getSpaceTypes(11).get(1).getTitle()));

        loginAs("+919812300001");
        AddSpace ours = new AddSpace();
        ours.setCategoryId(1);
        // The ampersand in the city name must survive the request and the later lookup.
        ours.setLocation("Daman & Diu");
        ours.setStartDate("2030-01-01");
        ours.setEndDate("2030-12-31");
        assertTrue(syncher.postAddSpaces(ours).isSuccess());
        assertEquals(1, syncher.getSpacesByCity("Daman & Diu").size());
        Rating rating = new Rating();
        rating.setSpaceId(4);
        // Ratings outside 1 to 5 are refused with the backend's message.
        rating.setRating(6);
        assertEquals("Rating must be from 1 to 5", syncher.postRating(rating).getErrorMessage());
        rating.setRating(3);
        rating.setFeedback("Fine");
        assertTrue(syncher.postRating(rating).isSuccess());
        // The saved rating is read back through the ratings list.
        assertEquals(3, syncher.getRatingsDetails(2).get(1).getRating());

        // The logged-in user does not own space 4, so cancelling it fails.
        assertFalse(syncher.cancelSpace(4).isSuccess());
        loginAs("+919800000002");
        // Logged in as the owner the cancellation succeeds and the space drops out of Mumbai's
        // three.
        assertTrue(syncher.cancelSpace(4).isSuccess());
        assertEquals(2, syncher.getSpacesByCity("Mumbai").size());
    }
}
