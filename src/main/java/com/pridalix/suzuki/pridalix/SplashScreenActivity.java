/*
 * Shows an animated splash screen while deciding where the app starts. A self-reposting Handler
 * runnable lights eight category icons one at a time and then resets them. Meanwhile a background
 * thread waits splashTime and hops back to the UI thread. With no network it shows a persistent
 * Snackbar whose action closes the screen. Otherwise it seeds image preference defaults, then
 * loads home data for a logged-in user or the currency list for a logged-out one, stores the
 * results in MelbeNixPreferences and opens HomeActivityNew or LoginActivity.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.GPSTracker;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.User;
import com.seltara.BaseSyncher;
import com.seltara.CategorySyncher;
import com.seltara.CurrencyTypesSyncher;
import com.seltara.SpaceSyncher;
import com.seltara.UserSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends BaseActivity {
    ImageView outdoor,indoor,moving,humanBillboard,television,cinema,radio,digital,logo;
    /**
     * These are the highlighted drawables, in the same order as the images and resetIds arrays
     * built in onCreate. The runnable indexes all three with one counter, so they must stay the
     * same length (eight).
     */
    int res[] = new int[]{R.drawable.splash_outdoor_yellow,R.drawable.spalsh_indoor_yellow,R.drawable.splash_moving_yellow,R.drawable.splash_human_billboard_yellow,R.drawable.splash_television_yellow,R.drawable.splash_cinema_yellow,R.drawable.splash_radio_yellow,R.drawable.splash_digital_yellow};
    FontTypes fontTypes;
    GPSTracker gpsTracker;
    User userDetails;
    List<CurrencyTypes> currencyTypes;
    List<CategorySpaceSummary> categorySpaceSummaryList = new ArrayList<>();
    List<Category> parentCategories = new ArrayList<>();
    List<AddSpace> recentViewedSpaces = new ArrayList<>();
    /**
     * The background thread reads this after its wait; the icon animation runs on its own timing
     * during that time.
     */
    protected int splashTime = 4000; // time to display the splash screen in ms
    /** Cycles the icons; onDestroy takes it off the handler. */
    Handler handler;
    Runnable runnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash_screen);
        // Preferences are bound here, before any MelbeNixPreferences call below, including those
        // made later from the delayed thread.
        MelbeNixPreferences.setPref(SplashScreenActivity.this);
        gpsTracker = new GPSTracker(SplashScreenActivity.this);
        fontTypes = new FontTypes(getApplicationContext());
        TextView loadingText = (TextView)findViewById(R.id.loading_text);
        fontTypes.setRegularFontToButtons(loadingText);
        outdoor = (ImageView)findViewById(R.id.outdoor_image);
        indoor = (ImageView)findViewById(R.id.indoor_image);
        moving = (ImageView)findViewById(R.id.moving_image);
        humanBillboard = (ImageView)findViewById(R.id.human_billboard_image);
        television = (ImageView)findViewById(R.id.television_image);
        cinema = (ImageView)findViewById(R.id.cinema_image);
        radio = (ImageView)findViewById(R.id.radio_image);
        digital = (ImageView)findViewById(R.id.digital_image);
        logo = (ImageView)findViewById(R.id.logo);

        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        // Icons in the order matching res and resetIds.
        final ImageView images[] = new ImageView[]{outdoor,indoor,moving,humanBillboard,television,cinema,radio,digital};
        final int[] resetIds = new int[]{R.drawable.splash_outdoor,R.drawable.spalsh_indoor,R.drawable.splash_moving,R.drawable.splash_human_billboard,R.drawable.splash_television,R.drawable.splash_cinema,R.drawable.splash_radio,R.drawable.splash_digital};

        handler = new Handler();
        // Two phases, switched by flag. In the first, one icon per step is highlighted until all
        // eight are lit. In the second, one per step is reset. The runnable reposts itself, so the
        // cycle repeats until the screen is destroyed.
        runnable = new Runnable() {
            // The counter and phase flag are fields of the anonymous runnable, so they keep their
            // values across reposts.
            int i = 0;
            boolean flag = false;
            @Override
            public void run() {
                if(!flag) {
                    startAnimations(images[i], res[i]);
                    i++;
                }
                else {
                    resetImage(images[i],resetIds[i]);
                    i++;
                    if(i==images.length) {
                        flag = false;
                        i = 0;
                    }
                }
                // After lighting index 7, i becomes 8, so it wraps to 0 and the reset phase
                // begins. In the reset phase the else branch has already wrapped i to 0, so this
                // check does not fire there.
                if(i>images.length-1){
                    i=0;
                    flag=true;
                }
                // One step every 300 ms; 8 highlights plus 8 resets make a full cycle of 16 steps,
                // or 4.8 seconds.
                handler.postDelayed(this,300);
            }
        };
        // The first step comes one second after creation.
        handler.postDelayed(runnable,1000);
        final Activity activity = SplashScreenActivity.this;
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // If sleep is interrupted the catch returns, but the finally block still runs,
                    // so the network check and navigation below happen either way.
                    sleep(splashTime);
                } catch (InterruptedException e) {
                    return;
                } finally {
                    // Views, preferences and navigation are touched on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (HttpUtils.isnetwork(SplashScreenActivity.this)) {
                                // Defaults are written only when the stored value is empty, so
                                // existing values are kept. SpaceImageActivity replaces exactly
                                // these strings, so the defaults leave image URLs as they are.
                                if (MelbeNixPreferences.getImageType().isEmpty())
                                    MelbeNixPreferences.setImageType("original");
                                if (MelbeNixPreferences.getCompressType().isEmpty())
                                    MelbeNixPreferences.setCompressType("space_picture.png");
                                if (MelbeNixPreferences.isLoggedIn()) {
                                    System.out.print("Access Token Splash Screen set");
                                    // The stored token is handed to BaseSyncher before
                                    // loadAllSpaces makes any syncer call.
                                    BaseSyncher.setAccessToken(MelbeNixPreferences.getAccessToken());
                                    loadAllSpaces();
                                } else
                                    loadCountryCodeDetails();
                            } else {
                                // LENGTH_INDEFINITE keeps the message up until its action is
                                // tapped, which finishes the activity without opening any other
                                // screen.
                                Snackbar snackbar = Snackbar.make(mainLayout, "No internet connection available", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        });
                                snackbar.setActionTextColor(Color.parseColor("#efc51b"));
                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(Color.BLACK);
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.parseColor("#efc51b"));
                                // A fresh FontTypes instance replaces the field before the
                                // Snackbar's text and action views are styled.
                                fontTypes = new FontTypes(getApplicationContext());
                               fontTypes.setTypeface(sbView.findViewById(R.id.snackbar_text));
                                fontTypes.setTypeface(sbView.findViewById(R.id.snackbar_action));
                                textView.setGravity(Gravity.CENTER);
                                snackbar.show();
                            }
                        }
                    });
                }
            }
        };
        splashTread.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the reposting cycle; otherwise the runnable would keep posting itself and
        // changing the views after the screen is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Both helpers only swap the view background; they differ only in which drawable array the
     * caller passes from.
     */
    void startAnimations(final ImageView images, final int res){
            images.setBackgroundResource(res);
    }
    void resetImage(final ImageView images, final int resId) {
       images.setBackgroundResource(resId);
    }

    /**
     * Logged-out path: fetches the currency types, records that the splash did not preload home
     * data, stores the list and opens LoginActivity. finish() removes the splash from the back
     * stack.
     */
    void loadCountryCodeDetails(){
        new MelbeNixAsyncTask(SplashScreenActivity.this) {
            @Override
            public void process() {
                CurrencyTypesSyncher currencyTypesSyncher = new CurrencyTypesSyncher();
                currencyTypes = currencyTypesSyncher.getAllCurrencyTypes();
            }

            @Override
            public void afterPostExecute() {
                Log.d("Splash","Load country code details.");
                MelbeNixPreferences.setLoadedInSplashScreen(false);
                MelbeNixPreferences.setCurrencyCountryCodeDetails(currencyTypes);
                startActivity(new Intent(SplashScreenActivity.this,LoginActivity.class));
                finish();
            }
        }.setShowProgress(false).execute();
    }

    /**
     * Logged-in path: process makes four syncer calls in sequence, and afterPostExecute stores
     * every result in preferences with the loaded flag set to true before opening HomeActivityNew.
     */
    void loadAllSpaces(){
        new MelbeNixAsyncTask(SplashScreenActivity.this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                CategorySyncher categorySyncher = new CategorySyncher();
                UserSyncher userSyncher = new UserSyncher();
                // Coordinates come from the tracker created in onCreate, as read at the moment
                // this runs.
                categorySpaceSummaryList = syncher.getcategorySpaceSummary(gpsTracker.getLatitude(),gpsTracker.getLongitude());
                parentCategories = categorySyncher.getParentCategories();
                recentViewedSpaces = syncher.getRecentViewedSpaces();
                userDetails = userSyncher.getuserDetails();
            }

            @Override
            public void afterPostExecute() {
                MelbeNixPreferences.setLoadedInSplashScreen(true);
                MelbeNixPreferences.setCategorySpaceSummaryDetails(categorySpaceSummaryList);
                MelbeNixPreferences.setRecentViewDetails(recentViewedSpaces);
                MelbeNixPreferences.setParentCategory(parentCategories);
                MelbeNixPreferences.setUserProfileGiven(userDetails);
                startActivity(new Intent(SplashScreenActivity.this, HomeActivityNew.class));
                finish();
            }
        }.setShowProgress(false).execute();
    }
}
