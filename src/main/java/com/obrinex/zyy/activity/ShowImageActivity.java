/*
 * Shows a set of pictures one per page in a swipeable pager. init splits the comma-separated URL
 * list once and hands it to an inline adapter. The adapter builds a fit-to-screen ImageView for
 * each page the pager asks for and removes it again in destroyItem. The pager then opens on the
 * requested index.
 */
package com.obrinex.zyy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrinex.common.Global;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen pictures of a post: paths holds the comma-separated picture URLs, and the pager
 * opens at position.
 */
@EActivity(R.layout.activity_show_image)
public class ShowImageActivity extends BaseActivity {

    @Extra
    String paths;
    @Extra
    int position;

    @ViewById
    ViewPager viewPager;

    @AfterViews
    void init() {
        // A null or empty paths gives zero pages, because "".split(",") would return one empty
        // entry. For example, "a.jpg, b.jpg" gives two entries, and the second keeps its leading
        // space until the trim at load time.
        final String[] urls = paths == null || paths.isEmpty() ? new String[0] : paths.split(",");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, so a view matches its page only by
                // identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                // Views are built on demand; the pager asks only for pages near the current one.
                ImageView imageView = new ImageView(ShowImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Global.loadImg(ShowImageActivity.this, imageView, urls[i].trim());
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                // Removes the view instantiateItem added, so a page swiped back to later gets a
                // new ImageView and loads its picture again.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the page count is known. ViewPager clamps the index: position 5
        // with three URLs opens the last page.
        viewPager.setCurrentItem(position);
    }
}
