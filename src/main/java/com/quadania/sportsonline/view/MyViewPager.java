/*
 * A ViewPager subclass that adds only the constructor used for XML inflation, so it behaves as a
 * plain ViewPager.
 */
package com.quadania.sportsonline.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * MyViewPager : 引导页轮播用的ViewPager
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
