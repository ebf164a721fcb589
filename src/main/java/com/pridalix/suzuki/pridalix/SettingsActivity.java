/*
 * Shows the settings menu and routes taps to other screens. onCreate hides the toolbar, fills the
 * fixed option list and binds it to the list view, and onItemClick maps each row position to a
 * screen or to logout. onActivityResult only logs a place-picker result that arrives under its
 * request code. logGenerator writes the current logcat to a file.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.SettingsAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.SaveResult;
import com.dataobjects.SettingOption;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    ListView settingsListView;
    List<SettingOption> options = new ArrayList<SettingOption>();
    SettingsAdapter adapter;
    /**
     * Request code matched in onActivityResult to tell a place-picker result apart from other
     * results.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 3827229;

    SaveResult saveResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        getActionBarForAllScreens("Settings", View.INVISIBLE);
        setFontType(R.id.title_text);
        View view = findViewById(R.id.toolbar_layout);
        // The toolbar layout is hidden, so this screen shows without it.
        view.setVisibility(View.GONE);

        settingsListView = (ListView) findViewById(R.id.settings_list_view);
        settingsListView.setOnItemClickListener(this);
        // Options must be filled before the adapter is built, as the adapter takes this list.
        loadSettingsOptions();
        adapter = new SettingsAdapter(getApplicationContext(), R.layout.settings_item, options);
        settingsListView.setAdapter(adapter);

    }

    /**
     * Order is significant: onItemClick maps indexes 0–4 and 8, so "LOG OUT" must stay at index 8.
     * RATE US, FEEDBACK and ABOUT (5–7) have no branch.
     */
    private void loadSettingsOptions() {
        // Clearing first keeps the list at nine entries even if this is called again.
        options.clear();
        options.add(new SettingOption(R.drawable.about, "MY PROFILE"));
        options.add(new SettingOption(R.drawable.wallet_icon, "WALLET"));
        options.add(new SettingOption(R.drawable.chat_icon, "CHAT"));
        options.add(new SettingOption(R.drawable.notification_icon, "NOTIFICATIONS"));
        options.add(new SettingOption(R.drawable.faq_icon, "FAQ"));
        options.add(new SettingOption(R.drawable.rateus_icon, "RATE US"));
        options.add(new SettingOption(R.drawable.feed_back, "FEEDBACK"));
        options.add(new SettingOption(R.drawable.about, "ABOUT"));
        options.add(new SettingOption(R.drawable.log_out, "LOG OUT"));
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only rows whose view has the settings_item_layout ID are handled; a view with any other
        // ID does nothing.
        switch (view.getId()) {
            case R.id.settings_item_layout:
                if (position == 0) {
                    Intent intent = new Intent(getApplicationContext(), AccountDetailsActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getApplicationContext(), ChatsActivity.class);
                    startActivity(intent);
                } else if (position == 3) {
                    // The NOTIFICATIONS row opens HomeActivityNew.
                    Intent intent = new Intent(getApplicationContext(), HomeActivityNew.class);
                    startActivity(intent);
                } else if (position == 4) {
                    startActivity(new Intent(getApplicationContext(), FaqActivity.class));
                } else if (position == 8) {
                    // Logout order: clear the logged-in flag, start login in a fresh task
                    // (CLEAR_TASK drops the back stack), reset preferences, then delete the
                    // instance ID in the background, as Play services refuse it on the main
                    // thread. An IOException there is only printed, and logout still finishes.
                    MelbeNixPreferences.setLoggedIn(false);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    MelbeNixPreferences.reset();
                    // Runs with setShowProgress(false), so no progress appears while the screen is
                    // finishing.
                    new MelbeNixAsyncTask(this) {
                        @Override
                        public void process() {
                            // Deleting the instance ID also revokes the tokens issued under it.
                            try {
                                InstanceID.getInstance(getApplicationContext()).deleteInstanceID();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterPostExecute() {
                        }
                    }.setShowProgress(false).execute();
                    // finish() does not wait for the instance ID deletion, which carries on in the
                    // background.
                    finish();
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // On success the chosen place's name, address and coordinates are logged; nothing else
            // uses them.
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i("PlaceFilter", "Place: " + place.getName());
                Log.i("PlaceFilter", "Address: " + place.getAddress());
                Log.i("PlaceFilter", "Locality: " + place.getLatLng());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("PlaceFilter", status.getStatusMessage());

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_icon:
                // Starts a fresh copy of this screen and closes the current one.
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                finish();
                break;
            case R.id.search_icon:
                // The search and back icons both simply close the screen.
                finish();
                break;
            case R.id.back_or_search_icon:
                finish();
                break;
        }
    }

    /**
     * Dumps the current logcat buffer ("-d" exits after dumping) and appends it to MelbeNix.txt at
     * the external storage root. The file grows with each call. Any exception shows the failure
     * snackbar.
     */
    private void logGenerator() {
        try {
            // Runs logcat as a child process and reads its standard output line by line.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Each logcat line ends with CRLF.
                log.append(line + "\r\n");
            }
            bufferedReader.close();
            // The logcat process is destroyed only after its whole output has been read.
            process.destroy();
            // The full file path, which the success snackbar also shows.
            String Path = Environment.getExternalStorageDirectory() + java.io.File.separator + "MelbeNix.txt";
            Log.d("LOG CAT", "" + Path);
            File folder = new File(Path);
            if (!folder.exists()) {
                // Creates the empty file on first use; later calls find it and append.
                folder.createNewFile();
            }

            java.io.FileOutputStream fos = new java.io.FileOutputStream(folder, true);
            // Encodes the text with the platform default charset.
            byte[] buffer = log.toString().getBytes();
            fos.write(buffer);
            fos.close();
            setSnackBarValidation("File generated at " + Path);
        } catch (final Exception ex) {
            ex.printStackTrace();
            setSnackBarValidation("Failed to generated file.");
        }
    }
}
