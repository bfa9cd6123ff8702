/*
 * Caches the five views of one main menu row so MainMenuAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MainMenuViewHolder {
    final MainMenuAdapter adapter;
    TextView titleView;
    TextView noteView;
    TextView countView;
    ImageView iconView;
    ImageView arrowView;

    MainMenuViewHolder(final MainMenuAdapter mainMenuAdapter) {
        adapter = mainMenuAdapter;
    }
}
