package com.talnerex.pintrace;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.utils.DateTimeUtils;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ToolbarUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Shows one pin, whose id comes in the long extra "pin_id".
 */
public class PinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        ToolbarUtils.setUpWithBack(this);

        Pin pin = SQLite.select()
                .from(Pin.class)
                .where(Pin_Table.id.eq(getIntent().getLongExtra("pin_id", -1)))
                .querySingle();

        setTitle(pin.getTitle());
        ((TextView) findViewById(R.id.pin_date)).setText(DateTimeUtils.getDate(this, pin.getDate().getTime()));
        ((TextView) findViewById(R.id.pin_description)).setText(pin.getDescription());
        ((TextView) findViewById(R.id.pin_location_description)).setText(pin.getLocationDescription());

        TextView coordinates = (TextView) findViewById(R.id.pin_coordinates);
        if (pin.hasLocation()) {
            coordinates.setText(getString(R.string.coordinates, pin.getLatitude(), pin.getLongitude()));
        } else {
            coordinates.setVisibility(View.GONE);
        }

        LinearLayout imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
        for (PinImage pinImage : pin.getImages()) {
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.list_pin_image, imagesLayout, false);
            Glide.with(this)
                    .load(FileUtils.getImage(pinImage.getFileName()))
                    .centerCrop()
                    .into(imageView);
            imagesLayout.addView(imageView);
        }
    }
}
