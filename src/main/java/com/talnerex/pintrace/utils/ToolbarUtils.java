/*
 * Makes the layout's R.id.toolbar the activity's action bar and gives it a back arrow that
 * finishes the activity.
 */
package com.talnerex.pintrace.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnerex.pintrace.R;

public class ToolbarUtils {

    /**
     * Makes the layout's toolbar the activity's action bar, with a back arrow that closes the
     * activity.
     */
    public static void setUpWithBack(final AppCompatActivity activity) {
        // The layout must contain R.id.toolbar. Otherwise toolbar is null and setNavigationIcon
        // throws a NullPointerException.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24px);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
