package com.solroro.widget;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return text to show
     */
    public String getItem(int index);

    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();
}
