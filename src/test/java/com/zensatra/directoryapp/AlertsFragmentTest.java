/*
 * Robolectric checks of the Alerts section through the real app. Each test launches the launcher
 * activity, picks Alerts in the navigation drawer and lets AppHost's loopback server answer the
 * alerts POST. The tests cover a filled list, the empty and failure cases, an answer that arrives
 * after the user has left, and the offline path. Answers are set on host before openAlerts,
 * because the request goes out as the section opens.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertsFragmentTest {

    @Rule
    public AppHost host = new AppHost();

    private Activity openAlerts() throws Exception {
        Activity home = AppHost.launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alerts, 0);
        // Runs the queued main-thread work, so the fragment transaction started by the menu item
        // commits and the section's views exist.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void alertsAreListedWithTitleAndDetails() throws Exception {
        // Two alerts, and only the second one has a date; status and list are nested under data.
        host.answers.put("alerts", "{\"data\":{\"status\":true,\"message\":\"\",\"data\":["
                + "{\"id\":\"1\",\"title\":\"Annual meeting\",\"details\":\"Sunday at 10 am\"},"
                + "{\"id\":\"2\",\"title\":\"Directory update\",\"details\":\"Send your changes\",\"date\":\"02/01/2027\"}]}}");
        Activity home = openAlerts();
        RecyclerView list = home.findViewById(R.id.rvevents);
        // The request and its answer run on background threads, so the test keeps running the
        // looper until the second row is bound.
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Directory update", ((TextView) row.findViewById(R.id.tveventname)).getText().toString());
        assertEquals("Send your changes", ((TextView) row.findViewById(R.id.tveventdesc)).getText().toString());
        assertEquals("02/01/2027", ((TextView) row.findViewById(R.id.tveventtime)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tvNoDataFound).getVisibility());
        // The progress dialog shown while loading must be closed once the list arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusFalseOrNoAlertsShowNoData() throws Exception {
        // A false status and a true status with an empty list must both reveal tvNoDataFound. Each
        // pass launches a fresh activity and posts again.
        for (String answer : new String[]{"{\"data\":{\"status\":false,\"message\":\"No data found\"}}",
                "{\"data\":{\"status\":true,\"message\":\"\",\"data\":[]}}"}) {
            host.answers.put("alerts", answer);
            View noData = openAlerts().findViewById(R.id.tvNoDataFound);
            AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        }
        // A server error closes the progress dialog and shows the same.
        host.status = 500;
        View noData = openAlerts().findViewById(R.id.tvNoDataFound);
        AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAnswerAfterLeavingAlertsStartsNoAdvertsForThem() throws Exception {
        // A latch of one makes the server hold every POST's answer until the test counts it down.
        host.held = new CountDownLatch(1);
        Activity home = openAlerts();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        // Commits the switch to Home while the alerts answer is still held.
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the held answers, so the alerts answer now reaches a fragment that is no longer
        // shown.
        host.held.countDown();
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Every advert request made must be for the Home page. One for another page would mean the
        // late answer started adverts for a screen already left. The loop passes trivially when no
        // advert form was posted.
        for (Map<String, String> form : host.formsOf("advertise_image_urls")) {
            assertEquals("Home", form.get("page_name"));
        }
    }

    @Test
    public void noNetworkShowsTheDialogAndAsksNothing() throws Exception {
        // Clearing the active network makes the connectivity check report offline before the
        // section opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openAlerts();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please check your internet connection and try again.", message.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No alerts form reached the server, so the offline path asked for nothing.
        assertTrue(host.formsOf("alerts").isEmpty());
    }
}
