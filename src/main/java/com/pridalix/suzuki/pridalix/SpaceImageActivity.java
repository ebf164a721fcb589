/*
 * Shows the images of the space stored in MelbeNixPreferences: a horizontal strip lists every
 * image, and a large view shows one of them. The large view starts with the first image and then
 * shows whichever strip item is tapped. Both paths build the URL the same way and load it with
 * Picasso: two fixed substrings are replaced with the image type and compress type held in
 * preferences.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.adapter.SpaceImagesAdapter;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpaceImageActivity extends BaseActivity implements SpaceImagesAdapter.OnItemClickListener{
    RecyclerView recyclerView;
    /**
     * onCreate replaces this with a list backed by the space's image array; Arrays.asList gives a
     * fixed-size list, so nothing can be added or removed.
     */
    List<String> imageList = new ArrayList<>();
    ImageView mainImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_image);
        getActionBarForAllScreens("Space Images", View.INVISIBLE);
        setFontType(R.id.title_text);
        mainImage = (ImageView)findViewById(R.id.main_image);
        recyclerView = (RecyclerView)findViewById(R.id.images_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        AddSpace spaceDetailsDetails = MelbeNixPreferences.getSpaceDetailsDetails();
        String images[] = spaceDetailsDetails.getImages();
        imageList = Arrays.asList(images);
        // An empty array skips the preview, so the main image stays blank until an item is tapped.
        if(imageList.size()>0){
            String image = imageList.get(0);
            // With the defaults seeded at splash, "original" for image type and
            // "space_picture.png" for compress type, both replace calls leave the URL unchanged.
            String imageUrl = image.replace("original",MelbeNixPreferences.getImageType()).replace("space_picture.png",MelbeNixPreferences.getCompressType());
            System.out.println("Images Url : "+imageUrl);
            Picasso.with(getApplicationContext()).load(imageUrl).into(mainImage);
        }

        // The adapter gets the same list as imageList, so the positions passed to onItemClick
        // index it directly.
        SpaceImagesAdapter adapter = new SpaceImagesAdapter(getApplicationContext(),imageList,1);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        // This is the same URL rewrite as in onCreate, so a change to one should be made to the
        // other.
        String image = imageList.get(position);
        String imageUrl = image.replace("original",MelbeNixPreferences.getImageType()).replace("space_picture.png",MelbeNixPreferences.getCompressType());
        System.out.println(" Images Url : "+imageUrl);
        Picasso.with(getApplicationContext()).load(imageUrl).into(mainImage);



    }
}
