package com.pridalix.suzuki.pridalix;

import android.net.Uri;

/**
 * The indoor form is AddSpaceFragement; only its listener type is still implemented by
 * AddSpaceTabActivity.
 */
public class AddSpaceIndoorFragement {
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
