/*
 * A static section that inflates fragment_settings with no logic of its own. attachToRoot is false
 * because the fragment manager adds the view to its container.
 */
package com.zensatra.directoryapp.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensatra.directoryapp.R;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }
}
