/*
 * Shows nearby spaces on a map around a starting point. onCreate takes that point from the saved
 * space when the intent's "Indication" extra is "Spaces", and otherwise from a nonzero GPS fix. It
 * then sets up the address search box and requests the map asynchronously. When onMapReady fires,
 * it places a current-location marker at the GPS fix and calls getSpaceSummary with the stored
 * latitude and longitude. getSpaceSummary's afterPostExecute passes the results to
 * addAgentMarkers, which turns each summary's layout into a bitmap marker, first waiting for
 * Picasso when the summary has a category image. The fields mMap, latitude, longitude and
 * mapSummaryList carry state between these steps, so mMap is set before getSpaceSummary runs.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.melbenix.helpers.GPSTracker;
import com.dataobjects.AddSpace;
import com.dataobjects.LocationDetails;
import com.dataobjects.MapSummary;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MapNewActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Assigned only in onMapReady; addMarker sets the info-window adapter on this field while
     * adding the marker to the map it is passed, which here is the same object.
     */
    private GoogleMap mMap;
    GPSTracker gpsTracker;
    LocationDetails locationDetailsByName;
    List<MapSummary> mapSummaryList;
    /**
     * Start point for the space query, narrowed from the doubles the sources return; both stay 0
     * when the indication is not "Spaces" and GPS reports no fix.
     */
    float latitude, longitude;
    AutoCompleteTextView locationEdittext;
    List<String> locations = new ArrayList<>();
    ImageView searchImageView;
    /**
     * "Spaces" selects the saved space as the start point; any other value falls back to GPS.
     */
    String indication = "";
    /**
     * Picasso holds its targets weakly: this keeps each marker's target until the activity goes.
     */
    List<Target> markerTargets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_new);
        getActionBarForAllScreens("Map", View.INVISIBLE);
        setFontType(R.id.title_text);
        // The launching intent must carry extras with an "Indication" string, because the equals
        // call below runs on this value.
        indication = getIntent().getExtras().getString("Indication");

        AddSpace addSpace = MelbeNixPreferences.getSpaceDetailsDetails();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        searchImageView = (ImageView) findViewById(R.id.search_image);
        searchImageView.setOnClickListener(this);
        gpsTracker = new GPSTracker(MapNewActivity.this);
        Log.d("map new Activity", "map");
        locationEdittext = (AutoCompleteTextView) findViewById(R.id.location_edittext);
        /* location Details For Map */
        if (indication.equals("Spaces")) {
            locationEdittext.setText(addSpace.getLocation());
            latitude = (float) addSpace.getLatitude();
            longitude = (float) addSpace.getLongitude();
        } else if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
            locationEdittext.setText(gpsTracker.getLocationAddress());
            latitude = (float) gpsTracker.getLatitude();
            longitude = (float) gpsTracker.getLongitude();
        }
        // permitAll lifts StrictMode's thread checks for this thread, so work posted to the UI
        // thread is not stopped by the policy.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setOnTextChangeListener();
        setFontType(R.id.location_edittext);
    }

    private void setOnTextChangeListener() {

        // Every edit starts a new lookup task, and each task's onPostExecute replaces the
        // locations list and the adapter on the UI thread, so whichever task finishes last decides
        // the shown suggestions.
        locationEdittext.addTextChangedListener(new MelbeNixTextWatcher(
        ) {
            @Override
            public void afterTextChanged(Editable editable) {

                new AsyncTask<String, Void, List<String>>() {

                    @Override
                    protected List<String> doInBackground(String... params) {
                        // The lookup runs here on the worker thread; keys shorter than three
                        // characters look nothing up and clear the suggestions.
                        return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
                    }

                    @Override
                    protected void onPostExecute(List<String> found) {
                        locations = found;
                        // ArrayAdapter takes an array here; the list is copied into one sized
                        // exactly to its contents.
                        String suggestions[] = locations.toArray(new String[locations.size()]);
                        ArrayAdapter<String> countryListDataAdapter = new ArrayAdapter<String>(
                                getApplicationContext(), R.layout.package_spinner_item, suggestions);
                        locationEdittext.setAdapter(countryListDataAdapter);
                    }
                }.execute(locationEdittext.getText().toString());
            }
        });

        locationEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Must be assigned before getSpaceSummary below, since the marker code run after the fetch
        // uses mMap.
        mMap = googleMap;
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; createDrawableFromView measures and draws it off-screen, so
        // it never joins the view tree.
        View markerView = inflater.inflate(R.layout.marker_customer, null);
        ImageView customerIcon = (ImageView) markerView.findViewById(R.id.customer_marker);
        // The marker and camera use the GPS fix, not the latitude and longitude fields. With
        // "Spaces" the view centres on the device while spaces are fetched around the saved space.
        LatLng currentLocation = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        mMap.addMarker(new MarkerOptions().position(new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude())).title("Current Location").snippet(",")
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, markerView))));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16.0f));
        getSpaceSummary(latitude, longitude);
    }

    /**
     * The coordinates are final so the anonymous task can capture them.
     */
    void getSpaceSummary(final float lat, final float lon) {
        new MelbeNixAsyncTask(MapNewActivity.this) {
            @Override
            public void process() {
                SpaceSyncher spaceSyncher = new SpaceSyncher();
                // The result goes into the field so that afterPostExecute can read it.
                mapSummaryList = spaceSyncher.getMapSummary(lat, lon);
            }

            @Override
            public void afterPostExecute() {
                // An empty result adds no markers and leaves the camera at the zoom 16 view set in
                // onMapReady.
                if (mapSummaryList.size() > 0) {

                    // The GPS fix anchors the bounds and camera in addAgentMarkers; without a fix
                    // the user sees only the snackbar message and no space markers.
                    if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                        LatLng customerLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
                        addAgentMarkers(customerLatLng, mapSummaryList, mMap);
                    } else {
                        setSnackBarValidation("Failed to find Lat Long .");
                    }
                }
            }
        }.execute();
    }


    public void addAgentMarkers(LatLng customerLatLng, List<MapSummary> nearByAgentLocations, final GoogleMap googleMap) {

        // Counts loop passes so the final summary can get its own layout.
        int index = 0;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(customerLatLng);
        for (final MapSummary agentLocation : nearByAgentLocations) {
            final LatLng agentLatLon = new LatLng(agentLocation.getLatitude(), agentLocation.getLongitude());
            builder.include(agentLatLon);

            int layoutId = R.layout.custom_agent_marker;

            // With three summaries, indices 0 and 1 use custom_agent_marker and index 2 uses
            // custom_marker.
            if ((nearByAgentLocations.size() - 1) == index) {
                layoutId = R.layout.custom_marker;
            }


            LayoutInflater inflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View markerView = inflater.inflate(layoutId, null);
            final ImageView pickerImageView = (ImageView) markerView.findViewById(R.id.pickerImage);
            // When a summary has an image, its marker is added only once Picasso delivers the
            // bitmap. Such markers can appear after the loop ends and in any order. onBitmapFailed
            // is empty, so a failed load adds no marker for that summary.
            if (agentLocation.getCategoryImage() != null && !agentLocation.getCategoryImage().isEmpty()) {
                Log.d("DEBUGMAPS", "Setting the agent location");
                Target target = new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Log.d("DEBUGMAPS", "on Success Start");


                        try {
                            Thread.sleep(100L);
                            // The rounded image is placed into the inflated view before addMarker
                            // snapshots it, so the marker bitmap includes it.
                            Bitmap converetdBitmap = HttpUtils.getRoundedCornerBitmap(bitmap, 96);
                            pickerImageView.setImageBitmap(converetdBitmap);
                            addMarker(agentLocation, agentLatLon, markerView, googleMap);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }



                        Log.d("DEBUGMAPS", "on Success End");

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                };
                // Added before the load starts so the target stays held for the whole request.
                markerTargets.add(target);
                Picasso.with(getApplicationContext()).load(agentLocation.getCategoryImage()).into(target);

            } else {
                addMarker(agentLocation, agentLatLon, markerView, googleMap);
            }

            // Runs on both branches, so index always matches the summary's position in the list.
            index++;


        }

        // For a non-empty list the bounds of the customer and all spaces are built and logged, and
        // the camera centres on the customer at zoom 14. The builder already holds the customer
        // point, so build has at least one point.
        if (!nearByAgentLocations.isEmpty()) {
            try {

                LatLngBounds latLngBounds = builder.build();
                int padding = 50;
                CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customerLatLng, 14.0F));
                Log.d("DEBUGMAPS", "Setting LatLngBounds " + latLngBounds.northeast + " " + latLngBounds.southwest);
            } catch (Exception e) {
                Log.e("FAILED", "Failed to build lat longs");
            }
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customerLatLng, 14.0F));
        }

    }

    /**
     * The snippet has the form "start-end Views Daily,address", which getInfoWindow later splits.
     * Every call installs a new info-window adapter with the same behaviour, and the last one
     * installed stays in effect.
     */
    public void addMarker(MapSummary agentLocation, LatLng agentLatLon, View markerView, GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(agentLatLon)
                .title(agentLocation.getCategoryName()).snippet(agentLocation.getStartViews() + "-" + agentLocation.getEndViews() + " Views Daily," + agentLocation.getAddress())
                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, markerView))));
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                View view = null;
                // For the current-location marker this returns null; since getInfoContents also
                // returns null, the map shows its default info window for that marker.
                if (!marker.getTitle().equalsIgnoreCase("Current Location")) {
                    view = getLayoutInflater().inflate(R.layout.marker_description_layout, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setText(marker.getTitle());
                    TextView total_views = (TextView) view.findViewById(R.id.total_views);
                    TextView location = (TextView) view.findViewById(R.id.location);
                    // The snippet is split on every comma, so only the text before the address's
                    // first comma shows as the location. For "5-10 Views Daily,Main St, City" the
                    // location shows "Main St". An empty address keeps its empty part.
                    String[] description = marker.getSnippet().split(",", -1);
                    // For "5-10 Views Daily,Main St" this shows "5-10 Views Daily".
                    total_views.setText(description[0]);
                    location.setText(description[1]);
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Renders a detached view into a bitmap for use as a marker icon. The context must be an
     * Activity because of the cast below.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The screen sizes are passed directly as measure specs. Their mode bits are zero, which
        // means UNSPECIFIED, so the view measures to its content size rather than to the screen.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, so the icon is only as large as the layout's
        // content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        // Clicking the search image clears the box. That fires the text watcher with an empty key,
        // so the suggestions are reset to an empty list.
        switch (view.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.settings_icon:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.search_image:
                locationEdittext.setText("");
                break;
        }
    }
}
