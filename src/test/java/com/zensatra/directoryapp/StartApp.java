/*
 * Launches the app the way a device would and lets the main looper run until the home advert has
 * an image. It then prints the action bar title and the class of the fragment in the frame
 * container, and draws the whole window into a PNG under target/.
 */
package com.zensatra.directoryapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device's launcher does, with Robolectric as the host. Not part of the test
 * run: the README's start command runs it with the API stand-in from stubs/ behind the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();

        // Let the main looper run until the first answer, the home page's sponsor advert, is shown.
        SimpleDraweeView advert = activity.findViewById(R.id.ivAdvertArea);
        AppHost.waitFor(() -> advert.getHierarchy().hasImage());
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Section: " + ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame_container).getClass().getSimpleName());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view, so the whole window is drawn, not only the
        // content area.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades an image in from its first drawing on: draw once, let the fade run, draw again.
        window.draw(new Canvas(bitmap));
        // Advancing the main looper's clock by one second lets the fade finish before the second
        // draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
