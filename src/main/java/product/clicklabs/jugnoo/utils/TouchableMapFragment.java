package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/** A map fragment that reports when the user touches and releases the map. */
public class TouchableMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();

        void onRelease();
    }

    private OnTouchListener touchListener;

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        if (mapView != null) {
            wrapper.addView(mapView);
        }
        return wrapper;
    }

    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (touchListener != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchListener.onTouch();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchListener.onRelease();
                }
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
