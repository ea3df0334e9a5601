/*
 * Must be hosted by HomeActivity, because onCreateView and onPause cast the activity to it.
 * onCreateView starts the page's adverts and onPause stops them, so adverts run only while the
 * fragment is in front. Subclasses change the advert page by overriding getAdvertPage.
 */
package com.zensatra.directoryapp.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.global.Constants;

/**
 * Shows the page named by the SELECTED_URL argument in a WebView, with the sponsor adverts of
 * its advert page below.
 */
public class HistoryFragment extends Fragment {

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        webView = rootView.findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The SELECTED_URL argument is required, because getArguments() is null when no arguments
        // were set.
        webView.loadUrl(getArguments().getString(Constants.SELECTED_URL));
        ((HomeActivity) getActivity()).initializeStartAdvert(getAdvertPage());
        return rootView;
    }

    String getAdvertPage() {
        return Constants.AdvertKeys.history;
    }

    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).stopAdvert();
        super.onPause();
    }
}
