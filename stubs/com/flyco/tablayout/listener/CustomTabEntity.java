// Stand-in for FlycoTabLayout's tab entry, which no registry serves.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    /** Title of the tab. */
    String getTabTitle();

    /** Icon of the selected tab, 0 for none. */
    int getTabSelectedIcon();

    /** Icon of an unselected tab, 0 for none. */
    int getTabUnselectedIcon();
}
