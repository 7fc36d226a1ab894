// Stand-in for androidx.databinding.BaseObservable (databinding-runtime, not served)
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

public class BaseObservable implements Observable {
	private final List<OnPropertyChangedCallback> mCallbacks = new ArrayList<>();

	@Override
	public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (mCallbacks) {
			if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
		}
	}

	@Override
	public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}

	public void notifyChange() {
		notifyPropertyChanged(0);
	}

	public void notifyPropertyChanged(int fieldId) {
		List<OnPropertyChangedCallback> callbacks;
		synchronized (mCallbacks) {
			callbacks = new ArrayList<>(mCallbacks);
		}
		for (OnPropertyChangedCallback c : callbacks) c.onPropertyChanged(this, fieldId);
	}
}
