/*
 * Lets a TabBarView report the view id of a clicked tab item.
 */
package com.example.scwlyd.cth_wycgg.view.tabbar;

public interface TabBarItemClickListener {
    void OnTabBarItemClickListener(int id);
}
