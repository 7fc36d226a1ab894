package product.clicklabs.jugnoo.utils;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Turns the map's touch and camera events into map states: touched, released, unsettled while the
 * camera moves after a touch, and settled when it comes to rest. Subclasses override the events
 * they need.
 */
public abstract class MapStateListener {

    private boolean mapTouched;
    private boolean mapSettled = true;
    private boolean programmaticMove;

    public MapStateListener(final GoogleMap map, TouchableMapFragment mapFragment, Activity activity) {
        mapFragment.setTouchListener(new TouchableMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                mapTouched = true;
                programmaticMove = false;
                onMapTouched();
            }

            @Override
            public void onRelease() {
                mapTouched = false;
                onMapReleased();
            }
        });
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                MapStateListener.this.onCameraMoveStarted();
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    onUserGestureStart();
                } else {
                    onAnimationStart();
                }
            }
        });
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (mapSettled && !programmaticMove) {
                    mapSettled = false;
                    onMapUnsettled();
                }
                onCameraPositionChanged(map.getCameraPosition());
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                MapStateListener.this.onCameraIdle();
                programmaticMove = false;
                if (!mapSettled && !mapTouched) {
                    mapSettled = true;
                    onMapSettled();
                }
            }
        });
    }

    /** The next camera move comes from the app, not the user, and does not unsettle the map. */
    public void onProgrammaticMove() {
        programmaticMove = true;
    }

    public void resetTouchState() {
        mapTouched = false;
        mapSettled = true;
    }

    public void onMapTouched() {
    }

    public void onMapReleased() {
    }

    public void onMapUnsettled() {
    }

    public void onMapSettled() {
    }

    public void onCameraMoveStarted() {
    }

    public void onCameraIdle() {
    }

    /** The user started moving the map. */
    public void onUserGestureStart() {
    }

    /** The app started moving the map. */
    public void onAnimationStart() {
    }

    public void onCameraPositionChanged(CameraPosition cameraPosition) {
    }
}
