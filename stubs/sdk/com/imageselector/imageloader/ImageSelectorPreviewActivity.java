/*
 * Stand-in for the image selector library (com.imageselector, not served): a small replacement
 * with the names the app uses.
 */
package com.imageselector.imageloader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imageselector.loader.ImageSelectorLoader;

import java.util.ArrayList;

/**
 * Full-screen preview of local images, one page each. Extras: "listImage" (ArrayList of paths)
 * and "imagePosition" (the page shown first). A tap on an image closes the preview.
 */
public class ImageSelectorPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("listImage");
        final ArrayList<String> paths = images != null ? images : new ArrayList<String>();
        int position = getIntent().getIntExtra("imagePosition", 0);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageSelectorLoader.getInstance().loadImage(paths.get(index), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        if (position >= 0 && position < paths.size()) {
            pager.setCurrentItem(position);
        }
    }
}
