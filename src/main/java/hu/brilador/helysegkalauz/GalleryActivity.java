/*
 * A full-screen image slider for a JSON array of image URLs passed in the "GalleryJson" intent
 * extra. onCreate lets the window draw behind a transparent status bar, parses the extra and adds
 * one DefaultSliderView per array element. If no slides were added, it adds a single placeholder
 * slide instead. Auto-cycling is turned off, so slides change only when swiped. The page-change
 * and slide-click callbacks are registered but have empty bodies.
 */
package hu.brilador.helysegkalauz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.json.JSONArray;
import org.json.JSONException;

public class GalleryActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private SliderLayout mSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the reported insets steady while system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mSlider = (SliderLayout)findViewById(R.id.slider);

        Intent intent = getIntent();

        //Van e galeria? String
        String images = intent.getStringExtra("GalleryJson");
        // Starts empty, so if the parse below throws a JSONException, the loop adds nothing and
        // the placeholder slide is used.
        JSONArray imagearray = new JSONArray();
        Log.d("Galleryimages", Integer.toString(imagearray.length()));

        try {
            imagearray = new JSONArray(images);
            Log.d("Galleryimages", imagearray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //GalleryImages
        for(int i = 0; i < imagearray.length(); i++){
            String image = "";
            try {
                // Each element is converted with toString, so a non-string entry becomes its JSON
                // text. A failed get leaves an empty URL for that slide.
                image = imagearray.get(i).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView
                    .image(image)
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);

            mSlider.addSlider(sliderView);
        }

        // PlaceHolder image
        if(imagearray.length() == 0){
            DefaultSliderView sliderView = new DefaultSliderView(this);

            sliderView
                    .image(R.drawable.placeholder)
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);

            mSlider.addSlider(sliderView);
        }

        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.stopAutoCycle();
        mSlider.addOnPageChangeListener(this);
        mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
