/*
 * Stand-in for the maker's ad client (com.dexati.adclient), which no registry serves. It never
 * has an ad to show.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    public static boolean shouldShowAd(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
