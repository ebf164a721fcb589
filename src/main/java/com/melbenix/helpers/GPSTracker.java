package com.melbenix.helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's position as of construction: the newest last-known fix among the enabled
 * providers. Nothing is requested or waited for, so latitude and longitude stay 0 (unknown) when
 * no provider has a fix or location permission is missing.
 */
public class GPSTracker {

    Context context;
    Location location;

    public GPSTracker(Context context) {
        this.context = context;
        location = getLastKnownLocation();
    }

    Location getLastKnownLocation() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null)
                return null;
            for (String provider : manager.getProviders(true)) {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * The address lines of the first Geocoder match, joined with ", "; "" when the position is
     * unknown or nothing is found.
     */
    public String getLocationAddress() {
        if (location == null)
            return "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty())
                return "";
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) == null)
                    continue;
                if (text.length() > 0)
                    text.append(", ");
                text.append(address.getAddressLine(i));
            }
            if (text.length() == 0 && address.getLocality() != null)
                text.append(address.getLocality());
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
