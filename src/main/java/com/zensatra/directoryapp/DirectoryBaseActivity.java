/*
 * Shared toolbar handling for the app's screens. A subclass calls initToolBar after
 * setContentView, which makes the layout's R.id.toolbar the support action bar. The title and
 * back-arrow helpers then act on that action bar through getSupportActionBar.
 */
package com.zensatra.directoryapp;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: the layout's Toolbar serves as the action bar.
 */
public class DirectoryBaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Shows the up arrow; up closes the screen.
     */
    public void displayBack() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports, so finishing returns to the screen
        // below in the back stack; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
