package com.talnerex.pintrace.ui.spinner;

import android.support.annotation.Nullable;

/**
 * onPositiveClick in SpinnerAdapterSingle calls this.
 */
public interface OnSingleItemSelectedListener {

    /**
     * @param position NULL if the position has been deselected, an Integer containing the selected position otherwise
     */
    void onItemSelected(@Nullable Integer position);
}
