/*
 * Shows a menu of seven tiles, each opening WebBrowserActivity with a "TITLE" and a
 * "SELECTED_URL". Some tiles load pages bundled in the app's assets and others load web pages.
 * Like the home section, it starts the host's advert strip under its own page name when its view
 * is created and stops the advert timer on pause. It must therefore be hosted by HomeActivity,
 * since both casts to it would otherwise fail.
 */
package com.zensatra.directoryapp.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensatra.directoryapp.R;

public class SthanakvasiSamajFragment extends Fragment {

    /**
     * llSthanakvasiSamaj is looked up in this fragment's own layout, so it is a different view
     * from the home layout's tile with the same id.
     */
    LinearLayout llSthanakvasiSamaj, llDariyapuri, llUpashrayDetails, llJainFest, llJainRecipes, llJainEvents, llCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sthanakvasi_samaj, container, false);
        init(rootView);
        ((HomeActivity) getActivity()).initializeStartAdvert("Dariyapuri Sampraday");
        return rootView;
    }

    private void init(View view) {
        // Every one of the seven ids must exist in fragment_sthanakvasi_samaj; a missing id
        // returns null, and the setOnClickListener call on it throws.
        llDariyapuri = view.findViewById(R.id.llDariyapuri);
        llJainFest = view.findViewById(R.id.llJainFest);
        llJainEvents = view.findViewById(R.id.llJainEvents);
        llCalendar = view.findViewById(R.id.llCalendar);
        llSthanakvasiSamaj = view.findViewById(R.id.llSthanakvasiSamaj);
        llUpashrayDetails = view.findViewById(R.id.llUpashrayDetails);
        llJainRecipes = view.findViewById(R.id.llJainRecipes);
        llDariyapuri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_dariyapuri_sampraday));
                intent.putExtra("SELECTED_URL",
                        "file:///android_asset/dariyapurisamaj.html");
                startActivity(intent);
            }

        });
        llJainFest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_jain_festival));
                intent.putExtra("SELECTED_URL",
                        "file:///android_asset/jainevents.html");
                startActivity(intent);
            }
        });
        // Unlike the festival tile above, which opens a bundled page, this one loads an external
        // events page.
        llJainEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_global_event));
                intent.putExtra("SELECTED_URL",
                        "http://www.jainworld.com/society/jainevents/GJE2011/jainevents.asp");
                startActivity(intent);
            }
        });
        llCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_jain_calendar));
                intent.putExtra("SELECTED_URL",
                        "http://www.jainworld.com/societies/jain_calender.asp");
                startActivity(intent);
            }
        });
        llSthanakvasiSamaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_sthanakvasi_samaj));
                intent.putExtra("SELECTED_URL",
                        "file:///android_asset/sthanakvasi.html");
                startActivity(intent);
            }
        });
        // This content is served from the directory's own site rather than from an asset, so it
        // can change without an app update.
        llUpashrayDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_upashray_details));
                intent.putExtra("SELECTED_URL",
                        "http://www.community-directory.example/upashray_details.php");
                startActivity(intent);
            }
        });
        llJainRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("TITLE", getString(R.string.txt_jain_recipes));
                intent.putExtra("SELECTED_URL",
                        "http://www.jainworld.com/jainfoodrecipes/index.asp");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).stopAdvert();
        super.onPause();
    }
}
