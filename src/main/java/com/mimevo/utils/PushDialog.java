/*
 * Shows a full-screen translucent dialog for one pushed popup: heading, message, optional banner
 * image, an action button and a close cross. The button opens the popup's action URL when it has
 * one, otherwise reports the notification id through Callback, and dismisses the dialog either
 * way. autoDismiss controls whether an outside touch or the cross can close it. Any exception
 * during building is printed and swallowed, and show still returns this for chaining.
 */
package com.mimevo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import product.clicklabs.jugnoo.R;
import com.mimevo.datastructure.PopupData;
import com.squareup.picasso.Picasso;

import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class PushDialog {
	
	private final String tag = PushDialog.class.getSimpleName();
	
	private Activity activity;
	/**
	 * Built anew on each show call; the listeners read this field when clicked rather than a local
	 * copy.
	 */
	private Dialog dialog;
	private Callback callback;
	
	public PushDialog(Activity activity, Callback callback){
		this.dialog = null;
		this.activity = activity;
		this.callback = callback;
	}

	public PushDialog show(PopupData popupData) {
		try {
			final String headingText = popupData.title;
			final String messageText = popupData.message;
			final int notificationId = popupData.notificationId;
			final String imageURL = popupData.imageUrl;
			
			final String action = popupData.action;
			
			String buttonText = popupData.buttonText;
			int autoDismiss = popupData.autoDismiss;

			dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimationTransparent;
			dialog.setContentView(R.layout.dialog_push_notification);
			
			RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
			
	
			new ASSL(activity, relative, 1134, 720, false);
			
			// Dims the activity behind to 60 percent; the FLAG_DIM_BEHIND flag is what makes
			// dimAmount take effect.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	
			// Back never cancels in either branch; autoDismiss 0 also blocks outside touches and
			// hides the cross, while any other value lets an outside touch close it.
			if(autoDismiss == 0){ 
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			else{ 
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(true);
			}
			
			ImageView imageViewImage = (ImageView) dialog.findViewById(R.id.imageViewImage);
	
			
			TextView textHeading = (TextView) dialog.findViewById(R.id.textHeading);
			textHeading.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			
			TextView textMessage = (TextView) dialog.findViewById(R.id.textMessage);
			textMessage.setTypeface(Fonts.getRegularTypeface(activity));
			
			Button buttonDialog = (Button) dialog.findViewById(R.id.button);
			buttonDialog.setTypeface(Fonts.getRegularTypeface(activity));
			
			ImageView imageViewCross = (ImageView) dialog.findViewById(R.id.imageViewCross);
			if(autoDismiss == 0){
				imageViewCross.setVisibility(View.GONE);
			}
	
			// A null or empty heading or message hides its view instead of leaving blank space.
			if(!TextUtils.isEmpty(headingText)){ 
				textHeading.setText(headingText);
			}
			else{
				textHeading.setVisibility(View.GONE);
			}
	
			if(!TextUtils.isEmpty(messageText)){
				textMessage.setText(messageText);
			}
			else{ 
				textMessage.setVisibility(View.GONE);
			}
	
			buttonDialog.setText(buttonText);
			
			try {
				// An empty URL hides the banner; otherwise Picasso loads it, showing the
				// placeholder while loading and on error.
				if(!"".equalsIgnoreCase(imageURL)){
					Picasso.with(activity).load(imageURL)
					.placeholder(R.drawable.notification_banner_placeholder)
					.error(R.drawable.notification_banner_placeholder)
					.into(imageViewImage);
				} else{ 
					imageViewImage.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			buttonDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A non-empty action wins and the callback is skipped; e.g. an action URL with
					// notificationId 7 opens the URL and never reports 7.
					if(!TextUtils.isEmpty(action)){ 
						Utils.openUrl(activity, action);
					}
					else{ 
						callback.onPushClicked(notificationId);
					}
					
					dialog.dismiss();
				}
			});

			
			imageViewCross.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}
	
	


	/**
	 * Implemented by the caller to handle the button on popups with no action URL; receives
	 * PopupData.notificationId.
	 */
	public interface Callback{
		public void onPushClicked(int pushRequestId);
	}
	
}
