/*
 * Feeds a PagerAdapter-based pager: each position becomes a new ImageView that Glide fills from
 * that product's image. The view is added to the container when the page is created and removed
 * when it is destroyed.
 */
package com.velleren.ProSolver.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velleren.ProSolver.R;
import com.velleren.ProSolver.api.Product;

import java.util.ArrayList;

/**
 * One page per picture (each Product's image) for the home slider and the product's pictures.
 */
public class ProductImageSliderAdapter extends PagerAdapter {
    ArrayList<Product> images;
    Context context;

    public ProductImageSliderAdapter(ArrayList<Product> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off whatever overflows.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context.getApplicationContext()).load(images.get(position).getImage()).error(R.drawable.logo).into(img);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Reverses instantiateItem's addView, so discarded pages leave the container.
        container.removeView((View) object);
    }
}
