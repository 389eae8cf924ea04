/*
 * Stand-in for the maker's promo strip (com.dexati.adclient), which no registry serves. It shows
 * the first items it is given, each its icon and title; nothing is loaded and no click is tracked.
 */
package com.dexati.adclient;

import android.app.Application;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromoAds {

    public static void show(Application application, LinearLayout layout, int count, String[] keys,
                            String[] titles, String[] packages, Integer[] drawableIds) {
        layout.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout item = new LinearLayout(layout.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(layout.getContext());
            icon.setImageResource(drawableIds[i]);
            TextView title = new TextView(layout.getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            item.addView(icon);
            item.addView(title);
            layout.addView(item, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
