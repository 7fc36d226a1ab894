/*
 * Orders items by price, lowest first, through Double.compare, with a null price counted as 0 so
 * such items sort with free ones.
 */
package com.mimevo.retrofit.model.menus;

import java.util.Comparator;

/** Sorts items by price, lowest first. */
public class ItemComparePriceLowToHigh implements Comparator<Item> {

    @Override
    public int compare(Item lhs, Item rhs) {
        return Double.compare(lhs.getPrice() != null ? lhs.getPrice() : 0, rhs.getPrice() != null ? rhs.getPrice() : 0);
    }
}
