package com.adapter;

import android.content.Context;

import java.util.List;

/**
 * "Take Photo" / "Choose From Gallery" rows; the row layout (gallery_title) holds a TextView with id
 * title, as the dialog lists' rows do.
 */
public class ImageDialogAdapter extends AddSpaceDialogAdapter {

    public ImageDialogAdapter(Context context, int resourceId, List<String> galleryList) {
        super(context, resourceId, galleryList);
    }
}
