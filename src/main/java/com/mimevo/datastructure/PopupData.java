package com.mimevo.datastructure;

/**
 * The content of a push popup.
 */
public class PopupData {
	public String title, message, imageUrl, action, buttonText;
	public int notificationId, autoDismiss;
}
