package com.vt.abbfinder.model;

/**
 * One list item: a category, a letter, a shortlisted or found name, or the saved theme.
 */
public class AbbFinder {
    int itemId;
    String itemName, itemSortName;
    boolean itemIsActive;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSortName() {
        return itemSortName;
    }

    public void setItemSortName(String itemSortName) {
        this.itemSortName = itemSortName;
    }

    public boolean isItemIsActive() {
        return itemIsActive;
    }

    public void setItemIsActive(boolean itemIsActive) {
        this.itemIsActive = itemIsActive;
    }
}
