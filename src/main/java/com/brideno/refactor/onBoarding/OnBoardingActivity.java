/*
 * Reads a JSON array from the "OnboardingScreens" app property, turns each "image" entry into a
 * slide fragment and each "background" entry into the screen background, and closes itself at once
 * if no slide was produced. Each slide prefers a bundled drawable and falls back to a thumbnail
 * URL. A ViewPager shows the slides while a row of dots, one per slide, follows the selected page.
 * The skip and close buttons both clear the static isFirstLoad flag and finish. Views are bound
 * before data is loaded, and the adapter must be filled before the dots are built from its count.
 */
package com.brideno.refactor.onBoarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.base.BaseActivity;
import com.brideno.helper.Config;
import com.brideno.helper.GetPropertiesApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for this activity
     */
    public static final int REQUEST_CODE_ON_BOADRDING = 18;
    /**
     * Set to false once the user skips or closes the onboarding
     */
    public static boolean isFirstLoad = true;
    /**
     * Button for skipping the onboarding layout
     */
    private TextView mSkipBtn;
    /**
     * Close button; onClick treats it exactly like the skip button.
     */
    public ImageButton mCloseBtn;
    /**
     * Linear layout that contains the indicators for the user
     */
    private LinearLayout indicators;


    /**
     * Adapter filled with the slides read from the app properties
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     *  Screens for onboarding
     *  the viewpager
     */
    private ViewPager mViewPager;
    /**
     * Index of the selected slide, starting at the first one and kept current by the page change
     * listener so the dots follow it.
     */
    private int page = 0;
    private ImageView backgroundImage;
    /**
     * Drawable id of the background; 0 means no matching drawable was found, so loadBackground
     * falls back to the OnboardingScreenBackground property.
     */
    private int backgroundResourceId;
    /**
     * Full ImageName of a background entry that had no bundled drawable, turned into a thumbnail
     * URL in loadBackground.
     */
    private String backgroundResourceString;
    /**
     * When true, the next page selection reloads the background and resets this flag.
     */
    private boolean isBlurred = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar

        // Binds the view fields first, because the indicator setup and pager calls below
        // dereference them.
        setUpLayoutLogin();
        // Create the adapter that will return a fragment for each onboarding slide.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        //Load local or online content for onboarding
        loadDataForOnBoarding();

        //If no slides are initialized, we exit this activity
        if (mSectionsPagerAdapter.getCount() == 0){
            finish();
            // Returning right after finish keeps the rest of onCreate from building dots and
            // listeners for an empty pager.
            return;
        }

        //Setup indicators and buttons
        setUpIndicatorsAndButtons();

        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(page);

        //We handle any event from the viewpager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                page = position;
                // Re-styles every dot so only the new position is highlighted.
                updateIndicatorsAndButtons(page);
                if(isBlurred)
                {
                    loadBackground();
                    isBlurred = false;
                }
                //hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the pager's window token so a soft keyboard left open on a slide is hidden
                // on each page change.
                imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        
        mSkipBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // The listener only fires on changes, so without this call the first dot and the skip
        // button would stay unstyled.
        updateIndicatorsAndButtons(page);
    }


    /**
     * Highlights the indicator of the selected page and styles the skip button
     * @param position
     */
    void updateIndicatorsAndButtons(int position) {
        // Dot i stands for pager position i, as built in setUpIndicatorsAndButtons; with 3 dots
        // and position 1, dot 1 gets the tinted selected drawable and dots 0 and 2 the plain one.
        for(int i = 0; i < indicators.getChildCount();i++) {
            Drawable drawable;
            if (i == position) {
                String colorHex = LVATabUtilities.getAppProperty("HighlightHEX");
                drawable = getResources().getDrawable(R.drawable.indicator_selected);
                // Color.parseColor needs the "#" prefix, so HighlightHEX is expected without it,
                // e.g. "FF0000" becomes "#FF0000"; a malformed value makes parseColor throw
                // IllegalArgumentException.
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_IN));
            }
            else
            {
                drawable = getResources().getDrawable(R.drawable.indicator_unselected);
            }

            if(drawable!=null) {
                indicators.getChildAt(i).setBackground(drawable);
            }
        }
        // The skip button style does not depend on position; it is rebuilt on every call with 9
        // pixel rounded corners and the highlight colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(9);
        gradientDrawable.setColor(GetPropertiesApp.getHighlightHEX());
        mSkipBtn.setBackground(gradientDrawable);
        mSkipBtn.setTypeface(LVATabUtilities.getCustomFont1());
        mSkipBtn.setTextSize(14);
        mSkipBtn.setText(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.skip)));
    }


    /**
     * Loading the background and the slide images that are parsed from the app_properties
     * item OnboardingScreens
     */
    private void loadDataForOnBoarding() {
        // A missing property leaves the adapter empty, which makes onCreate finish the activity.
        String onBoarding = LVATabUtilities.appProperties.get("OnboardingScreens");
        if (onBoarding != null) {
            try {
                // A JSONException, such as a missing Type or ImageName key, stops the loop; slides
                // added before it stay in the adapter.
                JSONArray json = new JSONArray(onBoarding);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    String type = object.getString("Type");
                    // Types other than background and image are ignored; a later background entry
                    // overwrites backgroundResourceId.
                    if (type.equals("background")) {
                        String imageName = getFileNameWithoutExtension(object.getString("ImageName"));
                        //Load from the device
                        backgroundResourceId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                        // Example: ImageName "bg.png" looks up drawable "bg"; if the package has
                        // none, the full "bg.png" is kept for the URL path.
                        if(backgroundResourceId == 0)
                        {
                            //load from url
                            backgroundResourceString = object.getString("ImageName");
                        }
                    } else if (type.equals("image")) {
                        //Load images from device (in priority) or url
                        String imageName = getFileNameWithoutExtension(object.getString("ImageName"));
                        int resourceId = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
                        // A bundled drawable wins; continue skips the URL fallback for this entry.
                        if(resourceId != 0)
                        {
                            mSectionsPagerAdapter.add(PlaceholderFragment.getPlaceHolder(resourceId));
                            continue;
                        }
                        // Reached only when no drawable matched; an empty ImageName adds no slide.
                        if (!TextUtils.isEmpty(object.getString("ImageName")))
                        {
                            String thumbnailURL  = Config.getThumbnailURI(object.getString("ImageName"));
                            mSectionsPagerAdapter.add(PlaceholderFragment.getPlaceHolder(thumbnailURL));
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, so the activity then runs with whatever slides
                // were added.
                e.printStackTrace();
            }
        }
    }

    private void setUpIndicatorsAndButtons() {
        // Dots are 16 by 16 raw pixels with a 16 pixel end margin, not scaled to density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16,16);
        params.setMarginEnd(16);
        int size= mSectionsPagerAdapter.getCount();
        if (LVATabUtilities.getDataSource().equals("VidApp")){
            size = mSectionsPagerAdapter.getCount();
        }
        // One dot per slide, so dot index i matches pager position i.
        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(this);
            indicator.setLayoutParams(params);
            indicator.setBackgroundResource(R.drawable.indicator_unselected);
            indicator.setElevation(LVATabUtilities.dpToPx(5));
            indicators.addView(indicator);
        }
        // Runs after parsing, so the background fields already hold their final values here.
        loadBackground();
    }
    
    /**
     * Set up the views of the layout
     */
    private void setUpLayoutLogin() {
        mSkipBtn = findViewById(R.id.intro_btn_skip);
        mCloseBtn = findViewById(R.id.intro_btn_close);
        indicators = findViewById(R.id.intro_indicator_list);
        backgroundImage = findViewById(R.id.bg_on_boarding);
        //set the viewpage from the layout
        mViewPager = findViewById(R.id.container);
    }


    /**
     * load images as background for the on boarding
     */
    public void loadBackground() {
        String backgroundBlur = LVATabUtilities.appProperties.get("OnboardingScreenBackground");

        //load from resource
        if(backgroundResourceId == 0)
        if (backgroundBlur != null) {
            // Only reached when no background entry gave a drawable and the property is present.
            String imageName = getFileNameWithoutExtension(backgroundBlur);
            backgroundResourceId = getResources().getIdentifier(imageName,
                                  "drawable", getPackageName());
        }
        if(backgroundResourceId != 0) {
            Glide.with(LVATabUtilities.context)
                    .load(backgroundResourceId)
                    .centerCrop()
                    .into(backgroundImage);
        }
        //load from url
        if(!TextUtils.isEmpty(backgroundResourceString))
        {
            String url = Config.getThumbnailURI(backgroundResourceString);
            Glide.with(LVATabUtilities.context)
                    .load(url)
                    .centerCrop()
                    .into(backgroundImage);
        }
    }


    /**
     * Cuts the text from the last dot: "a.b.png" gives "a.b". Returns an empty string when there
     * is no dot or the dot is first, e.g. "png" or ".png"; a null fileName throws
     * NullPointerException.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        int index = fileName.lastIndexOf(".");
     if (index > 0) {
            fileName = fileName.substring(0, index);
        } else {
            fileName="";
        }
        return fileName;
    }

    @Override
    public void onClick(View v) {
     // Both buttons fall through to the same branch; any other id does nothing.
     switch (v.getId()) {
            case R.id.intro_btn_skip:
            case R.id.intro_btn_close:
                // The flag is static, so the cleared value lasts for the whole process, not just
                // this activity instance.
                isFirstLoad = false;
                finish();
        }
    }
}
