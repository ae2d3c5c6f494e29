package com.brideno.masterproject;

/**
 * Shows the image of the extra "url_main_image"; JPG resources open here.
 */
public class JPGViewerActivity extends PngViewerActivity {
}
