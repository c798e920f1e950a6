/*
 * Contract for adapters shown inside a MaterialDialog picker: text filtering, the hosting dialog,
 * item clicks and the positive and negative buttons.
 */
package com.talnerex.pintrace.ui.spinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class SpinnerAdapter extends BaseAdapter {

    public abstract void filter(String filterString);

    public abstract void setDialog(MaterialDialog dialog);

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract void onPositiveClick();

    public abstract void onNegativeClick();
}
