/*
 * Supplies banner pages built from a list of AD items. getCount reports Integer.MAX_VALUE when
 * there are two or more, and instantiateItem maps any position back to an item with a modulo, so
 * the pager can keep moving forward. getRealCount gives CirclePageIndicatorB the true count. Each
 * page is a new ImageView filled through ImageLoaderHelper.
 */
package com.dralarel.common.view.banner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralarel.R;
import com.dralarel.common.util.ImageLoaderHelper;
import com.dralarel.model.AD;

import java.util.List;

/**
 * 功能: 轮播图适配器
 * One image page per AD. With more than one AD the pages repeat without end, so the pager keeps
 * turning forward. type 0 (home adverts), type 1 (car pictures): images only.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private List<AD> list;

    public BannerAdapter(Context context, List<AD> list, int type) {
        this.context = context;
        this.list = list;
    }

    /** Hands over a new list of ADs and rebuilds the pages. */
    public void setDate(List<AD> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** The number of ADs, which the indicator shows. */
    public int getRealCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // Zero or one item gives the plain count, so a single banner does not loop.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate the visible pages,
        // so a list from setDate shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: position 10 with 3 items shows index 1. The pager calls this only when getCount
        // is above 0, so getRealCount is not 0 here.
        final AD ad = list.get(position % getRealCount());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.getInstance(context).loadImage(context, imageView, ad.getApp_img_url(), R.drawable.ic_default_adimage);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
