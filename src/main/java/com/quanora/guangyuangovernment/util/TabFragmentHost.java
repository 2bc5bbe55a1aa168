package com.quanora.guangyuangovernment.util;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the main screen and of the tabbed pages: the support library's FragmentTabHost,
 * which shows each tab's support fragment in the container given to setup.
 */
public class TabFragmentHost extends FragmentTabHost {

    public TabFragmentHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
