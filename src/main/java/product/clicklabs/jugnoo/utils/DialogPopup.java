/*
 * Builds and shows the app's modal dialogs, banners and loading spinners through static methods.
 * Most dialog builders first call dismissCurrentDialog, then inflate a full-screen Dialog from a
 * layout, set fonts through Fonts, wire buttons that dismiss before calling the caller's listener,
 * and show the result. The shared currentDialog field holds the one tracked dialog; the loading
 * spinners use the separate progressDialog field, which dismissProgressDialog clears. Several one-
 * and two-button builders first pass the body to showErrorIfNeeded, which shows the no-internet
 * dialog instead when the body contains a connection-lost message. Each builder catches its own
 * exceptions and prints them, so a failed build leaves nothing on screen, and callers should be on
 * the UI thread because each method creates and shows views.
 */
package product.clicklabs.jugnoo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;

public class DialogPopup {
	/**
	 * Holds the one tracked dialog. Builders that assign it call dismissCurrentDialog first, so
	 * showing a new tracked dialog closes the previous one. Button handlers dismiss through this
	 * field, so they close whatever is current when tapped. Banners, detached one-button dialogs,
	 * the input dialog and the background-location disclosure are never stored here, and
	 * dismissCurrentDialog cannot close them.
	 */
	public static Dialog currentDialog;
	/**
	 * Set by showLoadingBox and showLoadingDialog; dismissProgressDialog closes it.
	 */
	public static ProgressDialog  progressDialog;
	/**
	 * Kept so that showPlayServicesUpdateDialog can close an update prompt that is still showing
	 * before it builds a new one.
	 */
	public static AlertDialog playServicesDialog;
	/**
	 * Holds the latest dialog built by showAlertDialog; each call replaces the reference with the
	 * new instance.
	 */
	public static AlertDialog confirmAlertDialog;
	/**
	 * Guards showBackgroundLocationDialog against stacking: while the dialog held here is showing,
	 * further calls return at once. It is separate from currentDialog, so dismissCurrentDialog
	 * leaves the disclosure open.
	 */
	private static Dialog backgroundLocationDialog;


    public static void showTwoButtonDialog(final Activity activity, String title,
                                           final String body, final String buttonPrimary, final String buttonSecondary,
                                           final View.OnClickListener onPrimaryClick, final View.OnClickListener onSecondaryClick,
                                           final boolean cancellable, final boolean showTitle, final DialogInterface.OnCancelListener onCancelListener) {
        try {

			// A false result means the body held a connection-lost message and the no-internet
			// dialog is already showing in its place, so nothing more is built here. A null body
			// throws inside the check and lands in the catch below, so no dialog appears.
			if(!showErrorIfNeeded(activity, body, onPrimaryClick, onSecondaryClick, cancellable))
				return;

			// Closes whatever tracked dialog is open before this one takes its place in
			// currentDialog.
			dismissCurrentDialog();

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			// The fade is set on the window attributes before show, so it applies when the window
			// first appears.
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_custom_two_buttons);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			// The layout holds HomeActivity's buttons too (btnOk, btnCancel): these show in their place.
			currentDialog.findViewById(R.id.btnOk).setVisibility(View.GONE);
			currentDialog.findViewById(R.id.btnCancel).setVisibility(View.GONE);
			currentDialog.findViewById(R.id.buttonOk).setVisibility(View.VISIBLE);
			currentDialog.findViewById(R.id.buttonCancel).setVisibility(View.VISIBLE);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			// The window fills the screen, so relativeLayoutParent covers the area around the card
			// and its click handler below acts as the outside-tap close.
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// The back key and window-level outside touches follow the same flag as the parent-tap
			// handler below, so one flag controls every way of closing without a button.
			currentDialog.setCancelable(cancellable);
			currentDialog.setCanceledOnTouchOutside(cancellable);
			// Set only when given. The cancel paths (back key, outside touch, parent tap) reach
			// it, but the buttons close with dismiss, which does not call a cancel listener.
			if (onCancelListener != null) {
				currentDialog.setOnCancelListener(onCancelListener);
			}

			TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			// LinkMovementMethod makes link spans from the HTML path tappable, and because it
			// extends ScrollingMovementMethod, text taller than the max height scrolls.
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			// Caps the body height at 800 times the vertical scale; with a scale of 1.5 the limit
			// is 1200 px, and longer text scrolls inside it.
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			textViewTitle.setText(title);
			// Only a body with a line-break tag goes through the HTML path. A body with other tags
			// but no br is shown as literal text, tags included.
			if (body.contains("<br/>") || body.contains("<br>")) {
				textViewBody.setText(Utils.fromHtml(Utils.prepareHtml(body)));
			}else {
				textViewBody.setText(body);
			}
			// The body starts centred; the posted check below switches it to start alignment once
			// layout shows more than two lines.
			textViewBody.setGravity(Gravity.CENTER);
			// getLineCount returns 0 until the text has been laid out, so the check is posted to
			// run after layout. Run directly here, it would never see more than two lines.
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlignMultiLineText(textViewBody);
				}
			});

			// This logic is responsible for hiding the title section
			if(showTitle && !TextUtils.isEmpty(title)){
				textViewTitle.setVisibility(View.VISIBLE);
			}else{
				textViewTitle.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			// An empty label keeps the layout's default button text; only a non-empty label
			// replaces it. The same rule applies to the secondary button.
			if (!"".equalsIgnoreCase(buttonPrimary)) {
				buttonOk.setText(buttonPrimary);
			}

			Button buttonCancel = (Button) currentDialog
					.findViewById(R.id.buttonCancel);
			buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));
			if (!"".equalsIgnoreCase(buttonSecondary)) {
				buttonCancel.setText(buttonSecondary);
			}

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dismiss comes before the listener on purpose. If the listener opens
					// another tracked dialog, currentDialog then points to the new one, and a
					// dismiss after the listener would close that new dialog instead.
					currentDialog.dismiss();
					if (onPrimaryClick != null) {
						onPrimaryClick.onClick(v);
					}
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					if (onSecondaryClick != null) {
						onSecondaryClick.onClick(v);
					}
				}
			});

			// The empty listener makes the card clickable, so taps inside it but outside the
			// buttons are consumed there and never reach the parent's close handler below.
			currentDialog
					.findViewById(R.id.dialogMainContainer)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			(currentDialog.findViewById(R.id.relativeLayoutParent))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes through cancel, so onCancelListener is called on this path
							// too.
							if (cancellable) {
								currentDialog.cancel();
							}
						}
					});

			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();	
		}

	}
    
    /**
     * Dismisses the tracked dialog only while it is showing, and never clears the field, so later
     * calls see the same instance until a builder replaces it. Any exception from dismiss is
     * swallowed.
     */
    public static void dismissCurrentDialog(){
    	try {
			if(currentDialog != null && currentDialog.isShowing()){
				currentDialog.dismiss();
			}
		} catch (Exception e) {			
		}
    	
    }

	/**
	 * Runs from a posted Runnable after layout. A body that wraps to three lines switches to start
	 * alignment; one or two lines keep the centred gravity set before posting.
	 */
	private static void startAlignMultiLineText(TextView view) {
		if (view.getLineCount() > 2) {  // This shows the text is on MultiLine
			view.setGravity(Gravity.START);
		}
	}

    /**
     * Passes an empty label, so the layout's default button text stays, and enableTrue false, so
     * the dialog is tracked in currentDialog. updateTitle and addClose are false, so the title is
     * hidden and only the button closes the dialog.
     */
    public static void showOneButtonDialogWithListener(Activity activity, String title, String body, final View.OnClickListener listener) {
		showOneButtonDialog(activity, title, body, "", listener, false);
	}

    /**
     * dismiss is passed on as enableTrue, so true keeps the dialog out of currentDialog. The title
     * stays hidden and outside taps do not close the dialog.
     */
    public static void showOneButtonDialog(Activity activity, String title, String body, String buttonText, final View.OnClickListener listener, boolean dismiss) {
    	showOneButtonDialogWithFlags(activity, title, body, buttonText, listener, dismiss, false, false);
    }
    
    /**
     * Delegates with allCaps fixed to true for the button label.
     */
    public static void showOneButtonDialogWithFlags(final Activity activity, String title,
			final String body, final String buttonOneText,
			final View.OnClickListener listener, final boolean enableTrue, final boolean updateTitle,
			final boolean addClose) {
		showOneButtonDialogFull(activity, title, body, buttonOneText, true, listener, enableTrue, updateTitle, addClose);
	}

	/**
	 * enableTrue leaves the dialog untracked, updateTitle controls whether the title shows, and
	 * addClose controls the back key, outside touch and parent-tap close together. The dialog is
	 * always dismissed before the listener runs.
	 */
	public static void showOneButtonDialogFull(final Activity activity, String title,
			final String body, final String buttonOneText, final boolean allCaps,
			final View.OnClickListener listener, final boolean enableTrue, final boolean updateTitle,
			final boolean addClose) {
		try {

			// Passes no secondary listener and false for cancelable, so a no-internet dialog shown
			// in its place cannot be closed by the back key or an outside touch.
			if(!showErrorIfNeeded(activity, body, listener, null, false))
				return;

			dismissCurrentDialog();

			// An empty title becomes app_name, and a null title stays null. The title only shows
			// when updateTitle is true.
			title = "".equalsIgnoreCase(title) ? activity.getResources().getString(R.string.app_name): title;


			// A detached dialog is not tracked as the current dialog
			final Dialog dialog;
			// With enableTrue the dialog is still built, but currentDialog keeps its previous,
			// already dismissed value, so dismissCurrentDialog will not reach this dialog later.
			if(enableTrue){
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
			} else {
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
				currentDialog = dialog;
			}
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_custom_one_button);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) dialog
					.findViewById(R.id.relativeLayoutParent);
			// The layout holds HomeActivity's card too (rl1): this one shows in its place.
			relativeLayoutParent.setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.rl1).setVisibility(View.GONE);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Without addClose the dialog ignores the back key and outside touches, and only the
			// button closes it.
			dialog.setCancelable(addClose);
			dialog.setCanceledOnTouchOutside(addClose);

			TextView textViewTitle = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			// Same link and scroll handling as the two-button body, capped at the same scaled
			// height.
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));


			textViewTitle.setText(title);
			textViewBody.setText(body);
			// Centred first; the posted startAlignMultilineMessage switches to start once the body
			// passes two lines.
			textViewBody.setGravity(Gravity.CENTER);
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlignMultilineMessage(textViewBody);
				}
			});

			if(updateTitle){
				textViewTitle.setVisibility(View.VISIBLE);
			} else {
				textViewTitle.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) dialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			// A null label throws here and the catch below leaves the dialog unshown; an empty
			// label keeps the default text.
			if (buttonOneText.length() > 0) {
				buttonOk.setText(buttonOneText);
			}
			buttonOk.setAllCaps(allCaps);

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes through the local reference rather than currentDialog, so the button
					// also works when enableTrue left the dialog untracked.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			// The outside-tap close and the card's tap guard are only wired when addClose is true.
			// Without it the parent has no listener, and outside taps do nothing.
			if (addClose) {
				relativeLayoutParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog
						.findViewById(R.id.relativeLayoutDialogMainContainer)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same rule as startAlignMultiLineText to the one-button body: more than two lines
	 * means start alignment.
	 */
	private static void startAlignMultilineMessage(TextView view) {
		if (view.getLineCount() > 2) {  // This shows the text is on MultiLine
			view.setGravity(Gravity.START);
		}
	}

	/**
	 * Shows a two-button dialog with an empty title, so the title is hidden, and default labels.
	 * It is cancelable and has no secondary listener, so the second button only closes it.
	 */
	public static void showMessageDialog(Activity activity, String body,
										 final View.OnClickListener listener){
		DialogPopup.showTwoButtonDialog(activity, "", body, "", "", listener, null, true, false, null);
	}
	
	 
    /**
     * Shows a banner for 5000 ms with no tap listener.
     */
    public static void showAutoDismissBannerDefault(Activity activity,
			final String body){
		DialogPopup.showAutoDismissBanner(activity, body, null, 5000L);
	}


	/**
	 * The banner closes the tracked dialog first but is never stored, so dismissCurrentDialog
	 * cannot close it later. It closes on any tap of its parent, on the back key, on an outside
	 * touch, or when the timer fires.
	 */
	public static void showAutoDismissBanner(final Activity activity,
											 final String body, final View.OnClickListener listener, final long timeInMillis){
		
		try {

			dismissCurrentDialog();

			final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_banner);
			final LinearLayout relativeLayoutParent = (LinearLayout) dialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// The back key and window-level outside touches close the banner without calling the
			// listener; only a tap on the parent layout reaches it.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewBanner);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			textViewMessage.setText(body);
		
			relativeLayoutParent
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(listener != null){
						listener.onClick(v);
					}
				}
			});
			dialog.show();
			
			// The Handler uses the calling thread's looper. The timer is not cancelled on a tap,
			// but dismissing a dialog that is no longer showing does nothing, so the late call is
			// harmless. With the default of 5000 ms, the banner closes five seconds after show.
			new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }

            }, timeInMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * OK maps to positiveClick and the overlay image to negativeClick. The body is not passed to
	 * showErrorIfNeeded here, which lets showErrorIfNeeded call this method without looping back
	 * into itself.
	 */
	public static void showNoInternetDialog(Activity activity, String title, String body, final Utils.AlertCallBackWithButtonsInterface alertCallBackWithButtons, boolean cancellable, boolean showImage){

			try {

				dismissCurrentDialog();

				currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
				currentDialog.getWindow()
						.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

				currentDialog.setContentView(R.layout.dialog_no_internet);
				currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// cancellable controls only the back key and window-level outside touches; there
				// is no parent-tap handler in this dialog.
				currentDialog.setCancelable(cancellable);
				currentDialog.setCanceledOnTouchOutside(cancellable);

				TextView textViewTitle = (TextView) currentDialog
						.findViewById(R.id.textViewTitle);
				textViewTitle.setTypeface(Fonts.getRegularTypeface(activity));
				TextView textViewBody = (TextView) currentDialog
						.findViewById(R.id.textViewMessage);
				textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
				textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
				textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

				textViewTitle.setText(title);
				textViewBody.setText(body);

				Button buttonOk = (Button) currentDialog
						.findViewById(R.id.buttonOk);
				buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
				ImageView imageViewOverLay = (ImageView) currentDialog
						.findViewById(R.id.imageViewOverLay);
				// showImage decides whether the overlay is on screen at all. A GONE view receives
				// no taps, so negativeClick can only come from a visible overlay.
				if (showImage) {
					imageViewOverLay.setVisibility(View.VISIBLE);
				} else {
					imageViewOverLay.setVisibility(View.GONE);
				}

				buttonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dismiss comes before positiveClick, so a callback that shows a new
						// tracked dialog is not closed by this dismissal.
						currentDialog.dismiss();
						if (alertCallBackWithButtons != null) {
							alertCallBackWithButtons.positiveClick(v);
						}
					}
				});

				imageViewOverLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (showImage) {
							currentDialog.dismiss();
						}


						if (alertCallBackWithButtons != null) {
							alertCallBackWithButtons.negativeClick(v);
						}
					}
				});

				// The empty listener makes the main container consume taps inside the card.
				currentDialog
						.findViewById(R.id.relativeLayoutDialogMainContainerSignup)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});

				currentDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
    

    /**
     * Shows a new loading dialog, kept in progressDialog like showLoadingBox's, and returns it.
     * Returns null when the activity is finishing or creation fails.
     */
    public static ProgressDialog showLoadingDialog(Context context, String text){
		// Any earlier loading dialog is closed and the field cleared first, whether or not it was
		// showing. showLoadingBox only dismisses one that is showing.
		dismissProgressDialog();
		try {
			// Non-Activity contexts pass this check, and only a finishing activity is blocked.
			// When it is blocked, the method returns null, because dismissProgressDialog has just
			// cleared the field.
			if(!(context instanceof Activity ) || !(((Activity) context).isFinishing())) {
				progressDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
				// show() comes before setContentView because ProgressDialog installs its own
				// content when it is first shown; setting the layout afterwards replaces that
				// default content with the loading box.
				progressDialog.show();
				progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				progressDialog.setCancelable(false);
				progressDialog.setContentView(R.layout.dialog_loading_box);
				RelativeLayout relativeLayoutParentLoadingBox = (RelativeLayout) progressDialog
						.findViewById(R.id.relativeLayoutParentLoadingBox);
				// The context is cast to Activity here; for any other context the cast throws into
				// the catch, which returns null.
				new ASSL((Activity) context, relativeLayoutParentLoadingBox, 1134, 720, false);

				final View imageViewLoader = progressDialog.findViewById(R.id.imageViewLoader);
				// Only an ImageView gets the frame animation as its background; any other view
				// type is left unchanged.
				if (imageViewLoader instanceof ImageView) {
					imageViewLoader.setBackgroundResource(R.drawable.loader_new_frame_anim);
					// The animation starts in a posted Runnable, after the view is attached to its
					// window, because an AnimationDrawable started before attachment does not run.
					imageViewLoader.post(new Runnable() {
						@Override
						public void run() {
							((AnimationDrawable) imageViewLoader.getBackground()).start();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// progressDialog may still hold the partly built dialog, so dismissProgressDialog can
			// still close it even though the caller receives null.
			return null;
		}
		// Returns the same instance that progressDialog holds, so callers can close it either
		// through this reference or through dismissProgressDialog.
		return progressDialog;
    }

	/**
	 * Used by showCustomOneButtonDialog's posted check; more than two laid-out lines switch the
	 * body to start alignment.
	 */
	private static void startAlign(TextView view) {
		if (view.getLineCount() > 2) {
			view.setGravity(Gravity.START);
		}
	}
    
    /**
     * Works like showLoadingDialog but returns nothing. An earlier loading dialog that exists but
     * is not showing is replaced in the field without a dismiss call.
     */
    public static void showLoadingBox(Context context, String text){
		try {
			// isProgressDialogShowingSafe swallows exceptions, so a previous dialog whose state
			// cannot be read counts as not showing and is simply replaced.
			if(isProgressDialogShowingSafe()){
				dismissProgressDialog();
			}
			// Same guard as showLoadingDialog: a finishing activity gets no loading box, and
			// progressDialog keeps whatever value it had.
			if(!(context instanceof Activity ) || !(((Activity) context).isFinishing())){
				progressDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
				progressDialog.show();
				progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				progressDialog.setCancelable(false);
					progressDialog.setContentView(R.layout.dialog_loading_box);
				RelativeLayout relativeLayoutParentLoadingBox = progressDialog.findViewById(R.id.relativeLayoutParentLoadingBox);
				new ASSL((Activity) context, relativeLayoutParentLoadingBox, 1134, 720, false);
				final View imageViewLoader = progressDialog.findViewById(R.id.imageViewLoader);
				if (imageViewLoader instanceof ImageView) {
					imageViewLoader.setBackgroundResource(R.drawable.loader_new_frame_anim);
					imageViewLoader.post(new Runnable() {
						@Override
						public void run() {
							((AnimationDrawable) imageViewLoader.getBackground()).start();
						}
					});
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Picks the text by comparing getOrdinal values. CONNECTION_LOST and SERVER_ERROR both get
	 * connection_lost_desc_common, any other type keeps connection_lost_desc, and the title is
	 * no_internet_access in every case. There is no try block here, so a null type throws to the
	 * caller.
	 */
	public static void showErrorDialog(Activity activity, DialogErrorType dialogErrorType, Utils.AlertCallBackWithButtonsInterface dialogCallback){
		String title = activity.getResources().getString(R.string.no_internet_access);
		String body = activity.getResources().getString(R.string.connection_lost_desc);

		if (dialogErrorType.getOrdinal() == DialogErrorType.CONNECTION_LOST.getOrdinal()) {
			title = activity.getResources().getString(R.string.no_internet_access);
			body = activity.getResources().getString(R.string.connection_lost_desc_common);
		} else if (dialogErrorType.getOrdinal() == DialogErrorType.SERVER_ERROR.getOrdinal()) {
			title = activity.getResources().getString(R.string.no_internet_access);
			body = activity.getResources().getString(R.string.connection_lost_desc_common);
		}
		showAlertWithButtons(activity, title, body, dialogCallback);
	}

	/**
	 * Fixed to not cancelable and with the overlay image shown, so the callback's negativeClick is
	 * reachable.
	 */
	public static void showAlertWithButtons(Activity activity, String title, String body, Utils.AlertCallBackWithButtonsInterface dialogCallback){
		showNoInternetDialog(activity, title, body, dialogCallback, false, true);
	}


	/**
	 * Chooses the same text as showErrorDialog, but addClose is passed as showImage. False removes
	 * the overlay, and with it the only route to negativeClick.
	 */
	public static void showErrorDialogWithClose(Activity activity, DialogErrorType dialogErrorType, Utils.AlertCallBackWithButtonsInterface dialogCallback, boolean addClose) {
		String title = activity.getResources().getString(R.string.no_internet_access);
		String body = activity.getResources().getString(R.string.connection_lost_desc);

		if (dialogErrorType.getOrdinal() == DialogErrorType.CONNECTION_LOST.getOrdinal()) {
			title = activity.getResources().getString(R.string.no_internet_access);
			body = activity.getResources().getString(R.string.connection_lost_desc_common);
		} else if (dialogErrorType.getOrdinal() == DialogErrorType.SERVER_ERROR.getOrdinal()) {
			title = activity.getResources().getString(R.string.no_internet_access);
			body = activity.getResources().getString(R.string.connection_lost_desc_common);
		}
		showNoInternetDialog(activity, title, body, dialogCallback, false, addClose);
	}
    
    
    /**
     * The field is cleared only after a successful dismiss. If dismiss throws, the reference stays
     * and the error goes to Log.error.
     */
    public static void dismissProgressDialog(){
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			Log.error("e", "=" + e);
		}
    }
    
    /**
     * Never throws: a null field gives false, and any exception from isShowing also gives false.
     */
    public static boolean isProgressDialogShowingSafe(){
    	try {
			return progressDialog == null ? false : progressDialog.isShowing();
		} catch (Exception e) {			
		}
		return false;
    }

	/**
	 * The same check as isProgressDialogShowingSafe, but an exception from isShowing reaches the
	 * caller.
	 */
	public static boolean isProgressDialogShowing(){
		if (progressDialog != null) {
			return progressDialog.isShowing();
		}
		return false;
	}

	/**
	 * Tracked and not cancelable, so only Cancel or a valid submission closes it. The dim behind
	 * the dialog is 0.7 on a scale from 0 to 1.
	 */
	public static void showUpdateEmailDialog(Activity activity, Utils.AlertCallBackWithData callback, View.OnClickListener onClickListener) {
		try {

			dismissCurrentDialog();

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_update_email);
			currentDialog.getWindow().setDimAmount(0.7f);
			final RelativeLayout relativeLayoutParent = currentDialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(false);
			currentDialog.setCanceledOnTouchOutside(false);
			EditText editTextEmail = currentDialog
					.findViewById(R.id.editTextEmail);
			editTextEmail.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewTitle = currentDialog
					.findViewById(R.id.textViewHeader);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			Button buttonSubmit = currentDialog
					.findViewById(R.id.buttonSubmit);
			buttonSubmit.setTypeface(Fonts.getRegularTypeface(activity));
			Button buttonCancel = currentDialog
					.findViewById(R.id.buttonCancel);
			buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));

			// With a null callback, Submit does nothing, not even close the dialog. Otherwise the
			// checks run in order: empty text shows the blank toast, text that fails
			// Utils.isValidEmail shows the format toast, and only valid text dismisses the dialog
			// and reaches the callback. The text is passed untrimmed, exactly as typed.
			buttonSubmit.setOnClickListener(v -> {
				if (callback != null) {
					if (editTextEmail.getText().toString().isEmpty()) {
						Utils.showToast(activity, activity.getString(R.string.email_cannot_be_blank));
					} else if (!Utils.isValidEmail(editTextEmail.getText().toString())) {
						Utils.showToast(activity, activity.getString(R.string.email_format_invalid));
					} else {
						currentDialog.dismiss();
						callback.positiveClick(v, editTextEmail.getText().toString());
					}
				}
			});

			// Cancel always closes the dialog, with or without a listener.
			buttonCancel.setOnClickListener(v -> {
				currentDialog.dismiss();
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			});

			// The empty listener consumes taps on the full-screen parent, so outside taps neither
			// close the dialog nor pass through.
			currentDialog.findViewById(R.id.relativeLayoutParent).setOnClickListener(v -> {
			});
			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Untracked and not cancelable: only Grant or Reject closes it, and each button dismisses
	 * before its callback runs.
	 */
	public static void showBackgroundLocationDialog(Activity activity, View.OnClickListener onGrantClick, View.OnClickListener onRejectClick) {
		try {
			// Returns early only while the held dialog is showing. Once either button has closed
			// it, the next call builds a fresh one.
			if (backgroundLocationDialog != null && backgroundLocationDialog.isShowing()) {
				return;
			}
			Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_background_location_permission_disclosure);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			TextView textViewTitle = dialog.findViewById(R.id.textViewDisclosureTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			TextView textViewMessage = dialog.findViewById(R.id.textViewRationale);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewSteps = dialog.findViewById(R.id.textViewSteps);
			textViewSteps.setTypeface(Fonts.getRegularTypeface(activity));

			// Both texts are formatted with app_label as their only argument.
			textViewMessage.setText(activity.getString(R.string.bg_location_rationale_message, activity.getString(R.string.app_label)));
			textViewSteps.setText(activity.getString(R.string.bg_location_steps, activity.getString(R.string.app_label)));
			Button buttonOk = dialog.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
			buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));

			buttonOk.setOnClickListener(view -> {
				dialog.dismiss();
				if (onGrantClick != null)
					onGrantClick.onClick(view);
			});

			buttonCancel.setOnClickListener(view -> {
				dialog.dismiss();
				if (onRejectClick != null)
					onRejectClick.onClick(view);
			});

			dialog.show();
			// Stored only after show succeeds, so a failed build does not block later calls
			// through the guard above.
			backgroundLocationDialog = dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like showTwoButtonDialog plus a label and amount row. lebel fills the label, and value
	 * is shown with currency in front.
	 */
	public static void showDebtClearDialog(final Activity activity, String title,
                                           final String body, final String buttonPrimary, final String buttonSecondary,
                                           final View.OnClickListener onPrimaryClick, final View.OnClickListener onSecondaryClick,
                                           final boolean cancellable, final boolean showTitle, final DialogInterface.OnCancelListener onCancelListener, String lebel, String value, String currency) {
		try {

			if(!showErrorIfNeeded(activity, body, onPrimaryClick, onSecondaryClick, cancellable))
				return;

			dismissCurrentDialog();

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_new_custom_two_button_debt_clear);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(cancellable);
			currentDialog.setCanceledOnTouchOutside(cancellable);
			if (onCancelListener != null) {
				currentDialog.setOnCancelListener(onCancelListener);
			}

			TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			TextView debtLabel = (TextView) currentDialog
					.findViewById(R.id.tvDebtClearLabel);
			debtLabel.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView debtValue = (TextView) currentDialog
					.findViewById(R.id.tvDebtClearValue);
			debtValue.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			textViewTitle.setText(title);
			if (body.contains("<br/>") || body.contains("<br>")) {
				textViewBody.setText(Utils.fromHtml(Utils.prepareHtml(body)));
			}else {
				textViewBody.setText(body);
			}
			// Unlike showTwoButtonDialog, no centred gravity is forced first, so the layout's own
			// gravity stays unless the body passes two lines.
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlignMultilineBody(textViewBody);
				}
			});

			// This logic is responsible for hiding the title section
			if(showTitle && !TextUtils.isEmpty(title)){
				textViewTitle.setVisibility(View.VISIBLE);
			}else{
				textViewTitle.setVisibility(View.GONE);
			}

			debtLabel.setText(lebel);
			// The currency goes first with no space, so "$" and "45" show as "$45". A null
			// currency or value throws, and the catch below leaves the dialog unshown.
			debtValue.setText(currency.concat(value));

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			if (!"".equalsIgnoreCase(buttonPrimary)) {
				buttonOk.setText(buttonPrimary);
			}

			// Cast to TextView, which a Button also satisfies, so this layout's cancel control
			// need not be a Button.
			TextView buttonCancel = (TextView) currentDialog
					.findViewById(R.id.buttonCancel);
			buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));
			if (!"".equalsIgnoreCase(buttonSecondary)) {
				buttonCancel.setText(buttonSecondary);
			}

			// A label of only spaces, such as "  ", hides the second button. A null label throws
			// at trim, and the catch leaves the dialog unshown.
			if (buttonSecondary.trim().isEmpty() || buttonSecondary.trim().isBlank()) {
				buttonCancel.setVisibility(View.GONE);
			}

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					if (onPrimaryClick != null) {
						onPrimaryClick.onClick(v);
					}
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					if (onSecondaryClick != null) {
						onSecondaryClick.onClick(v);
					}
				}
			});

			currentDialog
					.findViewById(R.id.dialogMainContainer)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			(currentDialog.findViewById(R.id.relativeLayoutParent))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes through cancel, so onCancelListener is called on this path
							// too.
							if (cancellable) {
								currentDialog.cancel();
							}
						}
					});

			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Applies the same rule to the debt dialog's body: more than two laid-out lines switch it to
	 * start alignment.
	 */
	private static void startAlignMultilineBody(TextView view) {
		if (view.getLineCount() > 2) {  // This shows the text is on MultiLine
			view.setGravity(Gravity.START);
		}
	}


	/**
	 * Renders the body as HTML in a WebView rather than a TextView. The dialog is cancelable by
	 * the back key and window-level outside touches whatever addClose says; addClose only adds the
	 * parent-tap close and the card guard.
	 */
	public static void showHtmlOneButtonDialog(Activity activity, String title,
			String body, String buttonText, boolean allCaps,
			View.OnClickListener listener, boolean enableTrue, boolean updateTitle,
			boolean addClose) {
		try {

			if(!showErrorIfNeeded(activity, body, listener, null, false))
				return;

			dismissCurrentDialog();

			// An empty title becomes app_name, and the title shows only when updateTitle is true.
			title = "".equalsIgnoreCase(title) ? activity.getResources().getString(R.string.app_name): title;


			// A detached dialog is not tracked as the current dialog
			final Dialog dialog;
			// As in showOneButtonDialogFull, enableTrue keeps the dialog out of currentDialog, so
			// dismissCurrentDialog cannot close it later.
			if(enableTrue){
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
			} else {
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
				currentDialog = dialog;
			}
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_html_custom_one_button);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) dialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			TextView textViewTitle = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			WebView textViewBody = dialog
					.findViewById(R.id.textViewMessage);


			textViewTitle.setText(title);
			// The encoding is given as UTF-8, so non-ASCII characters in body are decoded as such.
			textViewBody.loadDataWithBaseURL(null, body,"text/html", "UTF-8", null); //if html content as string

			if(updateTitle){
				textViewTitle.setVisibility(View.VISIBLE);
			} else {
				textViewTitle.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) dialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			// A null label throws and the catch leaves the dialog unshown; an empty label keeps
			// the layout's default.
			if (buttonText.length() > 0) {
				buttonOk.setText(buttonText);
			}
			buttonOk.setAllCaps(allCaps);

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			if (addClose) {
				relativeLayoutParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog
						.findViewById(R.id.relativeLayoutDialogMainContainer)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The translucent theme keeps the activity visible behind the dialog. Only an OK button is
	 * shown, and it closes without a callback.
	 */
	public static void showTranslucentMessageDialog(final Activity activity,
													String title, final String body, final String buttonPrimary) {
		try {

			dismissCurrentDialog();

			currentDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_custom_two_buttons);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			// The layout holds HomeActivity's buttons too (btnOk, btnCancel): these show in their place.
			currentDialog.findViewById(R.id.btnOk).setVisibility(View.GONE);
			currentDialog.findViewById(R.id.btnCancel).setVisibility(View.GONE);
			currentDialog.findViewById(R.id.buttonOk).setVisibility(View.VISIBLE);
			// The dim amount, 0.6 on a scale from 0 to 1, takes effect only together with
			// FLAG_DIM_BEHIND on the next line.
			currentDialog.getWindow().getAttributes().dimAmount=0.6f;
			currentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			currentDialog.setCancelable(true);
			currentDialog.setCanceledOnTouchOutside(true);

			TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			Button buttonCancel = (Button) currentDialog
					.findViewById(R.id.buttonCancel);
			// The cancel button is hidden, so OK is the only button, and the new layout params
			// below let it size to its label.
			buttonCancel.setVisibility(View.GONE);
			// ScrollingMovementMethod lets a long body scroll, but unlike the other dialogs it
			// does not make links tappable.
			textViewBody.setMovementMethod(new ScrollingMovementMethod());
			textViewBody.setGravity(Gravity.START);
			// setGravity places the text inside the view, and the gravity on the layout params
			// places the view inside its LinearLayout parent. The cast needs that parent type; any
			// other type throws into the catch, and the dialog is not shown.
			LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams) textViewBody.getLayoutParams();
			lp8.gravity = Gravity.START;
			textViewBody.setLayoutParams(lp8);

			textViewTitle.setText(title);
			textViewTitle.setVisibility(View.VISIBLE);
			if (body.contains("<br/>") || body.contains("<br>")) {
				textViewBody.setText(Utils.fromHtml(Utils.prepareHtml(body)));
			}else {
				textViewBody.setText(body);
			}

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			// Replaces the button's params with wrap-content on both axes and zero margins,
			// dropping whatever the layout gave it.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			buttonOk.setLayoutParams(lp);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			if (!"".equalsIgnoreCase(buttonPrimary)) {
				buttonOk.setText(buttonPrimary);
			}

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});

			currentDialog
					.findViewById(R.id.dialogMainContainer)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			(currentDialog.findViewById(R.id.relativeLayoutParent))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes through dismissCurrentDialog, which checks isShowing first.
							dismissCurrentDialog();
						}
					});

			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An untracked input dialog. callback receives the trimmed, non-empty text; cancelable
	 * controls the back key, outside touches and the parent-tap close together.
	 */
	public static void showEditTextConfirmDialog(Activity activity, String title,
												 String subText, String defaultValue, int inputType, String buttonText,
												 boolean cancelable, ShowInputDialogCallback callback) {
		try {

			// dismissCurrentDialog is not called here, so this dialog can open on top of a tracked
			// dialog without closing it.
			Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_edittext_confirm);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) dialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);

			TextView textViewTitle = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewSubText = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewSubText.setTypeface(Fonts.getRegularTypeface(activity));
			EditText editText = (EditText) dialog
					.findViewById(R.id.editTextInput);
			editText.setTypeface(Fonts.getRegularTypeface(activity));
			// inputType is passed straight to the EditText, so the caller chooses the keyboard and
			// filtering with the platform's InputType flags.
			editText.setInputType(inputType);

			if (!TextUtils.isEmpty(title)) {
				textViewTitle.setText(title);
			}
			textViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

			if (!TextUtils.isEmpty(subText)) {
				textViewSubText.setText(subText);
			}
			textViewSubText.setVisibility(!TextUtils.isEmpty(subText) ? View.VISIBLE : View.GONE);

			if (!TextUtils.isEmpty(defaultValue)) {
				// defaultValue becomes only the hint, not the text, so confirming without typing
				// hits the required error below.
				editText.setHint(defaultValue);
			}

			Button buttonOk = (Button) dialog
					.findViewById(R.id.buttonConfirm);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			if (!TextUtils.isEmpty(buttonText)) {
				buttonOk.setText(buttonText);
			}

			buttonOk.setOnClickListener(v -> {
				// Trimmed before the check, so "  42 " gives "42", and a field of only spaces
				// counts as empty, which sets the error and returns focus to the field.
				String value = editText.getText().toString().trim();
				if ("".equals(value)) {
					editText.requestFocus();
					editText.setError(activity.getString(R.string.required));
				} else {
					if (callback != null) {
						// The callback runs while the dialog is still showing, and the dismiss
						// follows.
						callback.onInputConfirmed(value);
					}
					dialog.dismiss();
				}
			});

			// Every editor action, including an Enter key delivered with an event, is routed to
			// the confirm button and reported as handled, so validation runs the same way from the
			// keyboard.
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					buttonOk.performClick();
					return true;
				}
			});

			dialog.findViewById(R.id.dialogMainContainer).setOnClickListener(v -> {

			});

			// Outside taps dismiss here only when cancelable is true, as with the back key and
			// window-level outside touch.
			relativeLayoutParent.setOnClickListener(v -> {
				if (cancelable) {
					dialog.dismiss();
				}
			});

			dialog.show();
			// The keyboard is requested 100 ms after show, once the dialog window has been shown.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.showSoftKeyboard(activity, editText);
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receives the trimmed, non-empty text from showEditTextConfirmDialog's confirm button.
	 */
	public interface ShowInputDialogCallback {
		void onInputConfirmed(String input);
	}

	/**
	 * Delegates with no cancel listener, so cancel paths close the dialog silently.
	 */
	public static void showDebtDialogSimple(Activity activity, String title, String body, String buttonPrimary,
											String buttonSecondary, View.OnClickListener onPrimaryClick,
											View.OnClickListener onSecondaryClick, boolean cancellable, boolean showTitle) {
		showDebtTwoButtonDialog(activity, title, body, buttonPrimary, buttonSecondary,
				onPrimaryClick, onSecondaryClick, cancellable, showTitle, null);
	}



	/**
	 * Follows the same flow as showTwoButtonDialog, including the connection-lost swap and the
	 * cancel rules, but with its own debt layout and without toggling button sets.
	 */
	public static void showDebtTwoButtonDialog(final Activity activity, String title,
			final String body, final String buttonPrimary, final String buttonSecondary,
			final View.OnClickListener onPrimaryClick, final View.OnClickListener onSecondaryClick,
			final boolean cancellable, final boolean showTitle, final DialogInterface.OnCancelListener onCancelListener) {
		try {

			if(!showErrorIfNeeded(activity, body, onPrimaryClick, onSecondaryClick, cancellable))
				return;

			dismissCurrentDialog();

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_custom_two_buttom_debt_clear);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(cancellable);
			currentDialog.setCanceledOnTouchOutside(cancellable);
			if (onCancelListener != null) {
				currentDialog.setOnCancelListener(onCancelListener);
			}

			TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			textViewTitle.setText(title);
			if (body.contains("<br/>") || body.contains("<br>")) {
				textViewBody.setText(Utils.fromHtml(Utils.prepareHtml(body)));
			}else {
				textViewBody.setText(body);
			}
			textViewBody.setGravity(Gravity.CENTER);
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlignLongText(textViewBody);
				}
			});

			// This logic is responsible for hiding the title section
			if(showTitle && !TextUtils.isEmpty(title)){
				textViewTitle.setVisibility(View.VISIBLE);
			}else{
				textViewTitle.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
			if (!"".equalsIgnoreCase(buttonPrimary)) {
				buttonOk.setText(buttonPrimary);
			}

			Button buttonCancel = (Button) currentDialog
					.findViewById(R.id.buttonCancel);
			buttonCancel.setTypeface(Fonts.getRegularTypeface(activity));
			if (!"".equalsIgnoreCase(buttonSecondary)) {
				buttonCancel.setText(buttonSecondary);
			}

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dismiss comes before the listener, so a listener that opens a new
					// tracked dialog is not closed by this dismissal.
					currentDialog.dismiss();
					if (onPrimaryClick != null) {
						onPrimaryClick.onClick(v);
					}
				}
			});

			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					if (onSecondaryClick != null) {
						onSecondaryClick.onClick(v);
					}
				}
			});

			currentDialog
					.findViewById(R.id.dialogMainContainer)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			(currentDialog.findViewById(R.id.relativeLayoutParent))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes through cancel, so onCancelListener is called on this path
							// too.
							if (cancellable) {
								currentDialog.cancel();
							}
						}
					});

			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used by showDebtTwoButtonDialog's posted check; more than two laid-out lines switch the body
	 * to start alignment.
	 */
	private static void startAlignLongText(TextView view) {
		if (view.getLineCount() > 2) {
			view.setGravity(Gravity.START);
		}
	}

	/**
	 * Used by showOneButtonMessageDialog's posted check, with the same rule of more than two
	 * lines.
	 */
	private static void startAlignWrappedText(TextView view) {
		if (view.getLineCount() > 2) {
			view.setGravity(Gravity.START);
		}
	}

	/**
	 * Delegates with a null cancel listener.
	 */
	public static void showTwoButtonDialogDefault(Activity activity, String title, String body, String buttonPrimary,
											String buttonSecondary, View.OnClickListener onPrimaryClick,
											View.OnClickListener onSecondaryClick, boolean cancellable, boolean showTitle) {
		showTwoButtonDialog(activity, title, body, buttonPrimary, buttonSecondary,
				onPrimaryClick, onSecondaryClick, cancellable, showTitle, null);
	}

	/**
	 * Reorders the parameters into showDebtClearDialog's order, where the label comes before the
	 * value and the currency symbol is last.
	 */
	public static void showDebtClearDialogWithLabels(Activity activity, String title, String body, String currencySymbol,
			String debtValue, String debtLabel, String buttonPrimary, String buttonSecondary,
			View.OnClickListener onPrimaryClick, View.OnClickListener onSecondaryClick,
			boolean cancellable, boolean showTitle) {
		showDebtClearDialog(activity, title, body, buttonPrimary, buttonSecondary,
				onPrimaryClick, onSecondaryClick, cancellable, showTitle, null, debtLabel, debtValue, currencySymbol);
	}

	/**
	 * Hides the title, and the -1 colour and size values fail the greater-than-zero checks, so the
	 * layout's defaults stay. No typeface is passed.
	 */
	public static void showCustomOneButtonDialogSimple(Activity activity, String title,
														String body, boolean leftAlignBody, boolean marginContent, boolean supportHtml) {
		showCustomOneButtonDialog(activity, title, body, leftAlignBody, marginContent, supportHtml,
				false, -1, -1, -1, null);
	}

	/**
	 * Tracked and always cancelable. Both the OK button and the parent tap only dismiss; there is
	 * no listener to call.
	 */
	public static void showCustomOneButtonDialog(final Activity activity, String titleText,
												 final String bodyText, final boolean leftAlignMultiline,
												 final boolean applyMargins, final boolean renderHtml,
												 final boolean shouldShowTitle, final int titleColorResId,
												 final int titleSize, final int bodySize, final Typeface customTypeface) {
		try {

			dismissCurrentDialog();

			String dialogTitle = titleText;

			// An empty title becomes app_name, and a null title stays null.
			if ("".equalsIgnoreCase(titleText)) {
				dialogTitle = activity.getResources().getString(R.string.app_name);
			}

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_custom_one_button);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			// The layout holds HomeActivity's card too (rl1): this one shows in its place.
			relativeLayoutParent.setVisibility(View.VISIBLE);
			currentDialog.findViewById(R.id.rl1).setVisibility(View.GONE);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(true);
			currentDialog.setCanceledOnTouchOutside(true);

			final View relativeLayoutDialogMainContainer = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutDialogMainContainer);

			final TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			final TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			if (applyMargins) {
				// Uses the smaller of the two scales so the margin does not grow past either axis.
				// With scales of 1.2 and 0.9, the margin is 30 × 0.9 = 27 px on every side.
				int padding = (int) (30f * Math.min(ASSL.getScaleX(), ASSL.getScaleY()));

				RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) relativeLayoutDialogMainContainer.getLayoutParams();
				relativeParam.setMargins(padding, padding, padding, padding);
				// The start and end margins are set as well as left and right, so the margins are
				// the same in right-to-left layouts.
				relativeParam.setMarginStart(padding);
				relativeParam.setMarginEnd(padding);

				relativeLayoutDialogMainContainer.setLayoutParams(relativeParam);

			}

			if (leftAlignMultiline) {
				textViewBody.setGravity(Gravity.START);
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) textViewBody.getLayoutParams();
				lp2.gravity = Gravity.START;
				textViewBody.setLayoutParams(lp2);
			}


			textViewTitle.setText(dialogTitle);
			if (renderHtml) {
				// If converting the HTML fails, the raw text is shown instead, tags included.
				try {
					textViewBody.setText(Utils.fromHtml(Utils.prepareHtml(bodyText)));
				} catch (Exception e) {
					e.printStackTrace();
					textViewBody.setText(bodyText);
				}
			} else {
				textViewBody.setText(bodyText);
			}

			if (shouldShowTitle) {
				textViewTitle.setVisibility(View.VISIBLE);
			} else {
				textViewTitle.setVisibility(View.GONE);
			}

			if (shouldShowTitle) {
				// A colour resource is applied only when its id is positive, and a size only when
				// positive; setTextSize reads that size as sp.
				if (titleColorResId > 0) {
					textViewTitle.setTextColor(ContextCompat.getColor(activity, titleColorResId));
				}

				if (titleSize > 0) {
					textViewTitle.setTextSize(titleSize);
				}
			}

			// A custom typeface replaces the regular font on both views, and with it the bold
			// style set on the title above.
			if (customTypeface != null) {
				textViewTitle.setTypeface(customTypeface);
				textViewBody.setTypeface(customTypeface);
			}

			if (bodySize > 0) {
				textViewBody.setTextSize(bodySize);
			}

			textViewBody.setGravity(Gravity.CENTER);
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlign(textViewBody);
				}
			});

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});
			relativeLayoutParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			});

			// Makes the card consume taps, so only taps outside it reach the parent's dismiss.
			View.OnClickListener captureClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};

			relativeLayoutDialogMainContainer
					.setOnClickListener(captureClick);
			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tracked and cancelable. The title is always hidden, and the button and the parent tap only
	 * dismiss.
	 */
	public static void showOneButtonMessageDialog(Activity activity, String title, String body) {
		try {

			// Passes no listeners, so if a connection-lost body brings up the no-internet dialog
			// instead, its buttons only close it.
			if(!showErrorIfNeeded(activity, body, null, null, false))
				return;

			dismissCurrentDialog();

			if ("".equalsIgnoreCase(title)) {
				activity.getResources().getString(R.string.app_name);
			}

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_custom_one_button);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutParent);
			// The layout holds HomeActivity's card too (rl1): this one shows in its place.
			relativeLayoutParent.setVisibility(View.VISIBLE);
			currentDialog.findViewById(R.id.rl1).setVisibility(View.GONE);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(true);
			currentDialog.setCanceledOnTouchOutside(true);

			final View relativeLayoutDialogMainContainer = (RelativeLayout) currentDialog
					.findViewById(R.id.relativeLayoutDialogMainContainer);

			final TextView textViewTitle = (TextView) currentDialog
					.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			final TextView textViewBody = (TextView) currentDialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			// The body is set as plain text, so tags show literally.
			textViewBody.setText(body);
			textViewBody.setGravity(Gravity.CENTER);
			textViewBody.post(new Runnable() {
				@Override
				public void run() {
					startAlignWrappedText(textViewBody);
				}
			});

			textViewTitle.setVisibility(View.GONE);

			Button buttonOk = (Button) currentDialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity));

			// One listener is shared by the button and the parent layout, so both only close the
			// dialog.
			View.OnClickListener dismissOnly = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
				}
			};

			buttonOk.setOnClickListener(dismissOnly);
			relativeLayoutParent.setOnClickListener(dismissOnly);

			relativeLayoutDialogMainContainer
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A platform AlertDialog that the back key cannot close; its OK button just dismisses it. The
	 * message format receives the app name twice, as both arguments.
	 */
	public static void showAlertDialog(final Context context) {
		try {
			AlertDialog.Builder clearDialog = new AlertDialog.Builder(context);
			clearDialog.setCancelable(false);
			// app_name is read from another package's R class, not from this app's resources.
			String appName = context.getString(com.razorpay.R.string.app_name);

			clearDialog.setMessage(context.getString(R.string.app_alert_message, appName, appName));

			clearDialog.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());

			confirmAlertDialog = clearDialog.create();
			confirmAlertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A platform AlertDialog that the back key cannot close, so the user must pick Update or
	 * Cancel. Any earlier prompt that is still showing is closed first.
	 */
	public static void showPlayServicesUpdateDialog(final Activity activity) {
		try {
			if (playServicesDialog != null && playServicesDialog.isShowing()) {
				playServicesDialog.dismiss();
			}
			AlertDialog.Builder clearDialog = new AlertDialog.Builder(activity);
			clearDialog.setTitle(R.string.play_services_update_title);

			clearDialog.setCancelable(false);

			clearDialog.setMessage(R.string.play_services_update_desc);

			clearDialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					try {
						// Create the Intent for Play Store
						Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
						playStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));

						// The store page opens only when some activity can handle the intent;
						// otherwise the tap just closes the prompt.
						if (playStoreIntent.resolveActivity(activity.getPackageManager())!= null) {
							activity.startActivity(playStoreIntent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			clearDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Cancel closes the prompt and then finishes the host activity.
					activity.finish();
				}
			});

			// Stored so that the next call can close this prompt if it is still showing.
			playServicesDialog = clearDialog.create();
			playServicesDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same tracking and close rules as showOneButtonDialogFull. serviceType must be non-null for
	 * the icon. The route shows the pickup, to the drop where one was given. A non-empty
	 * endTripTime adds an end estimate on a second line under the start estimate.
	 */
	public static void showScheduledRideDialog(Activity activity, String title,
											   String body, String buttonText, boolean allCaps,
											   View.OnClickListener listener, boolean enableTrue, boolean updateTitle,
											   boolean addClose, ServiceType serviceType, String subTitle, String pickupAddress, String dropAddress, String startTripTime, String endTripTime) {
		try {

			if(!showErrorIfNeeded(activity, body, listener, null, false))
				return;

			dismissCurrentDialog();

			title = "".equalsIgnoreCase(title) ? activity.getResources().getString(R.string.app_name): title;


			// A detached dialog is not tracked as the current dialog
			final Dialog dialog;
			// As in showOneButtonDialogFull, enableTrue keeps the dialog out of currentDialog.
			if(enableTrue){
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
			} else {
				dialog = new Dialog(activity, R.style.CustomDialogTheme);
				currentDialog = dialog;
			}
			dialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			dialog.setContentView(R.layout.dialog_ride_scheduled_custom_one_button);
			final RelativeLayout relativeLayoutParent = (RelativeLayout) dialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, false);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// addClose controls the back key and window-level outside touches here, and the
			// parent-tap close below.
			dialog.setCancelable(addClose);
			dialog.setCanceledOnTouchOutside(addClose);

			TextView tvScheduledTripTimer = (TextView) dialog
					.findViewById(R.id.tvScheduledTripTimer);
			tvScheduledTripTimer.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView tvScheduledTripTimeText = (TextView) dialog
					.findViewById(R.id.tvScheduledTripTimeText);
			tvScheduledTripTimeText.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewSubTitle = (TextView) dialog
					.findViewById(R.id.textViewSubTitle);
			textViewSubTitle.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			((TextView) dialog
					.findViewById(R.id.textViewScheduledMessage)).setTypeface(Fonts.getRegularTypeface(activity));

			textViewSubTitle.setText(subTitle);
			// An empty or null dropAddress shows the pickup alone. Otherwise scheduled_trip_route
			// is formatted with the pickup first and the drop second.
			tvScheduledTripTimer.setText(TextUtils.isEmpty(dropAddress) ? pickupAddress : activity.getString(R.string.scheduled_trip_route, pickupAddress, dropAddress));

			// A null or empty endTripTime gives a single line with the start estimate. Otherwise
			// the end estimate follows on a second line after "\n". The start time is always
			// passed through DateOperations.normalizeDateTime and then formatDayMonthTime.
			if (endTripTime != null && !endTripTime.isEmpty()){
				tvScheduledTripTimeText.setText(activity.getString(R.string.trip_time_estimate_from_time_to, DateOperations.formatDayMonthTime(DateOperations.normalizeDateTime(startTripTime)))+"\n"+activity.getString(R.string.trip_end_estimate, DateOperations.formatDayMonthTime(DateOperations.normalizeDateTime(endTripTime))));
			} else {
				tvScheduledTripTimeText.setText(activity.getString(R.string.trip_time_estimate_from_time_to, DateOperations.formatDayMonthTime(DateOperations.normalizeDateTime(startTripTime))));
			}


			final TextView textViewBodyTitleRide = (TextView) dialog
					.findViewById(R.id.textViewTitle);
			final ImageView imageViewMain = (ImageView) dialog
					.findViewById(R.id.imageViewMain);

			textViewBodyTitleRide.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			TextView textViewBody = (TextView) dialog
					.findViewById(R.id.textViewMessage);
			textViewBody.setTypeface(Fonts.getRegularTypeface(activity));
			textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
			textViewBody.setMaxHeight((int) (800f * ASSL.getScaleY()));

			textViewBodyTitleRide.setText(title);
			textViewBody.setText(body);
			// A null serviceType throws inside getServiceTypeIcon, and the catch below leaves the
			// dialog unshown.
			imageViewMain.setImageResource(getServiceTypeIcon(serviceType));
			

			if(updateTitle){
				textViewBodyTitleRide.setVisibility(View.VISIBLE);
			} else {
				textViewBodyTitleRide.setVisibility(View.GONE);
			}

			Button buttonOk = (Button) dialog
					.findViewById(R.id.buttonOk);
			buttonOk.setTypeface(Fonts.getRegularTypeface(activity),
					Typeface.BOLD);
			// A null buttonText throws here, and an empty one keeps the layout's default label.
			if (buttonText.length() > 0) {
				buttonOk.setText(buttonText);
			}
			buttonOk.setAllCaps(allCaps);

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});

			if (addClose) {
				relativeLayoutParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog
						.findViewById(R.id.relativeLayoutDialogMainContainer)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flags are checked in a fixed order: rental, then outstation, then airport. A type
	 * reporting more than one flag gets the first match, and a type with none gets the default
	 * drawable. A null serviceType throws to the caller.
	 */
	public static int getServiceTypeIcon(ServiceType serviceType){
		if(serviceType.isRental()){
			return R.drawable.ic_service_type_rental;
		}else if(serviceType.isOutstation()){
			return R.drawable.ic_service_type_outstation;
		}else if(serviceType.isAirport()) {
			return R.drawable.ic_service_type_airport;
		}
		return R.drawable.service_type_ondemand_default_drawable;
	}

	/**
	 * Returns true when the body contains neither connection-lost text, and the caller then builds
	 * its own dialog. On a match it shows the no-internet dialog with connection_lost_desc and
	 * returns false. The match is a substring test, so a longer body containing the text counts.
	 * The primary listener is mapped to positiveClick (OK) and the secondary to negativeClick (the
	 * overlay image, shown because showImage is true).
	 */
	private static boolean showErrorIfNeeded(Activity activity, String bodyText, View.OnClickListener onPrimaryClick, View.OnClickListener onSecondaryClick, boolean cancelable) {
		if (bodyText.contains(activity.getString(R.string.connection_lost_desc))) {
			DialogPopup.showNoInternetDialog(
					activity,
					activity.getString(R.string.no_internet_access),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {

						@Override
						public void positiveClick(View v) {
							if (onPrimaryClick != null) {
								onPrimaryClick.onClick(v);
							}
						}

						@Override
						public void negativeClick(View v) {
							if (onSecondaryClick != null) {
								onSecondaryClick.onClick(v);
							}
						}
					}, cancelable, true);
			return false;
		}

		// The client-sync variant of the message gets the same replacement dialog and the same
		// text as the plain one.
		if (bodyText.contains(activity.getString(R.string.connection_lost_desc_client_sync_free))) {
			DialogPopup.showNoInternetDialog(
					activity,
					activity.getString(R.string.no_internet_access),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {

						@Override
						public void positiveClick(View v) {
							if (onPrimaryClick != null) {
								onPrimaryClick.onClick(v);
							}
						}

						@Override
						public void negativeClick(View v) {
							if (onSecondaryClick != null) {
								onSecondaryClick.onClick(v);
							}
						}
					}, cancelable, true);
			return false;
		}

		if (bodyText.contains(activity.getString(R.string.connection_lost_desc_client_sync_free))) {
			DialogPopup.showNoInternetDialog(
					activity,
					activity.getString(R.string.no_internet_access),
					activity.getString(R.string.connection_lost_desc),
					new Utils.AlertCallBackWithButtonsInterface() {

						@Override
						public void positiveClick(View v) {
							if (onPrimaryClick != null) {
								onPrimaryClick.onClick(v);
							}
						}

						@Override
						public void negativeClick(View v) {
							if (onSecondaryClick != null) {
								onSecondaryClick.onClick(v);
							}
						}
					}, cancelable, true);
			return false;
		}
		return true;
	}

	/**
	 * Tracked and not cancelable, so only Yes or No closes it, each dismissing before its listener
	 * runs. The dim behind the dialog is 0.7.
	 */
	public static void showPaymentConfirmationDialog(Activity activity, View.OnClickListener yesListener, View.OnClickListener noListener, String paymentMethodLabel, String paymentDescription) {
		try {

			dismissCurrentDialog();

			currentDialog = new Dialog(activity, R.style.CustomDialogTheme);
			currentDialog.getWindow()
					.getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

			currentDialog.setContentView(R.layout.dialog_in_ride_payment_confirmation);
			currentDialog.getWindow().setDimAmount(0.7f);
			final RelativeLayout relativeLayoutParent = currentDialog
					.findViewById(R.id.relativeLayoutParent);
			new ASSL(activity, relativeLayoutParent, 1134, 720, true);
			currentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			currentDialog.setCancelable(false);
			currentDialog.setCanceledOnTouchOutside(false);
			TextView textViewDescription = currentDialog
					.findViewById(R.id.textViewDescription);
			textViewDescription.setTypeface(Fonts.getRegularTypeface(activity));
			TextView textViewTitle = currentDialog
					.findViewById(R.id.textViewPaymentTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			// The title joins the popup_payment_method_label text, ": " and the label, so a label
			// of "Cash" shows the resource text, then ": Cash". A null label throws, and the catch
			// leaves the dialog unshown.
			textViewTitle.setText(activity.getString(R.string.popup_payment_method_label).concat(": ").concat(paymentMethodLabel));
			textViewDescription.setText(paymentDescription);
			Button buttonYes = currentDialog
					.findViewById(R.id.buttonSubmit);
			buttonYes.setTypeface(Fonts.getRegularTypeface(activity));
			Button buttonNo = currentDialog
					.findViewById(R.id.buttonCancel);
			buttonNo.setTypeface(Fonts.getRegularTypeface(activity));

			buttonYes.setOnClickListener(v -> {
				currentDialog.dismiss();
				if (yesListener != null) {
					yesListener.onClick(v);
				}
			});

			buttonNo.setOnClickListener(v -> {
				currentDialog.dismiss();
				if (noListener != null) {
					noListener.onClick(v);
				}
			});

			// The empty listener consumes taps on the full-screen parent, so outside taps neither
			// close the dialog nor pass through.
			currentDialog.findViewById(R.id.relativeLayoutParent).setOnClickListener(v -> {
			});
			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
