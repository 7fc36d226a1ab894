// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player API, not served)
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING
}
