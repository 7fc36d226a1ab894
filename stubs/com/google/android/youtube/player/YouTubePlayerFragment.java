// Stand-in for com.google.android.youtube.player.YouTubePlayerFragment (YouTube Android Player API, not served): without the YouTube service, initialization fails with SERVICE_MISSING
package com.google.android.youtube.player;

import android.app.Fragment;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
	}
}
