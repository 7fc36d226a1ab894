package com.mimevo.home;

/**
 * What the order-complete dialogs have in common: the checkout keeps one of them.
 */
public class OrderCompletDialog {
}
