/*
 * Lists directory members returned by one of two requests, chosen by the launching intent: a name,
 * mobile and city search, or the members under one parent id. onCreate sends the request, the
 * reply arrives in onSuccess or onFailure, and DirectoryListTask parses it off the main thread
 * into members, tagging each as parent or child. Its onPostExecute then attaches a
 * DirectoryListAdapter and toggles the no-data text. The progress dialog shown before the request
 * is dismissed on every ending path.
 */
package com.zensatra.directoryapp.screens;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zensatra.directoryapp.DirectoryBaseActivity;
import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.adapter.DirectoryListAdapter;
import com.zensatra.directoryapp.customui.DividerItemDecoration;
import com.zensatra.directoryapp.global.Api;
import com.zensatra.directoryapp.global.ApiFunctions;
import com.zensatra.directoryapp.global.DirectoryDialog;
import com.zensatra.directoryapp.global.Global;
import com.zensatra.directoryapp.listener.OnApiCallListener;
import com.zensatra.directoryapp.model.MembersInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryListActivity extends DirectoryBaseActivity implements OnApiCallListener {

	private RecyclerView rvDirectoryList;
	private List<MembersInfo> members;
	private DirectoryListAdapter dlAdapter;
	private TextView tvNoDataFound;
	
	/**
	 * Kept as a field because DirectoryListTask reads it again to decide how to tag each parsed
	 * member.
	 */
	private Bundle bundle;
	private String name = "";
	private String mobile = "";
	private String city = "";
	private String parent_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_directory_list);
		initToolBar();
		setToolbarTitle(getString(R.string.txt_members));
		displayBack();

		bundle = getIntent().getExtras();
		if(bundle != null){

			// If both keys are present the search extras win and the parent id is ignored.
			if(bundle.containsKey("INTENT_NAME")){
				name = bundle.getString("INTENT_NAME");
				mobile = bundle.getString("INTENT_MOBILE");
				city = bundle.getString("INTENT_CITY");

			} else if(bundle.containsKey("INTENT_PARENTID")){
				parent_id = bundle.getString("INTENT_PARENTID");
			}
		}
		init();
		
		LinearLayoutManager llm = new LinearLayoutManager(this);
		rvDirectoryList.setLayoutManager(llm);        
		rvDirectoryList.setHasFixedSize(true);
		rvDirectoryList.addItemDecoration(new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL, android.R.color.black));
		
		ApiFunctions apiFunctions = new ApiFunctions(this);
		
		// With neither key present no request is sent and no progress dialog is shown, leaving the
		// list empty.
		if (Global.isNetworkAvailable(this))
		{
			if(bundle.containsKey("INTENT_NAME")){
				DirectoryDialog.showProgressDialog(this, getString(R.string.txt_loading));
				apiFunctions.directoryListService("http://directory.example/Api.php", name, mobile, city);

			} else if(bundle.containsKey("INTENT_PARENTID")){
				DirectoryDialog.showProgressDialog(this, getString(R.string.txt_loading));
				apiFunctions.directorySubListService("http://directory.example/Api.php", parent_id);
			}

		} else {
			DirectoryDialog.noNetworkDialog(DirectoryListActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	}

	private void initializeData() {
	}

	private void init() {
		rvDirectoryList = findViewById(R.id.rvDirectoryList);
		tvNoDataFound = findViewById(R.id.tvNoDataFound);
	}

	@Override
	public void onSuccess(int responseCode, String responseString,
			String requestType) {
		// Only Api.ResponseOk is parsed; other codes go to onFailure with the body as the message.
		if (responseCode == Api.ResponseOk) {
			new DirectoryListTask(responseString).execute();
		} else {
			onFailure(responseString);
		}
	}

	@Override
	public void onFailure(String errorMessage) {
		DirectoryDialog.dismissProgressDialog();
		tvNoDataFound.setVisibility(View.VISIBLE);
	}

	public class DirectoryListTask extends AsyncTask<Void, Void, Boolean> {

		boolean status = false;
		String message = "";
		String responseString = "";
		Gson gson;

		DirectoryListTask(String responseString){
			this.responseString = responseString;
			gson = new Gson();
			// Each task replaces members, so a new reply never appends to an older list.
			members = new ArrayList<MembersInfo>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				// The reply is expected as
				// {"data":{"status":bool,"message":string,"MembersInfo":[member objects]}}; a
				// missing key throws JSONException and the task returns false.
				status = new JSONObject(responseString).getJSONObject("data")
						.getBoolean("status");
				message = new JSONObject(responseString)
						.getJSONObject("data").getString("message");

				if (status) {
					JSONArray jsonArray = new JSONObject(responseString)
							.getJSONObject("data").getJSONArray("MembersInfo");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							MembersInfo member = gson.fromJson(
									jsonObject.toString(), MembersInfo.class);
							// Same precedence as onCreate: a name-search launch tags every member
							// parent, a parent-id launch tags them child, so a reply of three
							// members from a search yields three parent entries.
							if(bundle.containsKey("INTENT_NAME")){
								member.type ="parent";
							} else if(bundle.containsKey("INTENT_PARENTID")){
								member.type ="child";
							}
							members.add(member);
						}
					}

				} 

			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

			// A parsed reply with status false returns false, which onPostExecute shows as no
			// data.
			return status;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			DirectoryDialog.dismissProgressDialog();
			if (success) {
				// The adapter is attached even for an empty list; the no-data text is then shown
				// or hidden by the member count.
				dlAdapter = new DirectoryListAdapter(DirectoryListActivity.this, members);
				rvDirectoryList.setAdapter(dlAdapter);

				if(members.size() < 1){
					tvNoDataFound.setVisibility(View.VISIBLE);
				} else {
					tvNoDataFound.setVisibility(View.GONE);
				}
			} else {
				tvNoDataFound.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
}
