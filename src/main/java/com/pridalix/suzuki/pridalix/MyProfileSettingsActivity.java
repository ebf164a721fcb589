/*
 * Shows the account settings screen: each settings row opens its own activity, and dialogs here
 * let the user replace the profile picture and pick a performance type, a compress option and an
 * upload quality, each stored through MelbeNixPreferences. onCreate starts loadRegistrationImage,
 * which fetches the user's details to fill in the name and circular picture, while onResume
 * refills the name from stored preferences. A new picture goes from onActivityResult into
 * preferences as a string. postImage then reads it back, sends it with UserSyncher and merges the
 * returned name and phone into the stored profile. The picture shown on screen is cropped to a
 * circle by getRoundedCornerBitmap.
 */
package com.pridalix.suzuki.pridalix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.AddSpaceDialogAdapter;
import com.adapter.ImageDialogAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.ProfileDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.obvivik.FragementCommunicator;
import com.squareup.picasso.Picasso;
import com.seltara.UserSyncher;
import com.utils.CircleTransform;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyProfileSettingsActivity extends BaseActivity implements View.OnClickListener {
    TextView user_name;
    public FragementCommunicator fragmentCommunicator;
    RelativeLayout personal_settings_layout,id_proofs_layout,bank_details_layout,address_layout,rating_layout;
    ImageView personal_settings_option_icon,id_proofs_option_icon,bank_details_option_icon,address_option_icon;
    ImageView personal_settings_downarrow,id_proofs_downarrow,bank_details_downarrow,address_downarrow,rating_downarrow,rating_icon;

    TextView personal_settings_optionName,id_proofs_optionName,bank_details_optionName,address_optionName,rating_optionName;

    Button addNewButton;
    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell the camera
     * result from the gallery pick.
     */
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int GALLERY_REQUET_CODE = 11111;
    /**
     * String form of the last chosen picture, set in onActivityResult; postImage checks it for
     * emptiness before any upload.
     */
    String customerImageBitmapToString;
    ImageView uploadPicture;
    RelativeLayout image_layout;
    Button edit_image;

    /**
     * Written by postImage's process() and read in its afterPostExecute(); it holds only the
     * latest save.
     */
    SaveResult saveResult;
    LinearLayout toobarLayout;
    /**
     * Filled by loadRegistrationImage's process() and read in its afterPostExecute(); it stays
     * null until the fetch completes, or if the fetch returns nothing.
     */
    User personalDetails;
    String[] allBannerImages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_settings_layout);

        getActionBarForAllScreens("Accounts Details",View.INVISIBLE);
        setFontType(R.id.title_text);

        user_name = findViewById(R.id.user_name);

        personal_settings_layout=findViewById(R.id.personal_settings_layout);
        id_proofs_layout=findViewById(R.id.id_proofs_layout);
        bank_details_layout=findViewById(R.id.bank_details_layout);
        address_layout=findViewById(R.id.address_layout);
        rating_layout=findViewById(R.id.rating_layout);

        personal_settings_option_icon= findViewById(R.id.personal_settings_option_icon);
        id_proofs_option_icon= findViewById(R.id.id_proofs_option_icon);
        bank_details_option_icon= findViewById(R.id.bank_details_option_icon);
        address_option_icon= findViewById(R.id.address_option_icon);


        personal_settings_downarrow= findViewById(R.id.personal_settings_downarrow);
        id_proofs_downarrow= findViewById(R.id.id_proofs_downarrow);
        bank_details_downarrow= findViewById(R.id.bank_details_downarrow);
        address_downarrow= findViewById(R.id.address_downarrow);
        rating_downarrow= findViewById(R.id.rating_downarrow);

        personal_settings_optionName= findViewById(R.id.personal_settings_optionName);
        id_proofs_optionName= findViewById(R.id.id_proofs_optionName);
        bank_details_optionName= findViewById(R.id.bank_details_optionName);
        address_optionName= findViewById(R.id.address_optionName);
        rating_optionName= findViewById(R.id.rating_optionName);

        // Starts the fetch before the listeners are set up; the name and picture appear once the
        // fetch completes, not during onCreate.
        loadRegistrationImage();


        // Each row's layout, icon, label and arrow all get this listener, so a tap anywhere on a
        // row reaches the same case in onClick.
        rating_optionName.setOnClickListener(this);
        address_optionName.setOnClickListener(this);

        personal_settings_layout.setOnClickListener(this);
        id_proofs_layout.setOnClickListener(this);
        bank_details_layout.setOnClickListener(this);
        address_layout.setOnClickListener(this);

        personal_settings_option_icon.setOnClickListener(this);
        id_proofs_option_icon.setOnClickListener(this);
        bank_details_option_icon.setOnClickListener(this);
        address_option_icon.setOnClickListener(this);

        personal_settings_downarrow.setOnClickListener(this);
        id_proofs_downarrow.setOnClickListener(this);
        bank_details_downarrow.setOnClickListener(this);
        address_downarrow.setOnClickListener(this);
        rating_downarrow.setOnClickListener(this);

        personal_settings_optionName.setOnClickListener(this);
        id_proofs_optionName.setOnClickListener(this);
        bank_details_optionName.setOnClickListener(this);
        address_optionName.setOnClickListener(this);

        uploadPicture = findViewById(R.id.upload_picture);
        uploadPicture.setOnClickListener(this);


        image_layout = findViewById(R.id.image_layout);
        image_layout.setOnClickListener(this);

        edit_image=findViewById(R.id.edit_image);
        edit_image.setOnClickListener(this);


        // Applies the app font to the name, each row label and the rating count.
        setFontType(R.id.user_name,
                R.id.personal_settings_optionName,
                R.id.id_proofs_optionName,
                R.id.bank_details_optionName,
                R.id.address_optionName,
                R.id.rating_optionName,
                R.id.user_rating_count);


        // These views are looked up only to attach the listener; each id has a matching case in
        // onClick.
        findViewById(R.id.performance_layout).setOnClickListener(this);
        findViewById(R.id.preformance_text).setOnClickListener(this);

        findViewById(R.id.compress_layout).setOnClickListener(this);
        findViewById(R.id.compress_text).setOnClickListener(this);

        findViewById(R.id.upload_picture_layout).setOnClickListener(this);
        findViewById(R.id.upload_picture_text).setOnClickListener(this);

        findViewById(R.id.rating_main_layout).setOnClickListener(this);
        findViewById(R.id.rating_layout).setOnClickListener(this);
        findViewById(R.id.rating_option_icon).setOnClickListener(this);
        findViewById(R.id.rating_downarrow).setOnClickListener(this);
    }


    /**
     * Fetches personal details through UserSyncher in process() and applies them in
     * afterPostExecute(). The display name and the image URL are each used only when non-null and
     * non-empty, so an empty answer leaves the current views unchanged.
     */
    void loadRegistrationImage() {
        new MelbeNixAsyncTask(MyProfileSettingsActivity.this) {
            @Override
            public void process() {

                UserSyncher userSyncher = new UserSyncher();
                personalDetails = userSyncher.getPersonalDetails();
            }

            @Override
            public void afterPostExecute() {

                if (personalDetails != null && personalDetails.getDisplayName() != null && !personalDetails.getDisplayName().isEmpty()) {
                    user_name.setText(personalDetails.getDisplayName());
                }


                if (personalDetails != null && personalDetails.getImage() != null && !personalDetails.getImage().isEmpty()) {
                    // Picasso loads the image URL, and CircleTransform crops it to a circle before
                    // it reaches uploadPicture; the click listener is then removed, so tapping the
                    // loaded picture does nothing.
                    Picasso.with(getApplicationContext()).load(personalDetails.getImage()).transform(new CircleTransform()).into(uploadPicture);
                    uploadPicture.setOnClickListener(null);
                }
            }
        }.execute();

    }


    /**
     * Reads the stored name again each time the screen comes back, so the name matches whatever
     * preferences hold when the user returns from another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_or_search_icon:
                // Ends this screen with RESULT_OK, so a caller that started it for a result sees
                // success.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.personal_settings_layout:
            case R.id.personal_settings_option_icon:
            case R.id.personal_settings_optionName:
            case R.id.personal_settings_downarrow:
                Intent intent=new Intent(getApplicationContext(),PersonalDetailsActivity.class);
                startActivity(intent);
                break;

            case R.id.id_proofs_layout:
            case R.id.id_proofs_option_icon:
            case R.id.id_proofs_optionName:
            case R.id.id_proofs_downarrow:

                Intent intent1=new Intent(getApplicationContext(),IdProofSettingsDetailsActivity.class);
                startActivity(intent1);

                break;

            case R.id.bank_details_layout:
            case R.id.bank_details_option_icon:
            case R.id.bank_details_optionName:
            case R.id.bank_details_downarrow:

                Intent intent2=new Intent(getApplicationContext(),BankSettingsDetailsActivity.class);
                startActivity(intent2);

                break;


            case R.id.address_layout:
            case R.id.address_option_icon:
            case R.id.address_optionName:
            case R.id.address_downarrow:

                Intent intent3=new Intent(getApplicationContext(),AddressDetailsActivity.class);
                intent3.putExtra("RequestType","PersonalDetails");
                startActivity(intent3);
                break;


            case R.id.rating_main_layout:
            case R.id.rating_layout:
            case R.id.rating_option_icon:
            case R.id.rating_optionName:
            case R.id.rating_downarrow:

                Intent intent4=new Intent(getApplicationContext(),UserRatingActivity.class);
                startActivity(intent4);
                break;


            case R.id.edit_image:
                // Builds a dialog without a title that lists the two picture sources; the chosen
                // item starts either the camera or the gallery picker for a result.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.login_image_dialog);
                ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);

                List<String> galleryList = new ArrayList<String>();
                galleryList.add("Take Photo");
                galleryList.add("Choose From Gallery");


                final ImageDialogAdapter dialogAdapter = new ImageDialogAdapter(MyProfileSettingsActivity.this, R.layout.gallery_title, galleryList);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                        // Matching is done on the label text: only an item containing Take Photo
                        // opens the camera, and any other item opens the gallery.
                        if (dialogAdapter.getItem(position).contains("Take Photo")) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePicture, CAMERA_REQUEST_CODE);

                        } else {
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(i, GALLERY_REQUET_CODE);

                        }


                        // The dialog closes right after the chosen activity is launched; the
                        // picture arrives later in onActivityResult.
                        dialog.cancel();


                    }
                });
                dialog.show();
                break;



            case R.id.performance_layout:
            case R.id.preformance_text:
                getPerformanceDialog();
                break;


            case R.id.compress_layout:
            case R.id.compress_text:

                // YES and NO each store a different file name as the compress type; dismissing the
                // dialog without pressing a button stores nothing.
                AlertDialog.Builder  alertDialog=new AlertDialog.Builder(this);
                alertDialog.setTitle("Compress");
                alertDialog.setIcon(R.drawable.menu_logo);
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MelbeNixPreferences.setCompressType("space_picture_q.png");
                            dialog.cancel();
                        }
                    });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MelbeNixPreferences.setCompressType("space_picture.png");
                            dialog.cancel();
                        }
                    });
                alertDialog.show();
                break;

            case R.id.upload_picture_layout:
            case R.id.upload_picture_text:
                getUploadImageQualityDialog();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With a null result intent none of the branches below run, and the current picture stays.
        if (data != null) {
            if(requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {

                // The camera returns its picture as the data extra of the result intent.
                Bitmap bitmap=(Bitmap)data.getExtras().get("data");
                HttpUtils.getRoundedCornerBitmap(bitmap,96);
                // The picture on screen is cropped to a circle, while the bitmap stored and
                // uploaded below keeps its full, uncropped size.
                uploadPicture.setImageBitmap(getRoundedCornerBitmap(bitmap));

                customerImageBitmapToString= HttpUtils.BitMapToString(bitmap);
                // The image must be stored before postImage runs, because postImage reads it back
                // from preferences rather than from this field.
                MelbeNixPreferences.setAccountImage(customerImageBitmapToString);

                postImage();
            }

            if(requestCode ==GALLERY_REQUET_CODE && resultCode == RESULT_OK) {

                // HttpUtils turns the picked gallery item into a bitmap; the remaining steps
                // mirror the camera branch.
                Bitmap bitmap=HttpUtils.getBitmapFromCameraData(data,this);
                HttpUtils.getRoundedCornerBitmap(bitmap,96);
                uploadPicture.setImageBitmap(getRoundedCornerBitmap(bitmap));

                customerImageBitmapToString= HttpUtils.BitMapToString(bitmap);
                MelbeNixPreferences.setAccountImage(customerImageBitmapToString);

                postImage();
                Log.d("CustomerImage", customerImageBitmapToString);
            }


            else if(resultCode ==0){

                // Reached when the result code is 0, the platform's RESULT_CANCELED, for any
                // request that did not enter the gallery branch; uploadPicture then gets the
                // camera icon as its background.
                uploadPicture.setBackgroundResource(R.drawable.camera_icon);
            }
        }
    }

    /**
     * Uploads the stored picture only when a picture string exists; otherwise a snackbar asks the
     * user to pick one.
     */
    void postImage(){
        if (customerImageBitmapToString.length() > 0) {

            new MelbeNixAsyncTask(this) {
                @Override
                public void process() {

                    User user=new User();
                    // The User object sent to the server carries only the image, taken from
                    // preferences.
                    user.setImage(MelbeNixPreferences.getAccountImage());

                    UserSyncher userSyncher = new UserSyncher();
                    saveResult = userSyncher.updateUserDetails(user);
                }

                @Override
                public void afterPostExecute() {
                    if (saveResult != null && saveResult.isSuccess()) {
                        // On success, the name and phone that the save returns, if any, replace
                        // the stored ones; the rest of the stored profile stays. The shown name is
                        // refreshed from preferences.
                        ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
                        if (saveResult.getDisplayName() != null) profileDetails.setUserName(saveResult.getDisplayName());
                        if (saveResult.getMobilePhone() != null) profileDetails.setMobileNumber(saveResult.getMobilePhone());
                        MelbeNixPreferences.setProfileDetails(profileDetails);
                        getUserDetails();

                    } else {

                        setSnackBarValidation(saveResult.getErrorMessage());

                    }

                }
            }.execute();


        }else {

            setSnackBarValidation("Please select picture");
        }
    }

    /**
     * Shows the stored profile name only when it is non-null and non-empty; otherwise the name
     * already on screen, for example one set by loadRegistrationImage, stays as it is.
     */
    void getUserDetails(){
        User userImageDetails=MelbeNixPreferences.getUserProfileGiven();
        if (MelbeNixPreferences.getUserProfileGiven()!=null) {


            if (userImageDetails!=null && userImageDetails.getName()!=null && userImageDetails.getName().length()>0) {
                user_name.setText(userImageDetails.getName());
            }
        }


    }

    /**
     * Opens a dialog at the bottom of the screen listing three performance types; picking one
     * stores the image type and finishes this activity.
     */
    void getPerformanceDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.add_space_dialog);
        // The window's current attributes are copied first, which keeps the gravity and animation
        // set above; then only the width and height are overridden, so the dialog spans the full
        // screen width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);


        FontTypes fontTypes = new FontTypes(getApplicationContext());
        ((TextView) dialog.findViewById(R.id.heading_text)).setText("Select Performance Type");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);

        List<String> performanceTypes = new ArrayList<>();
        performanceTypes.add("High");
        performanceTypes.add("Medium");
        performanceTypes.add("Low");

        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getApplicationContext(),R.layout.add_space_dialog_item, performanceTypes);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                dialogAdapter.getItem(position);


               // The list position, not the label, decides the stored value: position 0 stores
               // original, 1 stores large and 2 stores small.
               if (position==0){
                   MelbeNixPreferences.setImageType("original");
               }else if (position==1){
                   MelbeNixPreferences.setImageType("large");
               }
               else if(position==2){
                   MelbeNixPreferences.setImageType("small");
               }

                System.out.println("Performance type : "+MelbeNixPreferences.getImageType());
                // The choice also ends this whole settings screen with RESULT_OK, not only the
                // dialog.
                setResult(RESULT_OK);
                finish();
                dialog.cancel();


            }
        });

        dialog.show();
    }

    /**
     * Crops the centre square and paints it as a filled circle through a BitmapShader. For a 400
     * by 300 bitmap, size is 300, x is 50 and y is 0, so columns 50 to 349 are kept and a circle
     * of radius 150 is drawn centred at (150, 150). Pixels outside the circle stay as they were
     * when the new bitmap was created.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);

        int x = (width - size) / 2;
        int y = (height - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(bitmap, x, y, size, size);
        Bitmap roundedBitmap = Bitmap.createBitmap(size, size, bitmap.getConfig());
        Canvas canvas = new Canvas(roundedBitmap);

        Paint paint = new Paint();
        // CLAMP only affects pixels outside the shader's bitmap, and the circle lies entirely
        // inside the square, so every drawn pixel comes straight from squaredBitmap.
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return roundedBitmap;
    }


    /**
     * Uses the same bottom dialog layout as getPerformanceDialog and lists upload qualities from
     * 50 to 100 in steps of 10.
     */
    public void getUploadImageQualityDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.add_space_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);


        FontTypes fontTypes = new FontTypes(getApplicationContext());
        ((TextView) dialog.findViewById(R.id.heading_text)).setText("Upload Picture Quality");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);

        List<String> qualityList = new ArrayList<>();
        qualityList.add("50");
        qualityList.add("60");
        qualityList.add("70");
        qualityList.add("80");
        qualityList.add("90");
        qualityList.add("100");

        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getApplicationContext(),R.layout.add_space_dialog_item, qualityList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                // This prints the quality stored before the tap, because the new value is saved on
                // the next line.
                System.out.println("Upload Picture Quality : " + MelbeNixPreferences.getUploadPictureQuality());

                // The tapped label is parsed to an int, so picking 70 stores 70; the labels must
                // stay numeric for parseInt to succeed.
                MelbeNixPreferences.setUploadPictureQuality(Integer.parseInt(dialogAdapter.getItem(position)));

                dialog.cancel();

            }
        });

        dialog.show();
    }



}
