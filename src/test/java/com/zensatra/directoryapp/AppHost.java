/*
 * JUnit rule plus static helpers shared by the Robolectric tests. before starts an HTTP server on
 * a free loopback port and points the JVM's http.proxyHost and http.proxyPort at it, so every
 * plain-HTTP HttpURLConnection the app opens lands here whatever its host; after stops the server
 * and clears the properties. POSTs are parsed as forms, recorded and answered from answers by
 * their action field, while GETs are recorded and get a placeholder image. Tests set answers,
 * status and held before the app calls, then drive the main looper with waitFor or runFor while
 * the server thread answers.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part in the tests: starts the app as a launcher does, runs the main looper while the
 * app's background work comes in, and, as a rule, answers the app's API calls from a loopback server
 * that the app reaches through the JVM's proxy setting.
 */
public class AppHost extends ExternalResource {

    /** The answer to each action; an action without one gets status false. */
    public final Map<String, String> answers = new HashMap<>();
    /** Every POSTed form, and every GET path, in order. */
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    /**
     * GET request URIs, which through a proxy are absolute URLs with the host included. The server
     * thread writes these lists while the test thread reads them, hence copy-on-write lists.
     */
    public final List<String> gets = new CopyOnWriteArrayList<>();
    /** The HTTP status of each answer to a POST. */
    public volatile int status = 200;
    /** Each POST's answer waits until the latch held here on its arrival is released. */
    public volatile CountDownLatch held = new CountDownLatch(0);
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // The path is read relative to the working directory, so the tests must run where stubs/
        // is found.
        byte[] image = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = image;
            // The latch is read once, when the request arrives, so replacing held later neither
            // releases nor holds requests already waiting.
            CountDownLatch latch = held;
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                // Fields are split on & and then on the first = only, with the limit 2 keeping any
                // further = in the value. Every field must carry an =, as Uri.Builder writes them.
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                }
                forms.add(form);
                // The body is chosen before waiting, so answers changed while the request is held
                // do not apply to it.
                body = answers.getOrDefault(form.get("action"), "{\"data\":{\"status\":false,\"message\":\"none\"}}")
                        .getBytes(StandardCharsets.UTF_8);
                try {
                    // Blocks this server thread, so the app's request stays open until the test
                    // counts the latch down.
                    latch.await();
                } catch (InterruptedException e) {
                    // Interruption is rethrown as IOException, the only checked exception the
                    // handler may throw.
                    throw new IOException(e);
                }
            } else {
                gets.add(exchange.getRequestURI().toString());
            }
            // The chosen status applies only to POSTs; image GETs always get 200. Passing the
            // exact length sends a fixed-length body.
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? status : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The actual port, known only after binding to port 0.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        server.stop(0);
        // Cleared so that later tests in the same JVM stop routing through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The forms POSTed with this action. */
    public List<Map<String, String>> formsOf(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : forms) {
            if (action.equals(form.get("action"))) {
                found.add(form);
            }
        }
        return found;
    }

    /** Resolves the launcher activity from the manifest, as a device's launcher does, and starts it. */
    public static Activity launch() throws ClassNotFoundException {
        // Limited to this app's package, so only its own launcher activity is found.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so the manifest is expected to declare a single launcher
        // activity.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        // setup() creates, starts, post-creates, resumes and shows the activity, as a real launch
        // does.
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Robolectric records started intents instead of starting them, and this call consumes
        // one. It is null when none was recorded, which makes the next line throw
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The failure message is the class actually started, so a wrong screen shows which one
        // came up.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        // Builds the expected activity with the recorded intent, so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper, its clock included, for about this long. */
    public static void runFor(int millis) throws InterruptedException {
        // Steps of 50 ms, rounding down: 120 ms gives two steps, 100 ms in all.
        for (int i = 0; i < millis / 50; i++) {
            // idleFor advances the looper's clock and runs whatever falls due, delayed posts
            // included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives background threads such as the AsyncTask pool and the server
            // time to finish.
            Thread.sleep(50);
        }
    }

    /** Runs the main looper, its clock included, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 steps of 20 ms, about 10 s of both looper clock and wall time, stopping as
        // soon as the condition holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more, so a condition met on the last step still passes.
        assertTrue("timed out", condition.call());
    }
}
