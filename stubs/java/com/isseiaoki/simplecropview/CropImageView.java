// Stand-in for SimpleCropView's CropImageView: an ImageView that loads an image Uri (turned upright
// by its EXIF orientation), crops the largest centred rectangle of the crop mode's ratio and saves
// it (PNG when the save Uri's path ends in ".png", else JPEG). The work runs on the main looper,
// posted from startLoad/startCrop, and the callbacks are called there.
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /**
     * Only five ratio modes exist; the library's enum also has FIT_IMAGE, FREE, CUSTOM, CIRCLE and
     * CIRCLE_SQUARE.
     */
    public enum CropMode {
        RATIO_4_3(4, 3), RATIO_3_4(3, 4), SQUARE(1, 1), RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CropMode cropMode = CropMode.SQUARE;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    /**
     * The library decodes on a background executor, but here decoding blocks the main thread while
     * the posted runnable runs.
     */
    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = sourceUri == null ? null
                        : Utils.decodeSampledBitmapFromUri(getContext(), sourceUri, Utils.getMaxSize());
                if (loaded == null) {
                    callback.onError();
                    return;
                }
                int degrees = Utils.getExifOrientation(getContext(), sourceUri);
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, true);
                }
                bitmap = loaded;
                setImageBitmap(loaded);
                callback.onSuccess();
            }
        });
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap == null) {
                    cropCallback.onError();
                    return;
                }
                Bitmap cropped;
                try {
                    cropped = crop(bitmap);
                } catch (RuntimeException | OutOfMemoryError e) {
                    cropCallback.onError();
                    return;
                }
                cropCallback.onSuccess(cropped);
                if (save(cropped, saveUri)) {
                    saveCallback.onSuccess(saveUri);
                } else {
                    saveCallback.onError();
                }
            }
        });
    }

    /**
     * The crop ignores any frame the user dragged or resized on the view, which the library would
     * crop instead.
     */
    private Bitmap crop(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        if ((long) w * cropMode.height > (long) h * cropMode.width) {
            cropW = Math.max(1, (int) ((long) h * cropMode.width / cropMode.height));
        } else {
            cropH = Math.max(1, (int) ((long) w * cropMode.height / cropMode.width));
        }
        return Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private boolean save(Bitmap image, Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        // Format comes from the path's extension and quality is fixed at 90, whereas the library
        // uses setCompressFormat and setCompressQuality.
        Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileOutputStream(path) : getContext().getContentResolver().openOutputStream(uri)) {
            return out != null && image.compress(format, 90, out);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
