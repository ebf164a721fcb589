// Stand-in for SimpleCropView: told where CropImageView.startCrop saved the cropped image.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
}
