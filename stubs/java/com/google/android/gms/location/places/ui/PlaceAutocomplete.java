// Stand-in for Google Play services places autocomplete: reads the result Intent of an autocomplete
// screen. Nothing here starts one. The Intent carries the extras "place_name", "place_address",
// "place_latitude" and "place_longitude" (doubles) for a place, or "status_message" for an error.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("place_name")) {
            return null;
        }
        final String name = intent.getStringExtra("place_name");
        final String address = intent.getStringExtra("place_address");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("place_latitude", 0),
                intent.getDoubleExtra("place_longitude", 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra("status_message");
        return new Status(message == null ? "" : message);
    }
}
