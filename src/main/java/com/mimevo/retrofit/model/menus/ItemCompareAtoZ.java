package com.mimevo.retrofit.model.menus;

import java.util.Comparator;

/** Sorts items by name, A to Z. */
public class ItemCompareAtoZ implements Comparator<Item> {

    @Override
    public int compare(Item lhs, Item rhs) {
        return String.valueOf(lhs.getItemName()).compareToIgnoreCase(String.valueOf(rhs.getItemName()));
    }
}
