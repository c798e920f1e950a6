/*
 * Lists every stored trace as a card, highest id first, and opens TraceActivity for the tapped
 * one. The query runs in onResume, so traces created through the menu's add action show up on
 * return, and an empty result shows a placeholder label. Each card shows either the trace's own
 * image, cropped via CropTransformation, or a MapView centred on the trace's country with a
 * marker. Each card also shows the name with the country name appended and a pin count from the
 * database. The ViewHolder is also the map callback, so the country it stores before requesting
 * the map is what onMapReady later reads.
 */
package com.talnerex.pintrace;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.pintrace.country.Continent;
import com.talnerex.pintrace.country.Country;
import com.talnerex.pintrace.country.CountryFull;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.model.Trace_Table;
import com.talnerex.pintrace.ui.CropTransformation;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Collections;
import java.util.List;

public class TracesFragment extends Fragment {

    private TracesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes; onCreateView still runs again
        // and builds a fresh adapter for the new view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traces, container, false);

        // Without this flag the fragment's onCreateOptionsMenu would not be called and the add
        // action would not appear.
        setHasOptionsMenu(true);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new TracesAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView is non-null here because onCreateView returned a view before the fragment
        // resumes.
        TextView labelNoTraces = (TextView) getView().findViewById(R.id.label_no_traces);
        // Passing false to orderBy makes the id order descending, so the highest id comes first.
        final List<Trace> traces = SQLite.select()
                .from(Trace.class)
                .orderBy(Trace_Table.id, false)
                .queryList();
        adapter.setTraces(traces);
        if (traces.isEmpty()) {
            labelNoTraces.setVisibility(View.VISIBLE);
        } else {
            labelNoTraces.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_traces, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_trace) {
            Intent intent = new Intent(getActivity(), AddTraceActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private class TracesAdapter extends RecyclerView.Adapter<TracesAdapter.ViewHolder> {

        private List<Trace> traces = Collections.emptyList();

        TracesAdapter() {
        }

        /**
         * Null and empty input both become the shared empty list, so getItemCount never
         * dereferences null.
         */
        void setTraces(List<Trace> traces) {
            if (traces != null && !traces.isEmpty()) {
                this.traces = traces;
            } else {
                this.traces = Collections.emptyList();
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_trace, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Trace trace = traces.get(position);

            // A stored image file takes precedence over the map. Both visibilities are set in each
            // branch because holders are recycled between the two kinds of card.
            if (trace.getImageFile() != null) {
                holder.mapView.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(holder.image.getContext())
                        .load(trace.getImageFile())
                        .transform(new CropTransformation(holder.image.getContext(), trace.getImageCropFromTop()))
                        .into(holder.image);
            } else {
                holder.mapView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                // The lookup may return null for an unknown code; onMapReady then leaves the
                // camera alone and adds no marker.
                final CountryFull country = CountryFull.allCountries().get(trace.getCountryCode());
                holder.initializeMapView(country);
            }

            // Looked up separately from the map's country. When found, a trace named Alps in a
            // country named Italy is labelled Alps (Italy); otherwise the label is just the name.
            final Country country = Continent.getCountry(trace.getCountryCode());
            holder.name.setText(trace.getName() + (country != null ? " (" + country.getName() + ")" : ""));

            // Runs a COUNT query for this trace's pins on every bind, so the number reflects pins
            // added since the list was last shown.
            long count = SQLite.selectCountOf()
                    .from(Pin.class)
                    .where(Pin_Table.traceId.eq(trace.getId()))
                    .count();
            // The pins_n string resource is formatted with the count as its argument.
            holder.pinsCount.setText(holder.pinsCount.getContext().getString(R.string.pins_n, count));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.itemView.getContext(), TraceActivity.class);
                    intent.putExtra(TraceActivity.EXTRA_TRACE_ID, trace.getId());
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return traces.size();
        }

        /**
         * Non-static inner class, so onMapReady can reach the fragment's getActivity.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

            ImageView image;
            MapView mapView;
            TextView name;
            TextView pinsCount;
            TextView description;

            /**
             * Written by initializeMapView before the asynchronous map request and read when
             * onMapReady fires.
             */
            private CountryFull country;

            ViewHolder(View view) {
                super(view);

                image = (ImageView) view.findViewById(R.id.image);
                mapView = (MapView) view.findViewById(R.id.map);
                name = (TextView) view.findViewById(R.id.trace_name);
                pinsCount = (TextView) view.findViewById(R.id.pins_count);
                description = (TextView) view.findViewById(R.id.trace_description);
            }

            /**
             * Starts the map view's lifecycle with a null state on each bind, then requests the
             * map asynchronously with this holder as the callback.
             */
            void initializeMapView(CountryFull country) {

                this.country = country;

                if (mapView != null) {
                    mapView.onCreate(null);
                    mapView.getMapAsync(this);
                    mapView.setClickable(false);
                }
            }

            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                // A recycled holder's map still holds the marker of the trace it showed before.
                googleMap.clear();
                // Initializes the Maps SDK before CameraUpdateFactory is used below, which needs
                // it.
                MapsInitializer.initialize(getActivity().getApplicationContext());
                if (country != null) {
                    LatLng location = country.getLatLng();
                    // Jumps without animation to the country's point at zoom 4 and marks that same
                    // point.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 4f));
                    googleMap.addMarker(new MarkerOptions().position(location));
                }
            }
        }
    }
}
