/*
 * Lists the image files in the app's folder under Pictures as a grid, and hands a tapped file on
 * to ShareActivity. onCreate builds the folder from the public Pictures directory and the
 * app_folder string, and filters its files by extension. The same list backs both the adapter and
 * the click listener, so a grid position indexes the same file in each. Glide loads each cell's
 * picture from its File off the main thread.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.DalbeNia.Photo_Editor_Neon.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the image files of the app's folder under the shared Pictures directory; a tap opens
 * ShareActivity with that file's content URI.
 */
public class MyCreatePhotosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_folder));
        // listFiles gives null for a missing folder.
        File[] files = folder.listFiles(file -> file.getName().matches("(?i).+\\.(jpe?g|png|webp)"));
        // The regex is case-insensitive and must match the whole name with at least one character
        // before the dot, so "a.PNG" and "b.jpeg" pass while "notes.txt" and ".png" do not. The
        // list follows listFiles' order, which is not sorted.
        List<File> photos = files == null ? new ArrayList<>() : Arrays.asList(files);

        GridView grid = findViewById(R.id.grid);
        // Resource id 0 is harmless because getView is overridden and never inflates a layout.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                // A recycled cell is reused and only its picture is replaced. A new cell is built
                // once: full column width, a fixed 360-pixel height, and cropped to fill.
                if (image == null) {
                    image = new ImageView(getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide ties the load to this activity's lifecycle and drops any earlier request
                // on the reused view, so a scrolled cell does not end up showing the previous
                // file.
                Glide.with(MyCreatePhotosActivity.this).load(getItem(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = FileProvider.getUriForFile(this, "com.DalbeNia.Photo_Editor_Neon.provider", photos.get(position));
            // The URI is passed as a string under the key uriImage, not as a Uri extra.
            startActivity(new Intent(this, ShareActivity.class).putExtra("uriImage", uri.toString()));
        });
    }
}
