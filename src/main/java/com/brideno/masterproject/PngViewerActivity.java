/*
 * Full-screen activity that inflates the image viewer layout and has Glide load the URL string
 * from the intent extra "url_main_image" into its one ImageView.
 */
package com.brideno.masterproject;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brideno.core.R;

/**
 * Shows the image of the extra "url_main_image".
 */
public class PngViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView imageView = findViewById(R.id.image_viewer);
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("url_main_image")).into(imageView);
    }
}
