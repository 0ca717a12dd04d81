/*
 * Builds ViewPager pages in code, without inflating layouts, and forwards taps on the device grid
 * to a listener that can be set at any time. The pager calls instantiateItem and destroyItem in
 * pairs, and each page's own view is its key object.
 */
package com.ixranex.lsintell.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranex.lsintell.R;

/**
 * Page 0 is the device grid; every other page shows only a placeholder image. The titles array
 * sets the page count and titles, so it must not be null.
 */
public class LSAddDevicePagerAdapter extends PagerAdapter {
    private Context context;
    private String[] titles;
    /**
     * May be null; grid taps are ignored until setListener is called, and a later call takes
     * effect without rebuilding the page.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public LSAddDevicePagerAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Both page kinds fill the container in width and height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (position == 0) {
            GridView gridView = new GridView(context);
            gridView.setVerticalScrollBarEnabled(false);
            // Three columns with 30 px between cells, both across and down.
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(30);
            gridView.setVerticalSpacing(30);
            gridView.setAdapter(new LSAddDeviceAdapter(context));
            container.addView(gridView, lp);
            // The inner position is the tapped grid cell's index and hides the page position, so
            // the listener gets the device slot, not the page number.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener!=null){
                        listener.onItemClick(position);
                    }
                }
            });
            return gridView;

        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_empty);
        linearLayout.addView(imageView);
        container.addView(linearLayout, lp);
        return linearLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned, which matches the
        // identity check in isViewFromObject.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside the titles array.
        return titles[position];
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which re-creates
     * the grid and its LSAddDeviceAdapter.
     */
    @Override public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
