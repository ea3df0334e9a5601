/*
 * Collects name, mobile and city search terms and opens DirectoryListActivity with them as extras,
 * either from the search button or from the keyboard action on the mobile field. Both paths build
 * the same intent and apply the shared activity transition. The hosting activity must be a
 * HomeActivity, whose advert starts when the view is created and stops on pause.
 */
package com.zensatra.directoryapp.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.global.Global;

public class DirectoryFragment extends Fragment implements View.OnClickListener                                                            
{
	private EditText edName, edMobile, edCity;
	private Button btnSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_directory, container, false);
		init(rootView);
		((HomeActivity) getActivity()).initializeStartAdvert("Member Search");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void init(View view) {
		btnSearch = view.findViewById(R.id.btnSearch);
		edName = view.findViewById(R.id.edName);
		edCity = view.findViewById(R.id.edCity);
		edMobile = view.findViewById(R.id.edMobile);
		edMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts the search IME action or IME_NULL, which a hardware Enter key sends;
				// returning false lets other actions keep their default handling.
				if (actionId == R.id.action_search
						|| actionId == EditorInfo.IME_NULL) {
					Intent intent = new Intent(getActivity(), DirectoryListActivity.class);
					// These extra keys must match the ones DirectoryListActivity checks;
					// INTENT_NAME is present even when empty, which selects the name search there.
					intent.putExtra("INTENT_NAME", edName.getText().toString());
					intent.putExtra("INTENT_MOBILE", edMobile.getText().toString());
					intent.putExtra("INTENT_CITY", edCity.getText().toString());
					startActivity(intent);
					Global.activityTransition(getActivity());
					handled = true;
				}
				return handled;
			}                          
		});
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), DirectoryListActivity.class);
		intent.putExtra("INTENT_NAME", edName.getText().toString());
		intent.putExtra("INTENT_MOBILE", edMobile.getText().toString());
		intent.putExtra("INTENT_CITY", edCity.getText().toString());
		startActivity(intent);
		Global.activityTransition(getActivity());
	}
	/**
	 * Stops the advert started in onCreateView.
	 */
	@Override
	public void onPause() {
		((HomeActivity)getActivity()).stopAdvert();
		super.onPause();
	}
}
