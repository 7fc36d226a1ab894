package com.mimevo.home;

import android.app.Dialog;

/**
 * What the order-complete dialogs have in common: the checkout keeps one of them and asks for the dialog it shows.
 */
public abstract class OrderCompletDialog {

	public abstract Dialog getCurrentDialog();
}
