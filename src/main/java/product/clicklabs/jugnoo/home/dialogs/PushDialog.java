/*
 * Reads a JSON push payload and, when it asks for a dialog, shows its title, message and button
 * text with an image, a video or no media. For video it sets up a VideoView with a
 * MediaController. A single-thread scheduler posts progress reads to the UI thread and is shut
 * down when the dialog is dismissed. The playback position is stored in Prefs under "videoTime" as
 * a percentage of the duration: saveVideoPosition() writes it, resumeVideo() reads it into
 * savedPosition, and onVideoPrepared() seeks to it. onSeekComplete() then resets the stored value
 * to 0. Both dismiss paths overwrite "push_dialog_content" with "{}", which is a payload show()
 * ignores.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.Utils;

public class PushDialog {
	private final String TAG = PushDialog.class.getSimpleName();
	
	private Activity activity;
	private Callback callback;

	private Dialog dialog = null;
	private ScheduledExecutorService scheduler;
	private ProgressWheel progressWheel;
	private VideoView videoView;
	private RelativeLayout videoContainer;
	
	private String title = "";
	
	/**
	 * isPaused records a pause requested while a seek is pending, so onSeekComplete() pauses
	 * instead of starting.
	 */
	private boolean isVideo = false, isPaused = false;
	/**
	 * savedPosition and the stored "videoTime" are percentages from 0 to 100, not milliseconds.
	 */
	private int videoDuration, progress = 0, savedPosition = 0;
	private Runnable updateRunnable;

	public PushDialog(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public PushDialog show(String message){
		try {
			JSONObject jsonObject = new JSONObject(message);
			// Malformed JSON throws here and is caught below; an empty object or a show_dialog
			// other than 1 shows nothing, leaving dialog null and still returning this.
			if(!message.equalsIgnoreCase("{}") && jsonObject.optInt("show_dialog", 0) == 1){
				title = jsonObject.optString("title", activity.getResources().getString(com.razorpay.R.string.app_name));
				final String msg = jsonObject.optString("message", "");
				final int deepindex = jsonObject.optInt("deepindex", -1);
				final int restaurantId = jsonObject.optInt("restaurant_id", -1);
				String picture = jsonObject.optString("picture", "");
				// An empty "picture" falls back to the "image" key.
				if("".equalsIgnoreCase(picture)){
					picture = jsonObject.optString("image", "");
				}
				String buttonTitle = jsonObject.optString("button_text", activity.getString(R.string.genie_help));
				final String url = jsonObject.optString("url", "");
				String video = jsonObject.optString("video", "");
				
				dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
				dialog.setContentView(R.layout.dialog_push);
	
				RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.relative);
				new ASSL(activity, relative, 1134, 720, false);
	
				dialog.getWindow().getAttributes().dimAmount = 0.6f;
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
	
				LinearLayout linearLayoutInner = (LinearLayout) dialog.findViewById(R.id.linearLayoutInner);
				ImageView imageViewPush = (ImageView) dialog.findViewById(R.id.imageViewPush);
				videoContainer = (RelativeLayout) dialog.findViewById(R.id.videoContainer);
				videoView = (VideoView) dialog.findViewById(R.id.videoView);
				progressWheel = (ProgressWheel) dialog.findViewById(R.id.progressWheel);
				progressWheel.setVisibility(View.GONE);

				TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewPushTitle); 
				textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
				TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewPushMessage); 
				textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
				Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
				buttonOk.setTypeface(Fonts.getRegularTypeface(activity));
				ImageView imageViewCancel = (ImageView) dialog.findViewById(R.id.imageViewCancel);

				textViewTitle.setText(title);
				textViewMessage.setText(msg);
				buttonOk.setText(buttonTitle);

				try {
					// An image URL wins: the picture is loaded with Picasso and the video
					// container is hidden.
					if(!"".equalsIgnoreCase(picture) && Utils.isImageUrl(picture)){
						videoContainer.setVisibility(View.GONE);
						Picasso.with(activity)
							.load(picture)
							.placeholder(R.drawable.ic_notification_placeholder)
							.error(R.drawable.ic_notification_placeholder)
							.into(imageViewPush);
						isVideo = false;
					} else if(("".equalsIgnoreCase(video) || !Utils.isVideoUrl(video)) && ("".equalsIgnoreCase(picture) || !Utils.isVideoUrl(picture))){
						isVideo = false;
						imageViewPush.setVisibility(View.GONE);
						videoContainer.setVisibility(View.GONE);
					} else{
						videoContainer.setVisibility(View.VISIBLE);
						imageViewPush.setVisibility(View.GONE);
						videoView.setSecure(true);
						// The "video" value is preferred when it is a video URL; for example, with
						// video "" and picture a video URL, the picture URL is played.
						videoView.setVideoPath((!video.isEmpty() && Utils.isVideoUrl(video)) ? video : picture);
						// The wheel stays visible until onSeekComplete() hides it.
						progressWheel.setVisibility(View.VISIBLE);
						isVideo = true;

						// The false argument leaves out the fast-forward and rewind buttons.
						MediaController mediaController = new MediaController(new ContextThemeWrapper(activity, R.style.MediaController), false);
						mediaController.setAnchorView(videoView);
						videoView.setMediaController(mediaController);
						videoView.requestFocus();
						videoView.start();
						
						updateRunnable = () -> updateProgress();
						scheduler = Executors.newScheduledThreadPool(1);
						// The first progress post runs 3000 ms after scheduling, then 1000 ms
						// after each run ends; postProgress runs on the scheduler thread and hands
						// the read to the view's thread.
						scheduler.scheduleWithFixedDelay(() -> postProgress(), 3000, 1000, TimeUnit.MILLISECONDS);
						// The local copy makes the dismiss listener stop this executor even if the
						// field is later reassigned by another show().
						final ScheduledExecutorService dialogScheduler = scheduler;
						dialog.setOnDismissListener(dialogInterface -> dialogScheduler.shutdownNow());

						videoView.setOnPreparedListener((mediaPlayer) -> {
							onVideoPrepared(mediaController, mediaPlayer);
						});

						videoView.setOnCompletionListener((mediaPlayer) -> {
							onVideoCompleted(mediaPlayer);
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				buttonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Clearing the stored payload to "{}" makes it a value show() skips.
						Prefs.with(activity).save("push_dialog_content", "{}");
						callback.onAction(deepindex, url, restaurantId);
						dialog.dismiss();
					}
				});
	
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Prefs.with(activity).save("push_dialog_content", "{}");
						dialog.dismiss();
					}
				};
				imageViewCancel.setOnClickListener(onClickListener);
	
				// Taps on the dimmed root dismiss the dialog; the empty listener on the inner card
				// consumes taps inside it so they never reach the root's listener.
				relative.setOnClickListener(onClickListener);
				linearLayoutInner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	
					}
				});
	
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return this;
	}

	private void onVideoPrepared(final MediaController mediaController, final MediaPlayer mediaPlayer) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Seek to the previous position of the video, kept as a percentage of its duration
				videoDuration = videoView.getDuration();
				// Example: savedPosition 25 with a duration of 80000 ms seeks to 20000 ms; the
				// seek waits 400 ms after preparation.
				videoView.seekTo(savedPosition * videoDuration / 100);
			}
		}, 400);

		((LinearLayout) mediaController.getChildAt(0)).setBackgroundColor(activity.getResources().getColor(R.color.transparent));
		// On a size change the controller is detached from its current parent and re-added inside
		// controllerAnchorPush.
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				((ViewGroup) mediaController.getParent()).removeView(mediaController);
				((FrameLayout) dialog.findViewById(R.id.controllerAnchorPush)).addView(mediaController);
				mediaController.setVisibility(View.VISIBLE);
			}
		});
		mediaPlayer.setOnSeekCompleteListener((mediaPlayer_) -> {
			onSeekComplete(mediaPlayer_);
		});
	}

	/**
	 * Runs after every seek, including the restart seek in onVideoCompleted(), so playback loops
	 * unless a pause is pending.
	 */
	private void onSeekComplete(MediaPlayer mp) {
		Prefs.with(activity).save("videoTime", 0); // Reset the video position
		progressWheel.setVisibility(View.GONE);
		if(isPaused){
			mp.pause();
			isPaused = false;
		} else{
			mp.start();
		}
	}

	private void showProgressWheel(){
		if(progressWheel != null && isVideo){
			progressWheel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Nulling the field makes a second call a no-op; the dismiss also fires the listener that
	 * stops the progress scheduler.
	 */
	public void dismiss(boolean reset) {
		if(reset){
			Prefs.with(activity).save("push_dialog_content", "{}");
			Prefs.with(activity).save("videoTime", 0);
		}
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * The pause flag stays set until the next seek completes or resumeVideo() clears it.
	 */
	public void pauseVideo(){
		if(videoView != null && isVideo){
			videoView.pause();
			isPaused = true;
		}
	}

	public void saveVideoPosition(){
		if(videoView != null && isVideo && videoDuration > 0){
			// Example: a position of 30000 ms in a 120000 ms video stores 25, truncated by integer
			// division.
			Prefs.with(activity).save("videoTime", videoView.getCurrentPosition()*100/videoDuration);
		}
	}

	/**
	 * progressWheel is only non-null after show() has reached the view lookup. The savedPosition
	 * read here takes effect only through the seek in onVideoPrepared().
	 */
	public void resumeVideo(){
		if(progressWheel != null && isVideo){
			savedPosition = Prefs.with(activity).getInt("videoTime", 0);
			isPaused = false;
			showProgressWheel();
			videoView.start();
		}
	}

	private void updateProgress(){
		// This runs on the UI thread through postProgress(), storing the current position as an
		// integer percentage of the duration.
		progress = videoView.getCurrentPosition()*100/videoView.getDuration();
	}

	private void postProgress(){
		videoView.post(updateRunnable);
	}

	private void onVideoCompleted(MediaPlayer mp) {
		videoView.seekTo(0);
	}

	public interface Callback {
		void onAction(int deepIndex, String url, int restaurantId);
	}
}
