/*
 * Provides the drawer's home section: four tiles that each ask the hosting HomeActivity to open a
 * drawer section, plus the advert strip for the page named "Home". onCreateView starts the advert
 * and stores the host as its OnMenuClickedListener, and onPause stops the advert timer. Both casts
 * to the host fail if any activity other than HomeActivity hosts it.
 */
package com.zensatra.directoryapp.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.listener.OnMenuClickedListener;

public class HomeFragment extends Fragment {

    LinearLayout llAboutPalanpur, llDirectory, llVisitOurSite, llSthanakvasiSamaj;
    private OnMenuClickedListener onMenuClickedListener;
    /**
     * menu and menuTitle are parallel arrays: choice i in the dialog opens menu[i].
     */
    int[] menu = {R.id.nav_directory, R.id.nav_directory};
    String[] menuTitle = {"Members", "Daughters"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        init(rootView);
        ((HomeActivity) getActivity()).initializeStartAdvert("Home");
        // Assigned after init, which works because the tile listeners read this field only when a
        // tile is clicked.
        onMenuClickedListener = (OnMenuClickedListener) getActivity();
        return rootView;
    }

    private void init(View view) {
        llAboutPalanpur = view.findViewById(R.id.llAboutPalanpur);
        llSthanakvasiSamaj = view.findViewById(R.id.llSthanakvasiSamaj);
        llDirectory = view.findViewById(R.id.llDirectory);
        llVisitOurSite = view.findViewById(R.id.llVisitOurSite);

        llAboutPalanpur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClickedListener.onMenuClicked(R.id.nav_history);
            }
        });

        llSthanakvasiSamaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClickedListener.onMenuClicked(R.id.nav_sthanakvasi);
            }
        });

        llDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClickedListener.onMenuClicked(R.id.nav_directory);
            }
        });

        llVisitOurSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClickedListener.onMenuClicked(R.id.nav_visit_our_site);
            }
        });
    }

    /**
     * Lists menuTitle as single choices with the first one checked; OK opens the menu entry at the
     * checked index, and cancel just closes the dialog.
     */
    public void AlertDialogShow() {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.txt_directory));
        b.setSingleChoiceItems(menuTitle, 0, null);
        b.setPositiveButton(getString(R.string.txt_ok), positiveListener);
        b.setNegativeButton(getString(R.string.txt_cancel), null);

        AlertDialog d = b.create();
        d.show();
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog alert = (AlertDialog) dialog;
            // Because the first row starts checked, pressing OK without touching the list opens
            // menu[0].
            int position = alert.getListView().getCheckedItemPosition();
            onMenuClickedListener.onMenuClicked(menu[position]);
        }
    };

    @Override
    public void onPause() {
        ((HomeActivity) getActivity()).stopAdvert();
        super.onPause();
    }
}
