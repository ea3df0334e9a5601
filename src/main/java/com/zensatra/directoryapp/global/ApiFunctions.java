/*
 * Sends form-encoded POST requests to the API. Each public service method names an action and its
 * fields, and call packs them into an ApiCallTask whose doInBackground runs the HTTP exchange on
 * AsyncTask's shared thread pool, so several calls can run at once. onPostExecute then reports on
 * the main thread. onSuccess carries the HTTP status, the body and the action, so one listener can
 * tell calls apart, while onFailure carries only the exception text. The listener is fixed at
 * construction and shared by every call made through the instance.
 */
package com.zensatra.directoryapp.global;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.zensatra.directoryapp.global.Constants.ApiKey;
import com.zensatra.directoryapp.listener.OnApiCallListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the community API: each service POSTs its form fields, with the action, to the URL given,
 * off the main thread, and hands the answer to the listener on the main thread.
 */
public class ApiFunctions {

    OnApiCallListener listener;

    /**
     * For an activity that is its own listener.
     */
    public ApiFunctions(Activity mActivity) {
        // The activity must implement OnApiCallListener, or this cast throws ClassCastException.
        this(mActivity, (OnApiCallListener) mActivity);
    }

    public ApiFunctions(Activity mActivity, OnApiCallListener listener) {
        // The activity itself is not kept; only the listener receives results.
        this.listener = listener;
    }

    public void alertService(String url) {
        call(url, Api.ActionAlerts);
    }

    public void directoryListService(String url, String name, String mobile, String city) {
        call(url, Api.ActionDirectory, ApiKey.name, name, ApiKey.mobile, mobile, ApiKey.city, city);
    }

    public void directorySubListService(String url, String parent_id) {
        call(url, Api.ActionSubDirectory, ApiKey.parent_id, parent_id);
    }

    public void advertUrlService(String url, String page_name) {
        call(url, Api.ActionAdvertUrls, ApiKey.page_name, page_name);
    }

    /**
     * Posts the action with the fields (names and values, alternating) on the thread pool.
     */
    private void call(String url, String action, String... fields) {
        // THREAD_POOL_EXECUTOR is used instead of execute(), whose default serial executor would
        // queue each call behind the one before it.
        new ApiCallTask(url, action, fields).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ApiCallTask extends AsyncTask<Void, Void, Boolean> {
        String url;
        String action;
        String[] fields;
        int statusCode;
        /**
         * Starts empty, so a response with no body stream still reaches onSuccess as an empty
         * string.
         */
        String response = "";

        ApiCallTask(String url, String action, String... fields) {
            this.url = url;
            this.action = action;
            this.fields = fields;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Uri.Builder form = new Uri.Builder().appendQueryParameter(ApiKey.action, action);
            // Fields are read two at a time, so they must come in name and value pairs; an odd
            // count throws ArrayIndexOutOfBoundsException on the unpaired name.
            // directoryListService's six strings become the name, mobile and city fields.
            for (int i = 0; i < fields.length; i += 2) {
                form.appendQueryParameter(fields[i], fields[i + 1]);
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(Api.ConnectionTimeout);
                connection.setReadTimeout(Api.ConnectionSoTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                // Uri.Builder has already percent-encoded the query as a=b&c=d. It is never null
                // here because the action parameter is always appended first.
                out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
                out.close();
                statusCode = connection.getResponseCode();
                // A status of 400 or more is read from the error stream, which can be null. A 500
                // answer therefore still counts as success and reaches onSuccess with its status,
                // leaving the listener to judge it.
                InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    response = body.toString("UTF-8");
                }
                // true means only that the exchange finished, whatever the status.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // The exception text becomes the message passed to onFailure.
                response = e.toString();
                return false;
            } finally {
                if (connection != null) {
                    // Runs on success and failure alike, after the body has been read.
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // onPostExecute runs on the main thread, so listeners may update views directly.
            if (success) {
                listener.onSuccess(statusCode, response, action);
            } else {
                listener.onFailure(response);
            }
        }
    }
}
