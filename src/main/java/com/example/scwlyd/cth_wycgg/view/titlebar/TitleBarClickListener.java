/*
 * Callback the title bar views call with the tapped side's index.
 */
package com.example.scwlyd.cth_wycgg.view.titlebar;

public interface TitleBarClickListener {
    void onTitleBarClickListener(int index);
}
