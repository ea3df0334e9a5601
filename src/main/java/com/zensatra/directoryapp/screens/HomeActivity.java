/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments into one container, a
 * confirmation before leaving, and a sponsor advert strip that its fragments share. A hosted
 * fragment calls initializeStartAdvert with a page name, which shows the advert view and requests
 * sponsors for that page. onSuccess hands the raw response to ImageLoaderTask, which parses it off
 * the main thread into alSponsorDetails. Back on the main thread the task either starts a Timer
 * running AdvertTimerTask at a fixed period or shows the app logo. Fragments call stopAdvert from
 * onPause, and HomeFragment's tiles go through onMenuClicked, which replays a drawer item so tiles
 * and drawer share one switch.
 */
package com.zensatra.directoryapp.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zensatra.directoryapp.DirectoryBaseActivity;
import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.global.AdvertTimerTask;
import com.zensatra.directoryapp.global.Api;
import com.zensatra.directoryapp.global.ApiFunctions;
import com.zensatra.directoryapp.global.Constants;
import com.zensatra.directoryapp.listener.OnApiCallListener;
import com.zensatra.directoryapp.listener.OnMenuClickedListener;
import com.zensatra.directoryapp.model.SponsorDetails;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends DirectoryBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnApiCallListener, OnMenuClickedListener {

    NavigationView navigationView;
    SimpleDraweeView ivAdvertArea;
    /**
     * At most one rotation runs at a time; null means none is running, and stopAdvert cancels the
     * timer and resets this to null.
     */
    Timer advertTimer;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it; a new dialog is
     * assigned on every back press that shows the prompt.
     */
    private AlertDialog exitDialog = null;
    /**
     * A fresh list is assigned each time an ImageLoaderTask is built, so a timer started earlier
     * keeps the reference it was given while the new task fills another list.
     */
    ArrayList<SponsorDetails> alSponsorDetails = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolBar();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, getToolBar(), R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ivAdvertArea = findViewById(R.id.ivAdvertArea);

        // On a fresh start the branch below replaces this title with the home title, so this one
        // stays only after recreation.
        setToolbarTitle(getString(R.string.txt_history_palanpur));

        // Display home as default fragment
        if (savedInstanceState == null) {
            setToolbarTitle(getString(R.string.txt_home));
            Fragment fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.txt_exit));
                builder.setMessage(getResources().getString(R.string.txt_do_you_want_to_exit));
                builder.setNegativeButton(getString(R.string.txt_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                    }
                });
                builder.setPositiveButton(getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                        // Choosing yes sends the user to the launcher's home screen through a MAIN
                        // intent with the HOME category, then finishes this activity.
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                exitDialog = builder.create();
                exitDialog.show();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Fragment fragment = null;

        if (id == R.id.nav_home) {
            fragment = new HomeFragment();
            setToolbarTitle(getString(R.string.txt_home));
        } else if (id == R.id.nav_history) {
            fragment = new HistoryFragment();
            setToolbarTitle(getString(R.string.txt_history_palanpur));
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_URL", "file:///android_asset/history_palanpur.html");
            fragment.setArguments(bundle);
        } else if (id == R.id.nav_alerts) {
            fragment = new AlertsFragment();
            setToolbarTitle(getString(R.string.txt_alerts));
        } else if (id == R.id.nav_contact_us) {
            fragment = new ContactUsFragment();
            setToolbarTitle(getString(R.string.txt_contact_us));
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_URL", "http://www.community-directory.example/contact_us.php");
            fragment.setArguments(bundle);
        } else if (id == R.id.nav_sthanakvasi) {
            fragment = new SthanakvasiSamajFragment();
            setToolbarTitle(getString(R.string.txt_sthanakvasi_samaj));
        } else if (id == R.id.nav_setting) {
            fragment = new SettingsFragment();
            setToolbarTitle(getString(R.string.txt_setting));
        } else if (id == R.id.nav_visit_our_site) {
            // The site item reuses HistoryFragment and differs from the history item only in its
            // title and URL.
            fragment = new HistoryFragment();
            setToolbarTitle(getString(R.string.txt_visit_our_site));
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_URL", "http://www.community-directory.example/index.php");
            fragment.setArguments(bundle);
        } else if (id == R.id.nav_directory) {
            fragment = new DirectoryFragment();
            setToolbarTitle(getString(R.string.txt_directory));
        } else if (id == R.id.nav_panchang) {
            fragment = new PanchangFragment();
            setToolbarTitle(getString(R.string.txt_panchang));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // There is no addToBackStack call, so the fragment being replaced is not kept for back
        // navigation.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_container, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
        return true;
    }


    /**
     * The advert view is made visible before the request, so the image it already holds stays on
     * screen while the sponsors for page_name load.
     */
    public void initializeStartAdvert(final String page_name) {
        displayAdvert();
        new ApiFunctions(this, this).advertUrlService("http://community-directory.example/Api.php", page_name);
    }

    @Override
    public void onSuccess(int responseCode, String response, String requestType) {
        if (responseCode == Api.ResponseOk) {
            new ImageLoaderTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onFailure(String failureMessage) {

    }

    @Override
    public void onMenuClicked(int resId) {
        navigationView.getMenu().performIdentifierAction(resId, 0);
    }

    /**
     * Repeat calls do nothing because the field is reset to null; a cancelled Timer cannot be
     * scheduled again, so each rotation needs a new Timer.
     */
    public void stopAdvert() {
        if (advertTimer != null) {
            advertTimer.cancel();
            advertTimer = null;
        }
    }

    /**
     * Looks the view up again instead of using the field; GONE also removes the view's space from
     * the layout, unlike INVISIBLE.
     */
    public void hideAdvert() {
        SimpleDraweeView ivAdvertArea = findViewById(R.id.ivAdvertArea);
        ivAdvertArea.setVisibility(View.GONE);
    }

    public void displayAdvert() {
        SimpleDraweeView ivAdvertArea = findViewById(R.id.ivAdvertArea);
        ivAdvertArea.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a response shaped like {"data":{"status":..,"message":..,"sponsor_details":[..]}}
     * and turns each array element into a SponsorDetails with Gson.
     */
    public class ImageLoaderTask extends AsyncTask<Void, Void, Boolean> {
        SponsorDetails sponsorDetails;
        boolean status = false;
        String message = "";
        String responseString = "";
        Gson gson;

        public ImageLoaderTask(String response) {
            this.responseString = response;
            gson = new Gson();
            // Runs on the main thread when the task is created and clears the shared list, so
            // sponsors from an earlier response are not mixed in.
            alSponsorDetails = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A missing "data" object or "status" key throws JSONException, which returns
                // false and leads to the logo branch.
                status = new JSONObject(responseString).getJSONObject("data").getBoolean("status");
                message = new JSONObject(responseString).getJSONObject("data").getString("message");
                if (status) {
                    JSONArray jsonArray = new JSONObject(responseString).
                            getJSONObject("data").
                            getJSONArray("sponsor_details");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // If getJSONObject(i) throws partway through, the task returns false,
                            // but the entries added before that element stay in the list.
                            sponsorDetails = gson.fromJson(jsonObject.toString(), SponsorDetails.class);
                            alSponsorDetails.add(sponsorDetails);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // Returns the parsed status, so a well-formed response whose status is false also ends
            // in the logo branch.
            return status;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            if (status) {
                // A successful response with no sponsors starts no timer and leaves the area
                // unchanged; nor does one that comes once the activity is finishing. A new
                // rotation replaces the one running.
                if (alSponsorDetails != null && alSponsorDetails.size() != 0 && !isFinishing()) {
                    stopAdvert();
                    advertTimer = new Timer();
                    // A delay of 0 shows the first sponsor at once, and the task then repeats
                    // every AD_CHANGE_DURATION milliseconds on the Timer's own thread.
                    advertTimer.schedule(new AdvertTimerTask(HomeActivity.this, ivAdvertArea, alSponsorDetails), 0, Constants.AD_CHANGE_DURATION);
                }
            } else {
                // Builds a "res" URI from the drawable's resource id, which SimpleDraweeView loads
                // as a local resource, so the strip shows the app logo.
                Uri uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.ic_app_logo))
                        .build();
                ((SimpleDraweeView) findViewById(R.id.ivAdvertArea)).setImageURI(uri);
            }
        }
    }
}
