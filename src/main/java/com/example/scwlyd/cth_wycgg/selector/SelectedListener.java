/*
 * Callback that receives the chosen items as an ArrayList of ISelectAble.
 */
package com.example.scwlyd.cth_wycgg.selector;

import java.util.ArrayList;

public interface SelectedListener {
    void onAddressSelected(ArrayList<ISelectAble> selected);
}
