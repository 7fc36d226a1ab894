/*
 * Orders items by price, highest first, by swapping the arguments to Double.compare; a null price
 * counts as 0.
 */
package com.mimevo.retrofit.model.menus;

import java.util.Comparator;

/** Sorts items by price, highest first. */
public class ItemComparePriceHighToLow implements Comparator<Item> {

    @Override
    public int compare(Item lhs, Item rhs) {
        return Double.compare(rhs.getPrice() != null ? rhs.getPrice() : 0, lhs.getPrice() != null ? lhs.getPrice() : 0);
    }
}
