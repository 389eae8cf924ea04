/*
 * Stand-in for the maker's ad client (com.dexati.adclient), which no registry serves. It never
 * has an ad: nothing is loaded or shown.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class InterstitialAdManager {

    public static void init(Application application) {
    }

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd(Activity activity) {
    }
}
