/*
 * Checks the home page's sponsor advert from start to stop. The test sets an answer for
 * advertise_image_urls, launches the app and reads the advert's state: its tag is the redirect URL
 * of the sponsor drawn, and Fresco's memory cache shows which image was decoded. Navigation
 * between sections and the host's held latches then release answers in a chosen order. After each
 * release the test checks that rotation starts only while the section is in front and stops once
 * it leaves.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SponsorAdvertTest {

    /**
     * Both patterns take a sponsor id, so id 1 gives ".../sponsors/1.png" and ".../sponsors/1".
     */
    private static final String SPONSOR = "http://www.community-directory.example/images/sponsors/%d.png";
    private static final String REDIRECT = "http://www.community-directory.example/sponsors/%d";

    @Rule
    public AppHost host = new AppHost();

    /**
     * A URL found in the bitmap memory cache is taken as the one Fresco decoded for display.
     */
    private static boolean shown(String url) {
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
    }

    @Test
    public void homeSponsorsRotateInTheAdvertAreaAndOpenOnTap() throws Exception {
        host.answers.put("advertise_image_urls", "{\"data\":{\"status\":true,\"message\":\"\",\"sponsor_details\":["
                + "{\"id\":\"1\",\"image_url\":\"" + String.format(SPONSOR, 1) + "\",\"redirect_url\":\"" + String.format(REDIRECT, 1) + "\"},"
                + "{\"id\":\"2\",\"image_url\":\"" + String.format(SPONSOR, 2) + "\",\"redirect_url\":\"" + String.format(REDIRECT, 2) + "\"}]}}");
        Activity home = AppHost.launch();
        SimpleDraweeView advert = home.findViewById(R.id.ivAdvertArea);
        AppHost.waitFor(() -> advert.getTag() != null && advert.getHierarchy().hasImage());
        // The first recorded request must name the page it came from.
        assertEquals("Home", host.formsOf("advertise_image_urls").get(0).get("page_name"));

        // The sponsor shown is the one the tap opens, and it turns with the flip animation.
        int sponsor = advert.getTag().equals(String.format(REDIRECT, 1)) ? 1 : 2;
        // If the tag matched neither redirect URL, sponsor falls to 2 and this fails, so the tag
        // must be one of the two.
        assertEquals(String.format(REDIRECT, sponsor), advert.getTag());
        assertTrue(shown(String.format(SPONSOR, sponsor)));
        // Rotation around Y is the flip animation; it must pass zero before the tap.
        AppHost.waitFor(() -> advert.getRotationY() > 0);
        advert.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(String.format(REDIRECT, sponsor), opened.getDataString());

        // Every 5 s a sponsor is drawn again, until the section's onPause stops the rotation, even
        // when two answers came in for one section (Home opened twice before either answer).
        advert.setTag(null);
        // Clearing the tag and waiting for it to be set again proves the timer draws again.
        AppHost.waitFor(() -> advert.getTag() != null);
        NavigationView nav = home.findViewById(R.id.nav_view);
        CountDownLatch first = new CountDownLatch(1);
        host.held = first;
        for (int i = 0; i < 2; i++) {
            nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.waitFor(() -> host.formsOf("advertise_image_urls").size() == 2);
        host.held = new CountDownLatch(1);
        advert.setTag(null);
        first.countDown();
        AppHost.waitFor(() -> host.formsOf("advertise_image_urls").size() == 3 && advert.getTag() != null);
        advert.setTag(null);
        host.held.countDown();
        AppHost.waitFor(() -> advert.getTag() != null);
        AppHost.runFor(1000);
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        advert.setTag(null);
        // Six seconds passes the 5 s interval, so a rotation left by either answer would set the
        // tag again.
        AppHost.runFor(6000);
        assertEquals(null, advert.getTag());

        // An answer that comes once the activity is finishing starts no rotation.
        host.held = new CountDownLatch(1);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        home.finish();
        host.held.countDown();
        // A fourth recorded request shows the late call was made, so the null tag after it is not
        // an answer that never came.
        AppHost.waitFor(() -> host.formsOf("advertise_image_urls").size() == 4);
        AppHost.runFor(1000);
        assertEquals(null, advert.getTag());
    }

    /**
     * No answer is set here; the advert must show the app logo, named by a res: URI built from its
     * drawable id, and have no tag to open.
     */
    @Test
    public void statusFalseShowsTheAppLogo() throws Exception {
        Activity home = AppHost.launch();
        SimpleDraweeView advert = home.findViewById(R.id.ivAdvertArea);
        AppHost.waitFor(() -> advert.getHierarchy().hasImage());
        assertTrue(shown("res:/" + R.drawable.ic_app_logo));
        assertEquals(null, advert.getTag());
    }
}
