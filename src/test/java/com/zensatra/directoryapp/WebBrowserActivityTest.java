/*
 * Checks that the section's tiles, the web page they open, and the advert on that page work
 * together. The tile test clicks every tile and reads the intent each one starts. It then opens
 * one page to check its title, the asset it loads, the advert request it sends, and that Up closes
 * it. The other tests build the activity straight from an intent. This shows how the page chooses
 * between loading a URL and showing text as HTML, and that adverts rotate only while the page is
 * resumed.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensatra.directoryapp.global.Constants;
import com.zensatra.directoryapp.screens.WebBrowserActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Rule
    public AppHost host = new AppHost();

    @Test
    public void tilesOpenTheirPagesWithTheirTitles() throws Exception {
        Activity home = AppHost.launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sthanakvasi, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Each tile passes its own label as the title, with a page to show.
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.llDariyapuri).getParent();
        // All seven tiles share llDariyapuri's parent, so the loop covers each one; the title must
        // equal the text of the tile's first child.
        assertEquals(7, tiles.getChildCount());
        for (int i = 0; i < tiles.getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) tiles.getChildAt(i);
            tile.performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((TextView) tile.getChildAt(0)).getText().toString(), intent.getStringExtra(Constants.TITLE));
            assertTrue(intent.getStringExtra(Constants.SELECTED_URL).length() > 0);
        }

        host.forms.clear();
        home.findViewById(R.id.llDariyapuri).performClick();
        WebBrowserActivity page = AppHost.startNext(home, WebBrowserActivity.class);
        assertEquals("Dariyapuri Sampraday", page.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/dariyapurisamaj.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        AppHost.waitFor(() -> host.formsOf("advertise_image_urls").size() == 1);
        // The page reports its title as the page_name of the advert request.
        assertEquals("Dariyapuri Sampraday", host.formsOf("advertise_image_urls").get(0).get("page_name"));

        // Up closes the page.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void advertsRotateOnlyWhileThePageIsInFront() throws Exception {
        host.answers.put("advertise_image_urls", "{\"data\":{\"status\":true,\"message\":\"\",\"sponsor_details\":[{\"id\":\"1\","
                + "\"image_url\":\"http://www.community-directory.example/images/sponsors/1.png\",\"redirect_url\":\"http://sponsor.example\"}]}}");
        // The latch is set before start, so the answer stays held until the page has been paused.
        host.held = new CountDownLatch(1);
        ActivityController<WebBrowserActivity> page = start("file:///android_asset/dariyapurisamaj.html");
        View advert = page.get().findViewById(R.id.ivAdvertArea);

        // The answer comes while the page is paused: nothing is drawn until it is in front again.
        page.pause();
        host.held.countDown();
        // One second with the answer released and the page paused must draw nothing.
        AppHost.runFor(1000);
        assertNull(advert.getTag());
        page.resume();
        AppHost.waitFor(() -> advert.getTag() != null);
    }

    private static ActivityController<WebBrowserActivity> start(String selectedUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
                .putExtra(Constants.SELECTED_URL, selectedUrl);
        // setup() takes the activity through create, start and resume, so it is in front when
        // returned.
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup();
    }

    /**
     * Opens the page for a value and returns its WebView's shadow, which records what was loaded.
     */
    private static ShadowWebView open(String selectedUrl) {
        WebBrowserActivity page = start(selectedUrl).get();
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @Test
    public void urlsAreLoadedAndAnythingElseIsShownAsHtml() {
        assertEquals("https://site.example/a", open("https://site.example/a").getLastLoadedUrl());
        assertEquals("http://www.site.example", open("www.site.example").getLastLoadedUrl());
        assertEquals("<p>Hello</p>", open("<p>Hello</p>").getLastLoadDataWithBaseURL().data);
    }
}
