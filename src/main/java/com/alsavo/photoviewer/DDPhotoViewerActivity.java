/*
 * Builds its whole layout in code: a black frame holding a ViewPager of full-screen images and a
 * bottom-centered counter. Each page creates an ImageView, loads one address through DDImageLoader
 * and closes the screen on tap. The counter is refreshed on every page change.
 */
package com.alsavo.photoviewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavo.base.image.DDImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览(alsavo://photos/viewer 打开)：左右翻看 extra "photos" 的图片，从第 "position" 张开始，
 * 下方显示 第几张/共几张；点图片关闭
 */
public class DDPhotoViewerActivity extends Activity {
    public static final String KEY_PHOTOS = "photos";
    public static final String KEY_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DDPhotoViewerUriContext always puts a list here, though it may be empty.
        final ArrayList<String> photos = getIntent().getStringArrayListExtra(KEY_PHOTOS);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        final TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        // The bottom padding is in raw pixels, not dp.
        index.setPadding(0, 0, 0, 24);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(DDPhotoViewerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                DDImageLoader.loadImage(DDPhotoViewerActivity.this, photos.get(position), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page object is the ImageView itself, so destroyItem removes it and
                // isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 2 of 5 shows 3/5.
                index.setText((position + 1) + "/" + photos.size());
            }
        });
        // 超出范围的 position 由 ViewPager 收到首尾
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
        // Set here as well, because selecting the page the pager is already on, such as position
        // 0, fires no page change. A requested 7 with 5 photos is clamped to index 4 and shows
        // 5/5. An empty list shows the no-photos text.
        index.setText(photos.isEmpty() ? "暂无图片" : (pager.getCurrentItem() + 1) + "/" + photos.size());
        root.addView(pager);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }
}
