// Stand-in for FlycoTabLayout's tab listener, which no registry serves.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was selected. */
    void onTabSelect(int position);

    /** The current tab was selected again. */
    void onTabReselect(int position);
}
