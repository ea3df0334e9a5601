/*
 * Shows a web address, local file or raw HTML passed in the launching intent inside a WebView
 * under a titled toolbar, and rotates sponsor adverts in a strip below it. After starting the page
 * load, init requests the advert list for page_name, and the reply reaches onSuccess, which hands
 * it to ImageLoaderTask to parse off the main thread into alSponsorDetails. The task's
 * onPostExecute starts the advert timer only if the activity is resumed; otherwise onResume starts
 * it from the kept list, and onPause cancels it. Because startAdvert always stops the old timer
 * first, at most one rotation runs. A false status or unreadable reply puts the app logo in the
 * strip instead.
 */
package com.zensatra.directoryapp.screens;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zensatra.directoryapp.DirectoryBaseActivity;
import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.global.AdvertTimerTask;
import com.zensatra.directoryapp.global.Api;
import com.zensatra.directoryapp.global.ApiFunctions;
import com.zensatra.directoryapp.global.Constants;
import com.zensatra.directoryapp.listener.OnApiCallListener;
import com.zensatra.directoryapp.model.SponsorDetails;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowserActivity extends DirectoryBaseActivity implements OnApiCallListener
{
    /**
     * Both default to empty, so with no extras url falls to the raw-HTML branch of init and the
     * toolbar gets an empty title.
     */
    String url = "", title = "";
    WebView webView;
    MyWebClient myWebClient;
    SimpleDraweeView ivAdvertArea;
    /**
     * Each new ImageLoaderTask replaces this list on the main thread, and its doInBackground then
     * fills the new list.
     */
    ArrayList<SponsorDetails> alSponsorDetails = new ArrayList<>();
    Bundle bundle;
    /**
     * Sent with the advert request to advertUrlService.
     */
    String page_name = "Dariyapuri Sampraday";
    /**
     * Non-null only while a rotation is scheduled; stopAdvert resets it.
     */
    Timer advertTimer;

    // Reads the optional SELECTED_URL and TITLE intent extras
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser_title);
        initToolBar();

        ivAdvertArea = findViewById(R.id.ivAdvertArea);

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("SELECTED_URL")) {
                url = bundle.getString("SELECTED_URL");
            }
            if (bundle.containsKey("TITLE")) {
                title = bundle.getString("TITLE");
            }
        }
        // init reads url, so the extras must be read before it runs.
        init();
        displayBack();
        setToolbarTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        myWebClient = new MyWebClient();
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(myWebClient);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(0);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else if (url.startsWith("www")) {
            webView.loadUrl("http://" + url);
        } else if (url.startsWith("file:///")) {
            webView.loadUrl(url);
        } else {
            // Anything else is treated as raw HTML content
            webView.getSettings().setMinimumFontSize(20);
            webView.loadDataWithBaseURL(null, url, "text/html", null, null);
        }
        // This activity is passed in as the listener, so the reply arrives through onSuccess or
        // onFailure.
        new ApiFunctions(this, this).advertUrlService("http://directory.example/Api.php", page_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again the rotation that onPause stopped, or that an answer left while paused.
        if (alSponsorDetails.size() != 0) {
            startAdvert();
        }
    }

    public void refreshClick(View v) {

    }

    @Override
    public void onSuccess(int responseCode, String response, String requestType) {
        // Other response codes are ignored, leaving the advert strip as laid out.
        if (responseCode == Api.ResponseOk) {
            // The thread pool lets parsing run without queuing behind other AsyncTasks on the
            // default serial executor.
            new ImageLoaderTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onPause() {
        // Only the timer is cancelled; the sponsor list is kept so onResume can restart the
        // rotation.
        stopAdvert();
        super.onPause();
    }

    /**
     * A new rotation replaces the one running.
     */
    private void startAdvert() {
        stopAdvert();
        advertTimer = new Timer();
        // Delay 0 shows the first advert at once, then it changes every AD_CHANGE_DURATION
        // milliseconds.
        advertTimer.schedule(new AdvertTimerTask(this, ivAdvertArea, alSponsorDetails), 0, Constants.AD_CHANGE_DURATION);
    }

    private void stopAdvert() {
        if (advertTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startAdvert makes
            // a new one.
            advertTimer.cancel();
            advertTimer = null;
        }
    }

    public class ImageLoaderTask extends AsyncTask<Void, Void, Boolean> {
        boolean status = false;
        String message = "";
        Gson gson;

        SponsorDetails sponsorDetails;
        String responseString = "";

        public ImageLoaderTask(String response) {
            responseString = response;
            gson = new Gson();
            // Clearing here, before doInBackground runs, keeps sponsors from an earlier reply from
            // mixing with the new ones.
            alSponsorDetails = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(final Void... taskParams) {
            try {
                // A missing data, status or message key throws JSONException, which makes the task
                // return false and show the logo.
                status = new JSONObject(responseString).getJSONObject("data")
                        .getBoolean("status");

                message = new JSONObject(responseString).getJSONObject("data")
                        .getString("message");
                if (status) {
                    JSONArray jsonArray = new JSONObject(responseString).getJSONObject("data")
                                                                       .getJSONArray("sponsor_details");

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each array element becomes one SponsorDetails through Gson, and the
                            // array order is kept.
                            sponsorDetails = gson.fromJson(jsonObject.toString(), SponsorDetails.class);
                            alSponsorDetails.add(sponsorDetails);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // A well-formed reply with status false also yields false, so it takes the logo path
            // too.
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A reply with status true and an empty sponsor_details array returns true but leaves
            // the list empty, so neither a rotation nor the logo is shown.
            if (result) {
                // Only a page in front rotates adverts; onResume starts them otherwise.
                if (alSponsorDetails != null && alSponsorDetails.size() != 0
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    startAdvert();
                }
            }
            else {
                // Fall back to the app logo when no adverts are available
                Uri imageUri = new Uri.Builder().scheme("res")
                                                .path(String.valueOf(R.drawable.ic_app_logo)).build();

                // Looks up the same view the field already holds.
                SimpleDraweeView ivAdvertArea = findViewById(R.id.ivAdvertArea);
                ivAdvertArea.setImageURI(imageUri);
            }
        }
    }


    /**
     * Each override only calls super. Setting any client keeps link clicks inside this WebView
     * instead of opening an external browser.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

}
