/*
 * Picasso target that sets a loaded bitmap as the background of the frame layout passed to its
 * constructor.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageLoadTarget implements Target {
	FrameLayout frameLayout;


	public ImageLoadTarget(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
	}

	/**
	 * The placeholder drawable is ignored, so the frame keeps its current background while
	 * loading.
	 */
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}

	/**
	 * Failures leave the background unchanged.
	 */
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		// Use the loaded image as the frame's background
		BitmapDrawable background = new BitmapDrawable(bitmap);
		frameLayout.setBackgroundDrawable(background);
	}
}
