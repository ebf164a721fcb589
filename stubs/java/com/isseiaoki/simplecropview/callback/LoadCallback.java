// Stand-in for SimpleCropView: told when CropImageView.startLoad has shown the image.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
