/*
 * Reuses HistoryFragment's web view as it is and overrides only the advert page key that
 * onCreateView passes to HomeActivity.
 */
package com.zensatra.directoryapp.screens;

import com.zensatra.directoryapp.global.Constants;

/**
 * The contact page, shown as HistoryFragment shows its page, with the Contact Us adverts.
 */
public class ContactUsFragment extends HistoryFragment {

    @Override
    String getAdvertPage() {
        return Constants.AdvertKeys.contact_us;
    }
}
