/*
 * Supplies a ViewPager with one full-size, centre-cropped ImageView per entry of PICTURES. The
 * pager calls instantiateItem to add a page to its container and destroyItem to remove it.
 * isViewFromObject matches the two because each page's key object is the view itself.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixranex.lsintell.R;

/**
 * The home tab's banner: three pages, one picture each. The fragment shows one dot per page, so
 * the count must stay 3.
 */
public class LSInternetPagerAdapter extends PagerAdapter {

    /**
     * Array order is page order: position 0 shows the first drawable, and getCount follows the
     * array's length.
     */
    private static final int[] PICTURES = {R.drawable.screens_banner_1, R.drawable.screens_banner_2, R.drawable.screens_banner_3};

    private Context context;

    public LSInternetPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PICTURES.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is built each time a page is instantiated and removed in destroyItem, so a
        // page scrolled away and back is rebuilt.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(PICTURES[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view doubles as the page key, which is why isViewFromObject compares by identity and
        // destroyItem can cast the key back to View.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
