/*
 * Pager adapter over a list of page views built by the caller. Each page's key is the view itself,
 * which is added to and removed from the pager container as the pager asks.
 */
package com.ralritec.libFKTZ;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class AppWorldPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, so the caller's later edits to the list show up after
     * notifyDataSetChanged.
     */
    private List<View> viewList;

    public AppWorldPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object item) {
        // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
        // so list changes are picked up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
