/*
 * Single-choice base for picker adapters. A click checks the radio in the clicked row and
 * remembers its position, and the positive button passes that position, or null when nothing is
 * chosen, to the listener. Each row must hold a RadioButton with the id control.
 */
package com.talnerex.pintrace.ui.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.talnerex.pintrace.R;

public abstract class SpinnerAdapterSingle extends SpinnerAdapter {

    /**
     * Null means nothing is selected.
     */
    protected Integer selectedPosition;

    private OnSingleItemSelectedListener listener;
    /**
     * The radio last checked by onItemClick, unchecked on the next click.
     */
    private CompoundButton selectedButton;

    public SpinnerAdapterSingle(OnSingleItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedButton != null) {
            selectedButton.setChecked(false);
            selectedButton = null;
        }

        RadioButton radio = (RadioButton) view.findViewById(R.id.control);

        // Clicking the same row again finds its radio already unchecked above, so it is selected
        // again. The else branch runs only when the radio was checked by other code, such as a
        // subclass's getView.
        if (!radio.isChecked()) {
            selectedPosition = position;
            selectedButton = radio;
            selectedButton.setChecked(true);
        } else {
            selectedPosition = null;
        }
    }

    @Override
    public void onPositiveClick() {
        if (listener != null) {
            // Passes null when the selection was cleared.
            listener.onItemSelected(selectedPosition);
        }
    }

    @Override
    public void onNegativeClick() {

    }

    /**
     * Changes only the stored position and checks no button.
     */
    public void setSelected(int position) {
        selectedPosition = position;
    }
}
