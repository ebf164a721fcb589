/*
 * Collects an identity proof, made of a type and front and back pictures, and posts it to the
 * server. Tapping the type button opens a list dialog of three types. Tapping either picture view
 * opens a take-photo or choose-from-gallery dialog, and the request code it uses tells
 * onActivityResult which side to fill. Each result is shown in its view and kept as a string in
 * pictureFront or pictureBack. Save runs the upload in a background task; on success it stores the
 * proof locally, returns RESULT_OK and closes the screen.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.adapter.ImageDialogAdapter;
import com.adapter.SpinnerAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.SaveResult;
import com.dataobjects.UserIdProof;
import com.seltara.UserIdProofSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class IdProofDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each picture side has its own camera code and its own gallery code, so onActivityResult can
     * tell both the source and the side from the code alone. The four values must therefore stay
     * distinct.
     */
    private static final int CAMERA_ONE_REQUEST_CODE = 100;
    private static final int CAMERA_TWO_REQUEST_CODE = 200;
    private static final int GALLERY_ONE_REQUEST_CODE = 1111;
    private static final int GALLERY_TWO_REQUEST_CODE = 2222;
    Button idProofTypeButton;
    ImageView cameraOneImageView,cameraTwoImageView;
    Button saveButton;
    FontTypes fontTypes;
    PopupWindow idProofTypeWindow;
    /**
     * Written by the background step of the save task and read in that task's afterPostExecute.
     */
    SaveResult saveResult;
    Button addNewButton;
    /**
     * Reused for each type dialog; it is cleared before being refilled, so repeated taps do not
     * pile up duplicate entries.
     */
    List<String> list = new ArrayList<>();
    /**
     * String forms of the chosen pictures; a side stays null until a photo for it is taken or
     * picked.
     */
    String pictureFront,pictureBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_proof_layout);
        getActionBarForAllScreens("ID Proofs", View.INVISIBLE);
        setFontType(R.id.title_text);
        fontTypes = new FontTypes(getApplicationContext());
        idProofTypeButton = (Button) findViewById(R.id.id_proofe_Type);
        idProofTypeButton.setOnClickListener(this);
        cameraOneImageView = (ImageView) findViewById(R.id.camera_one);
        cameraTwoImageView = (ImageView) findViewById(R.id.camera_two);
        cameraOneImageView.setOnClickListener(this);
        cameraTwoImageView.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        setFontType(R.id.upload_front_text, R.id.upload_back_text,R.id.id_proofe_Type);
        setBoldFontType(R.id.save_button);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_proofe_Type:
        list.clear();
        list.add("PanCard");
        list.add("Passport");
        list.add("AadharCard");
        // getDialog belongs to BaseActivity. The title passed here is the same text that the save
        // check treats as meaning no type was chosen.
        getDialog(list, idProofTypeButton, "Select Id Proof Type", this);
        break;
            case R.id.camera_one:
                getImageCaptureDialog(CAMERA_ONE_REQUEST_CODE, GALLERY_ONE_REQUEST_CODE);
                break;
            case R.id.camera_two:
                getImageCaptureDialog(CAMERA_TWO_REQUEST_CODE,GALLERY_TWO_REQUEST_CODE);
                break;
            case R.id.save_button:
                // Saving only goes ahead once the button text no longer equals, ignoring case, the
                // placeholder "Select Id Proof Type". Either picture may still be null at this
                // point, and it is sent as it is.
                if(!idProofTypeButton.getText().toString().equalsIgnoreCase("Select Id Proof Type")) {
                new MelbeNixAsyncTask(this) {
                    @Override
                    public void process() {
                        // Runs off the main thread: the proof is built from the current fields and
                        // posted through UserIdProofSyncher, and the outcome lands in saveResult.
                        UserIdProof userIdProof = new UserIdProof();
                        userIdProof.setFrontImage(pictureFront);
                        userIdProof.setBackImage(pictureBack);
                        userIdProof.setProofType(idProofTypeButton.getText().toString());
                        UserIdProofSyncher syncher = new UserIdProofSyncher();
                        saveResult = syncher.postUserIdProof(userIdProof);

                    }

                    @Override
                    public void afterPostExecute() {
                        if (saveResult.isSuccess()) {
                            setSnackBarValidation("Sucessfully posted your id proofs");
                            // On success the same proof is rebuilt and handed to
                            // MelbeNixPreferences as a one-item list.
                            List<UserIdProof> idProofDetails = new ArrayList<UserIdProof>();
                            UserIdProof userIdProof = new UserIdProof();
                            userIdProof.setFrontImage(pictureFront);
                            userIdProof.setBackImage(pictureBack);
                            userIdProof.setProofType(idProofTypeButton.getText().toString());
                            idProofDetails.add(userIdProof);
                            MelbeNixPreferences.setIdProofDetails(idProofDetails);
                            Intent intent1 = new Intent();
                            // IdProofSettingsDetailsActivity checks for RESULT_OK on its request
                            // code 100 before it reloads its proof list.
                            setResult(RESULT_OK, intent1);
                            finish();
                        } else {
                            setSnackBarValidation(saveResult.getErrorMessage());
                        }
                    }
                }.execute();
            }else{
                    setSnackBarValidation("Please select Id Proof Type");}
                break;

    }

}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera intent is started without an output file, so the picture comes back as a
        // small Bitmap in the "data" extra.
        if (requestCode == CAMERA_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            cameraOneImageView.setImageBitmap(photo);
            pictureFront = HttpUtils.BitMapToString(photo);
        }
        else if(requestCode == CAMERA_TWO_REQUEST_CODE && resultCode == RESULT_OK){
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            cameraTwoImageView.setImageBitmap(photo);
            pictureBack = HttpUtils.BitMapToString(photo);
        }else if(requestCode == GALLERY_ONE_REQUEST_CODE && resultCode == RESULT_OK){
            Bitmap bitmap = HttpUtils
                    .getBitmapFromCameraData(data, this);
            cameraOneImageView.setImageBitmap(bitmap);
            pictureFront = HttpUtils.BitMapToString(bitmap);
        }else if(requestCode == GALLERY_TWO_REQUEST_CODE && resultCode == RESULT_OK){
            Bitmap bitmap = HttpUtils
                    .getBitmapFromCameraData(data, this);
            cameraTwoImageView.setImageBitmap(bitmap);
            pictureBack = HttpUtils.BitMapToString(bitmap);
        }
    }
    /**
     * Shows a dialog with no title and two choices, then launches the matching activity with the
     * request code given for the side being filled. The item listener captures both codes, so one
     * method serves both sides.
     */
    void getImageCaptureDialog(int cameraRequestCode,int galleryRequestCode) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.login_image_dialog);
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        List<String> galleryList = new ArrayList<>();
        galleryList.add("Take Photo");
        galleryList.add("Choose From Gallery");
        ImageDialogAdapter dialogAdapter = new ImageDialogAdapter(this, R.layout.gallery_title, galleryList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is read from the item's text, so any item whose text does not contain
                // "Take Photo" opens the gallery.
                if (dialogAdapter.getItem(position).contains("Take Photo")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, cameraRequestCode);
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, galleryRequestCode);
                }
                // The dialog is cancelled right after the activity starts; the picture arrives
                // later in onActivityResult.
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Builds a full-width popup list for the given button. The button shows the first entry at
     * once, and picking a row copies that row's text into the button and dismisses the popup.
     * details needs at least one entry, because item 0 is read before any choice is made.
     */
    @Override
    public PopupWindow popupWindowPackageDetails(final Button packageButton, String[] details) {
        final PopupWindow popupWindow = new PopupWindow(this);
        ListView listView = new ListView(this);
        final SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_row, details);
        listView.setAdapter(adapter);
        packageButton.setText(adapter.getItem(0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                packageButton.setText(adapter.getItem(position));
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listView);
        return popupWindow;
    }
    /**
     * Removes the click listener from every view passed in; with no arguments it does nothing.
     */
    void setOnClickFalse(View... view) {
        for (View iv : view) {
            iv.setOnClickListener(null);
        }
    }

}
