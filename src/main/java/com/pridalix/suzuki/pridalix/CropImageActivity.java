/*
 * Lets the user crop the image whose Uri arrives as the starting intent's data, in a crop frame
 * fixed to a 4:3 ratio. Tapping the save text or the back icon in the custom action bar shows a
 * progress dialog and starts the crop, which writes its result to a fixed file in the cache
 * directory. When saving succeeds, the saved Uri is returned as the RESULT_OK data and the screen
 * closes; on a save error only the dialog is dismissed. The load and crop callbacks have empty
 * bodies, so only the save callback acts on progress or failure.
 */
package com.pridalix.suzuki.pridalix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    CropImageView mCropView;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        getActionBarForAllScreens("CropImage");
        setFontType(R.id.title_text);
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
        // Loading starts at once from the intent data, and with the empty load callback nothing
        // here reacts to a failed load.
        mCropView.startLoad(getIntent().getData(), mLoadCallback);

        setFontType(R.id.button,R.id.button1);

        // The dialog is created here, shown only in onClick and dismissed only by the save
        // callback.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
    }

    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {

        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dialog.dismiss();
            Intent getImage = new Intent();
            getImage.setData(outputUri);
            setResult(RESULT_OK, getImage);
            finish();
        }

        @Override
        public void onError() {
            dialog.dismiss();
        }
    };

    /**
     * Every crop is saved to the same file named "cropped" in the app cache, so each save replaces
     * the previous one.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(getApplicationContext().getCacheDir(), "cropped"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back icon and the save text crop and save. The settings icon also uses this
            // listener but has no case here, so its taps do nothing.
            case R.id.back_or_search_icon:
            case R.id.save_text:
                dialog.show();
                mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
                break;
        }
    }

    @Override
    void getActionBarForAllScreens(String title) {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.crop_image_actionbar_layout, null);
        TextView titleLayout = (TextView) mCustomView.findViewById(R.id.title_text);
        titleLayout.setText("");
        setFontType(R.id.title_text);
        ImageView backButton = (ImageView) mCustomView.findViewById(R.id.back_or_search_icon);
        ImageView settingButton = (ImageView) mCustomView.findViewById(R.id.settings_icon);
        TextView textview = (TextView)mCustomView.findViewById(R.id.save_text);
        textview.setOnClickListener(this);
        backButton.setOnClickListener(this);

        settingButton.setOnClickListener(this);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }
}
