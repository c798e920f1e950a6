/*
 * Country picker adapter for a list shown in a MaterialDialog. filter narrows the shown rows by a
 * case-insensitive name substring, getView draws each row with its radio checked when its code
 * matches selectedCountry, and onItemClick stores the picked country, tells the listener and
 * dismisses the dialog. setDialog must be called before any item click, because onItemClick
 * dismisses the stored dialog.
 */
package com.talnerex.pintrace.ui.spinner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.R;
import com.talnerex.pintrace.country.Country;

import java.util.LinkedList;
import java.util.List;

public class CountriesAdapter extends SpinnerAdapterSingle {

    private List<Country> countries;
    /**
     * The rows on show; it is the same list object as countries until a non-empty filter builds a
     * new one.
     */
    private List<Country> filteredCountries;
    private LayoutInflater inflater;
    /**
     * Compared by code, not by identity, so a selection still matches after filtering.
     */
    private Country selectedCountry;
    private OnCountrySelectedListener listener;
    private MaterialDialog dialog;

    public CountriesAdapter(Context context, List<Country> countries, OnCountrySelectedListener listener) {
        // The base listener is null, so onPositiveClick reports nothing; the choice goes out
        // through this class's own listener instead.
        super(null);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countries = countries;
        this.filteredCountries = countries;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredCountries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so it changes when the filter changes.
        return position;
    }

    @Override
    public boolean isEmpty() {
        return filteredCountries.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Country country = (Country) getItem(position);

        ViewHolderItem viewHolder;
        // Reuses a row only if it carries this adapter's holder; any other view is replaced by a
        // fresh row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderItem)) {
            convertView = inflater.inflate(R.layout.list_item_radio, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.buttonView = (CompoundButton) convertView.findViewById(R.id.control);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // A reused row may still be checked from its last country.
        viewHolder.buttonView.setChecked(false);
        viewHolder.textView.setText(country.getName());

        if (selectedCountry != null && selectedCountry.getCode().equals(country.getCode())) {
            viewHolder.buttonView.setChecked(true);
        } else {
            viewHolder.buttonView.setChecked(false);
        }

        return convertView;
    }

    public void setSelectedCountry(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    @Override
    public void filter(String filterString) {
        if (TextUtils.isEmpty(filterString)) {
            // Null or empty text shows the full list again.
            filteredCountries = countries;
        } else {
            // Both sides are lowercased with the default locale, so "FR" matches "France".
            filterString = filterString.toLowerCase();
            filteredCountries = new LinkedList<>();

            for (Country country : countries) {
                String countryName = country.getName();

                // Countries with no name never match a non-empty filter.
                if (countryName != null && countryName.toLowerCase().contains(filterString)) {
                    filteredCountries.add(country);
                }
            }
        }

        if (filteredCountries.size() > 0) {
            notifyDataSetChanged();
        } else {
            // No matches signals invalidated rather than changed.
            notifyDataSetInvalidated();
        }
    }

    @Override
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base class toggles the radio button and selectedPosition.
        super.onItemClick(parent, view, position, id);

        // The position indexes the filtered rows, not the full list.
        selectedCountry = filteredCountries.get(position);
        listener.onCountrySelected(selectedCountry);

        dialog.dismiss();
    }

    /**
     * Caches a row's views so they are looked up once per inflated row.
     */
    private static class ViewHolderItem {
        TextView textView;
        CompoundButton buttonView;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }
}
