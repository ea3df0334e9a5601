/*
 * Shows the events feed as a scrolling list: once the view exists it sends the alert request, and
 * the reply comes back through onSuccess or onFailure. A good reply goes to EventAsync, which
 * parses the JSON off the main thread into the shared objects list and then, back on the main
 * thread, either attaches an AlertListAdapter or shows the no-data text. The progress dialog shown
 * before the request is dismissed on every path that ends the load. The host must be a
 * HomeActivity, whose advert starts after a good reply and stops on pause.
 */
package com.zensatra.directoryapp.screens;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.adapter.AlertListAdapter;
import com.zensatra.directoryapp.global.Api;
import com.zensatra.directoryapp.global.ApiFunctions;
import com.zensatra.directoryapp.global.DirectoryDialog;
import com.zensatra.directoryapp.global.Global;
import com.zensatra.directoryapp.listener.OnApiCallListener;
import com.zensatra.directoryapp.model.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsFragment extends Fragment implements OnApiCallListener {
    private RecyclerView rvevents;
    /**
     * Replaced by each new EventAsync and filled in its background step, so the adapter gets the
     * list built from the latest reply.
     */
    List<Event> objects = new ArrayList<>();
    TextView tvNoDataFound;
    Event event;
    AlertListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alerts, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvevents = view.findViewById(R.id.rvevents);
        tvNoDataFound = view.findViewById(R.id.tvNoDataFound);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvevents.setLayoutManager(llm);
        rvevents.setHasFixedSize(true);
        rvevents.setItemAnimator(new DefaultItemAnimator());

        // Without a network no request goes out, so only the dialog is shown and no progress
        // dialog needs dismissing.
        if (Global.isNetworkAvailable(getActivity())) {
            DirectoryDialog.showProgressDialog(getActivity(), getString(R.string.txt_loading));
            new ApiFunctions(getActivity(), this).alertService("http://directory.example/Api.php");
        } else {
            DirectoryDialog.noNetworkDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * Stops the advert that onSuccess started; the host must be a HomeActivity for this cast.
     */
    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).stopAdvert();
        super.onPause();
    }

    @Override
    public void onSuccess(int responseCode, String responseString, String requestType) {
        // Only an Api.ResponseOk code is parsed; any other code is treated like a transport
        // failure, with the body passed on as the message.
        if (responseCode == Api.ResponseOk) {
            new EventAsync(responseString).execute();
            // A fragment that has already left its activity starts no adverts.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).initializeStartAdvert("Events");
            }
        } else {
            onFailure(responseString);
        }

    }

    @Override
    public void onFailure(String errorMessage) {
        // Dismissing here covers both a failed request and a non-OK response, since onSuccess
        // forwards to this method.
        DirectoryDialog.dismissProgressDialog();
        tvNoDataFound.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the reply body off the main thread; the result is true only when the JSON parsed and
     * its status flag was true.
     */
    class EventAsync extends AsyncTask<Void, Void, Boolean> {
        boolean status = false;
        String message = "";
        String responseString = "";
        Gson gson;

        public EventAsync(String responseString) {
            this.responseString = responseString;
            gson = new Gson();
            objects = new ArrayList<>();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The reply is expected as {"data":{"status":bool,"message":string,"data":[event
                // objects]}}; a missing key throws JSONException and the task returns false.
                status = new JSONObject(responseString).getJSONObject("data").getBoolean("status");
                message = new JSONObject(responseString).getJSONObject("data").getString("message");
                if (status) {
                    JSONArray jsonArray = new JSONObject(responseString).getJSONObject("data").getJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            event = gson.fromJson(jsonObject.toString(), Event.class);
                            objects.add(event);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }


            // A parsed reply with status false gives false here, so the no-data text shows even if
            // the server sent a message.
            return status;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            DirectoryDialog.dismissProgressDialog();
            if (success) {
                // A successful but empty array still counts as no data, so the adapter is only
                // built when at least one event was parsed.
                if (objects.size() != 0) {
                    adapter = new AlertListAdapter(getActivity(), objects);
                    rvevents.setAdapter(adapter);
                } else
                    tvNoDataFound.setVisibility(View.VISIBLE);
            } else
                tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

}
