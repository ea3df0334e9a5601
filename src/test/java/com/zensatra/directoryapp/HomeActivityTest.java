/*
 * Robolectric tests of HomeActivity's navigation: the drawer, the home tiles and the back key.
 * launch builds the activity from the manifest's launcher entry before every test. Each check
 * compares one string from shown(), built from the fragment in frame_container, the action bar
 * title and, for web sections, the URL the WebView loaded, so a wrong section, title or page fails
 * in one assertion. AppHost's rule keeps any network calls the sections make on the loopback
 * server.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.zensatra.directoryapp.screens.HomeActivity;
import com.zensatra.directoryapp.screens.HomeFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public AppHost host = new AppHost();
    private HomeActivity home;

    @Before
    public void launch() throws Exception {
        // Runs before every test, so each test starts on a freshly launched home screen.
        home = (HomeActivity) AppHost.launch();
    }

    private Fragment section() {
        // The section currently shown, found through the container that holds every section.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** What is shown: the section, its title and, for a web page, the URL its WebView loaded. */
    private String shown() {
        // Pending main-thread work runs first, so a fragment transaction from the last click has
        // committed.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById gives null in sections without a webView, which leaves out the URL part.
        WebView webView = section().getView().findViewById(R.id.webView);
        return section().getClass().getSimpleName() + " | " + home.getSupportActionBar().getTitle()
                + (webView == null ? "" : " | " + shadowOf(webView).getLastLoadedUrl());
    }

    private String select(int navId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Acts as if the item were tapped, through the drawer's menu, without opening the drawer.
        nav.getMenu().performIdentifierAction(navId, 0);
        return shown();
    }

    @Test
    public void startShowsHomeWithItsDrawerAndTiles() {
        assertEquals("HomeFragment | Home", shown());
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The nine entries are the ones selected in drawerItemsOpenTheirSections.
        assertEquals(9, nav.getMenu().size());
        for (int tile : new int[]{R.id.llAboutPalanpur, R.id.llSthanakvasiSamaj, R.id.llDirectory, R.id.llVisitOurSite}) {
            // isShown requires the tile and every one of its ancestors to be visible.
            assertTrue(section().getView().findViewById(tile).isShown());
        }
    }

    @Test
    public void drawerItemsOpenTheirSections() {
        // History, the site and Contact Us all use HistoryFragment's web view. History loads a
        // bundled asset page, and the other two load remote pages.
        assertEquals("HistoryFragment | History of Palanpur | file:///android_asset/history_palanpur.html",
                select(R.id.nav_history));
        assertEquals("HistoryFragment | Visit our site | http://www.community-directory.example/index.php",
                select(R.id.nav_visit_our_site));
        assertEquals("ContactUsFragment | Contact Us | http://www.community-directory.example/contact_us.php",
                select(R.id.nav_contact_us));
        assertEquals("AlertsFragment | Alerts", select(R.id.nav_alerts));
        assertEquals("SthanakvasiSamajFragment | Sthanakvasi Samaj", select(R.id.nav_sthanakvasi));
        assertEquals("SettingsFragment | Settings", select(R.id.nav_setting));
        assertEquals("DirectoryFragment | Directory", select(R.id.nav_directory));
        assertEquals("PanchangFragment | Panchang", select(R.id.nav_panchang));
        // Home comes last, returning to where the test started.
        assertEquals("HomeFragment | Home", select(R.id.nav_home));
    }

    @Test
    public void homeTilesAndTheDirectoryChoiceOpenWhatTheirDrawerItemsOpen() {
        // Each pair is a home tile and the drawer item it must match.
        int[][] tileToItem = {{R.id.llAboutPalanpur, R.id.nav_history}, {R.id.llSthanakvasiSamaj, R.id.nav_sthanakvasi},
                {R.id.llDirectory, R.id.nav_directory}, {R.id.llVisitOurSite, R.id.nav_visit_our_site}};
        for (int[] pair : tileToItem) {
            // The drawer result is recorded first, then Home is reopened and the tile clicked.
            // Comparing the full shown strings means the title and URL must match too.
            String viaDrawer = select(pair[1]);
            select(R.id.nav_home);
            section().getView().findViewById(pair[0]).performClick();
            assertEquals(viaDrawer, shown());
        }

        // Back on Home, AlertDialogShow opens the directory choice, and its positive button must
        // lead to the Directory section.
        select(R.id.nav_home);
        ((HomeFragment) section()).AlertDialogShow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("DirectoryFragment | Directory", shown());
    }

    @Test
    public void backClosesTheDrawerElseAsksBeforeExit() throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // The drawer slides shut as it is drawn; computeScroll is what each drawing calls.
        AppHost.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // No exit dialog yet, because back only closed the drawer. The latest dialog is null when
        // none has ever been shown.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The negative button dismisses the dialog and keeps the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming exit starts a home-category intent, which brings up the device's home screen,
        // and finishes the activity.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }
}
