package com.example.scwlyd.cth_wycgg.view.widget;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    
    /** Gets items count. */
    public int getItemsCount();
    
    /** 
     * Gets wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     *
     * @return the maximum item length
     */
    public int getMaximumLength();
}
