/*
 * Downloads a list of image URLs with Picasso as square bitmaps and, once every download has
 * either loaded or failed, plays them in an ImageView as a looping animation of one second per
 * frame. Each Picasso target writes its bitmap into the shared frames array by index and bumps
 * loadedCount, then calls playFrames, which acts only when that count reaches the number of
 * frames.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class FrameAnimDrawable {

	public Bitmap[] frames;
	/**
	 * Picasso keeps only weak references to targets, so this list holds them until their loads
	 * finish.
	 */
	private ArrayList<CustomTarget> targets;
	private int frameDuration = 1000;
	private AnimationDrawable animation;
	private ImageView imageView;
	public int loadedCount;

	public FrameAnimDrawable(Context context, ArrayList<String> framesList, ImageView imageView){
		frames = new Bitmap[framesList.size()];
		targets = new ArrayList<CustomTarget>();
		loadedCount = 0;
		this.imageView = imageView;

		animation = new AnimationDrawable();

		// Side in pixels is 111 times the smaller ASSL scale; scales 0.5 and 0.75 give 55.
		int widthHeight = (int) (Math.min(ASSL.getScaleX(), ASSL.getScaleY()) * 111.0F);

		for(int i=0; i<framesList.size(); i++) {
			targets.add(new CustomTarget(i));
			Picasso.with(context).load(framesList.get(i))
					.resize(widthHeight, widthHeight).centerCrop()
					.into(targets.get(i));
		}

	}

	class CustomTarget implements Target {

		int index;

		public CustomTarget(int index){
			this.index = index;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// Writing by index keeps frames in list order whatever order the downloads finish in.
			frames[index] = bitmap;
			loadedCount++;
			playFrames();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			loadedCount++;
			frames[index] = null;
			playFrames();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

}

	// starts the animation once every frame has either loaded or failed
	private void playFrames(){
		if(loadedCount == frames.length) {
			animation.setOneShot(false);

			for (int i = 0; i < frames.length; i++) {
				if(frames[i] != null) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(frames[i]);
					animation.addFrame(bitmapDrawable, frameDuration);
				}
			}


			// Frames that failed are left out of the animation; with a single frame its bitmap is
			// shown directly.
			if(frames.length > 1) {
				imageView.setImageDrawable(animation);
				imageView.post(new Runnable() {
					@Override
					public void run() {
						animation.start();
					}
				});
			} else if(frames.length == 1 && frames[0] != null){
				imageView.setImageBitmap(frames[0]);
			}
		}
	}

}
