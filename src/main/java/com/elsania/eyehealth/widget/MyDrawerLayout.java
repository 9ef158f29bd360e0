/*
 * A DrawerLayout subclass with only the two-argument constructor that XML inflation calls.
 */
package com.elsania.eyehealth.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer; all its behaviour is DrawerLayout's.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
