/*
 * Pages through a list of picture locations, one image per page, starting at the index given in
 * the intent. The adapter builds an image view for each page and removes it when the pager
 * discards that page. A tap on any image closes the screen. A page-change listener keeps the
 * "n/total" label in step with the current page.
 */
package com.alnorex.project.alsrobot.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Shows the pictures of PHOTOLIST (web addresses or files on the device) one per page, starting at
 * image_index; a tap closes it.
 */
public class ActivityShowWowImage extends MyActivity {

    private ArrayList<String> photos;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_wow_image);
        photos = getIntent().getStringArrayListExtra("PHOTOLIST");
        // A missing list leaves the pager with no pages.
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        index = (TextView) findViewById(R.id.wow_index);
        ViewPager pager = (ViewPager) findViewById(R.id.wow_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int start = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(start);
        // The label is set directly because moving to the page that is already current, such as
        // index 0, fires no onPageSelected callback.
        showIndex(start);
    }

    private void showIndex(int position) {
        // Shows a one-based position: position 2 of five pictures reads "3/5".
        index.setText((position + 1) + "/" + photos.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ActivityShowWowImage.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = photos.get(position);
            ImageLoaderUtils.displayImage(image, path.startsWith("http") ? path : "file://" + path);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
