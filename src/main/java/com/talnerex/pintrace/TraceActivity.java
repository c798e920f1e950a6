/*
 * Shows one trace and its pins. The trace id arrives as an Intent extra, and onCreate wires the
 * toolbar, the add-pin button and an empty RecyclerView. onResume reloads the trace and its pins
 * from the database each time the screen returns to the foreground. The menu opens the trace
 * editor or, after a confirmation dialog, deletes the loaded trace and closes the screen.
 * PinsAdapter renders each pin as a card with optional description, location text and a horizontal
 * strip of image thumbnails. A tap on a card or on its thumbnail strip opens that pin's detail
 * screen.
 */
package com.talnerex.pintrace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.model.Trace_Table;
import com.talnerex.pintrace.utils.DateTimeUtils;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ToolbarUtils;
import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceActivity extends AppCompatActivity {

    /**
     * Intent extra key for the trace id; it is read here, forwarded to AddPinActivity under the
     * same key, and used by TracesFragment when it opens this screen.
     */
    public static final String EXTRA_TRACE_ID = "trace_id";

    private PinsAdapter adapter;
    /**
     * Set on each onResume from the database; null when no row matches traceId.
     */
    private Trace trace;
    /**
     * Fixed for the activity's lifetime; -1 when the launching Intent carries no id.
     */
    private long traceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to an empty Intent so the extra lookup below yields the -1 default.
        Intent intent = getIntent() != null ? getIntent() : new Intent();
        traceId = intent.getLongExtra(EXTRA_TRACE_ID, -1);

        setContentView(R.layout.activity_trace);

        ToolbarUtils.setUpWithBack(this);

        // The id is forwarded as-is, so with no extra the add screen also receives -1.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TraceActivity.this, AddPinActivity.class);
                intent.putExtra(EXTRA_TRACE_ID, traceId);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with an empty list; rows appear only after onResume supplies pins.
        adapter = new PinsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Queried here rather than in onCreate so that returning from the add-pin or edit screens
        // picks up new pins and a renamed trace.
        trace = SQLite.select()
                .from(Trace.class)
                .where(Trace_Table.id.eq(traceId))
                .querySingle();

        // With traceId -1 or no matching row, the query returns null and the title, label and list
        // keep whatever they last showed.
        if (trace != null) {

            setTitle(trace.getName());

            // Passing false to orderBy sorts by date descending, so the newest pin is listed
            // first.
            List<Pin> pins = SQLite.select()
                    .from(Pin.class)
                    .where(Pin_Table.traceId.eq(trace.getId()))
                    .orderBy(Pin_Table.date, false)
                    .queryList();

            TextView noPinsLabel = (TextView) findViewById(R.id.label_no_pins);

            // The empty branch still resets the adapter so pins shown before a reload do not
            // linger when none remain.
            if (!pins.isEmpty()) {
                noPinsLabel.setVisibility(View.GONE);
                adapter.setPins(pins);
            } else {
                noPinsLabel.setVisibility(View.VISIBLE);
                adapter.setPins(new ArrayList<Pin>());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trace, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches fall through to the super call, so the method returns the base result even
        // for items it handled.
        if (item.getItemId() == R.id.action_edit) {
            AddTraceActivity.startEdit(this, traceId);
        } else if (item.getItemId() == R.id.action_delete) {
            // cancelable(false) means the dialog closes only through one of its two buttons, and
            // only the positive one deletes.
            new MaterialDialog.Builder(this)
                    .title(R.string.action_delete)
                    .content(R.string.trace_delete_confirmation)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Deletes the trace loaded by the last onResume, then finish closes
                            // this screen.
                            trace.delete();
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it keeps no reference to the activity beyond the inflater built from its context.
     */
    private static class PinsAdapter extends RecyclerView.Adapter<PinsAdapter.ViewHolder> {

        /**
         * Starts as an immutable empty list so getItemCount is 0 before the first setPins.
         */
        private List<Pin> pins = Collections.emptyList();
        private LayoutInflater inflater;

        PinsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list reference without copying and rebinds every row.
         */
        public void setPins(List<Pin> pins) {
            this.pins = pins;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.card_pin, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Every view state below is set in both branches because RecyclerView reuses holders
            // that still carry the previous pin's visibility and text.
            final Pin pin = pins.get(position);
            final Context context = holder.itemView.getContext();

            holder.title.setText(pin.getTitle());
            // getDate receives epoch milliseconds taken from the pin's Date.
            holder.date.setText(DateTimeUtils.getDate(context, pin.getDate().getTime()));

            if (!TextUtils.isEmpty(pin.getDescription())) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(pin.getDescription());
            } else {
                holder.description.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(pin.getLocationDescription())) {
                holder.locationDescription.setVisibility(View.VISIBLE);
                holder.locationDescription.setText(pin.getLocationDescription());
            } else {
                holder.locationDescription.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetails(holder.itemView.getContext(), pin.getId());
                }
            });

            // A new detector is built on each bind so its tap callback captures this pin rather
            // than the pin the holder showed before.
            final GestureDetector detector = new GestureDetector(holder.itemView.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    showDetails(holder.itemView.getContext(), pin.getId());
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });

            // Touches on the strip are handled by the scroll view rather than the card, so each
            // event is also fed to the detector to turn a tap into showDetails. Returning false
            // lets the scroll view keep handling drags.
            holder.imagesScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });

            List<PinImage> images = pin.getImages();
            // Cleared first because a recycled holder still holds thumbnails from its previous
            // pin; without this, images would accumulate across binds.
            holder.imagesLayout.removeAllViews();
            if (images != null && !images.isEmpty()) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                for (PinImage pinImage : images) {
                    // Inflated with attachToRoot false so layout params come from imagesLayout,
                    // then added explicitly below.
                    ImageView imageView = (ImageView)
                            inflater.inflate(R.layout.list_pin_image, holder.imagesLayout, false);
                    // Glide loads each file asynchronously and center-crops it into the thumbnail.
                    Glide.with(imageView.getContext())
                            .load(FileUtils.getImage(pinImage.getFileName()))
                            .centerCrop()
                            .into(imageView);
                    holder.imagesLayout.addView(imageView);
                }
            } else {
                holder.imagesLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the literal key pin_id rather than a constant, so it has to match the key
         * PinActivity reads.
         */
        private void showDetails(Context context, long pinId) {
            Intent intent = new Intent(context, PinActivity.class);
            intent.putExtra("pin_id", pinId);
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return pins.size();
        }

        /**
         * Looks up the card's child views once per inflated card, so binds avoid repeated
         * findViewById calls.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView date;
            TextView description;
            TextView locationDescription;
            HorizontalScrollView imagesScroll;
            LinearLayout imagesLayout;

            ViewHolder(View view) {
                super(view);

                title = (TextView) view.findViewById(R.id.pin_title);
                date = (TextView) view.findViewById(R.id.pin_date);
                description = (TextView) view.findViewById(R.id.pin_description);
                locationDescription = (TextView) view.findViewById(R.id.pin_location_description);
                imagesScroll = (HorizontalScrollView) view.findViewById(R.id.images_scroll);
                imagesLayout = (LinearLayout) view.findViewById(R.id.images_layout);
            }
        }
    }
}
