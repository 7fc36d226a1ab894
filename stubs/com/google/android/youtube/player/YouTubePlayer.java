// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not served)
package com.google.android.youtube.player;

/**
 * Declares only the player calls and callbacks used here, a subset of the YouTube player
 * interface.
 */
public interface YouTubePlayer {
	void cueVideo(String videoId);

	void play();

	void setFullscreen(boolean fullscreen);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void release();

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		UNKNOWN
	}
}
