// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served): maps the views by tag and id, registers observables, rebinds on the main thread
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
	private static final Map<View, ViewDataBinding> sBindings = new WeakHashMap<>();
	protected final DataBindingComponent mBindingComponent;
	private final View mRoot;
	private final Observable[] mFields;
	private final Observable.OnPropertyChangedCallback[] mFieldCallbacks;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs even when the root is detached, while the library waits for the root to be attached to
	 * a window first.
	 */
	private final Runnable mRebindRunnable = () -> {
		synchronized (this) {
			mPendingRebind = false;
		}
		executePendingBindings();
	};
	private boolean mPendingRebind;
	private boolean mIsExecutingPendingBindings;
	private ViewDataBinding mContainingBinding;

	protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
		mBindingComponent = (DataBindingComponent) bindingComponent;
		mRoot = root;
		mFields = new Observable[localFieldCount];
		mFieldCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
	}

	public static int getBuildSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public abstract boolean setVariable(int variableId, Object value);

	public abstract void invalidateAll();

	public abstract boolean hasPendingBindings();

	protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

	protected abstract void executeBindings();

	@Override
	public View getRoot() {
		return mRoot;
	}

	protected void setRootTag(View view) {
		// Kept in a static weak map, not stored as a view tag as the library does.
		sBindings.put(view, this);
	}

	static ViewDataBinding getBinding(View view) {
		return view == null ? null : sBindings.get(view);
	}

	protected void setContainedBinding(ViewDataBinding included) {
		if (included != null) included.mContainingBinding = this;
	}

	protected void requestRebind() {
		if (mContainingBinding != null) {
			mContainingBinding.requestRebind();
			return;
		}
		synchronized (this) {
			if (mPendingRebind) return;
			mPendingRebind = true;
		}
		// This is always a main-looper Handler post, while the library uses a Choreographer frame
		// callback on newer SDKs and skips the request while its lifecycle owner is not started.
		mHandler.post(mRebindRunnable);
	}

	public void executePendingBindings() {
		if (mContainingBinding == null) executeBindingsInternal();
		else mContainingBinding.executePendingBindings();
	}

	private void executeBindingsInternal() {
		if (mIsExecutingPendingBindings) {
			requestRebind();
			return;
		}
		if (!hasPendingBindings()) return;
		mIsExecutingPendingBindings = true;
		// No rebind callbacks are told of this pass or can halt it, unlike the library.
		executeBindings();
		mIsExecutingPendingBindings = false;
	}

	protected static void executeBindingsOn(ViewDataBinding other) {
		other.executeBindingsInternal();
	}

	protected boolean updateRegistration(int localFieldId, Observable observable) {
		Observable old = mFields[localFieldId];
		if (old == observable) return false;
		if (old != null) old.removeOnPropertyChangedCallback(mFieldCallbacks[localFieldId]);
		mFields[localFieldId] = observable;
		if (observable != null) {
			if (mFieldCallbacks[localFieldId] == null) {
				// Holds the binding strongly, unlike the library's weak listeners, so a live
				// observable keeps the binding reachable.
				mFieldCallbacks[localFieldId] = new Observable.OnPropertyChangedCallback() {
					@Override
					public void onPropertyChanged(Observable sender, int fieldId) {
						if (mFields[localFieldId] == sender && onFieldChange(localFieldId, sender, fieldId)) requestRebind();
					}
				};
			}
			observable.addOnPropertyChangedCallback(mFieldCallbacks[localFieldId]);
		}
		return true;
	}

	protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
		return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
	}

	protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
		return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
	}

	protected static int getColorFromResource(View view, int resourceId) {
		// Calls Context.getColor on every SDK, while the library uses Resources.getColor below API
		// 23.
		return view.getContext().getColor(resourceId);
	}

	protected static int safeUnbox(Integer boxed) {
		return boxed == null ? 0 : boxed;
	}

	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
		return bindings;
	}

	private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
		if (getBinding(view) != null) return;
		String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
		int indexInIncludes = -1;
		boolean isBound = false;
		if (isRoot && tag != null && tag.startsWith("layout")) {
			int underscore = tag.lastIndexOf('_');
			if (underscore > 0 && TextUtils.isDigitsOnly(tag.substring(underscore + 1)) && underscore + 1 < tag.length()) {
				int index = Integer.parseInt(tag.substring(underscore + 1));
				if (bindings[index] == null) bindings[index] = view;
				indexInIncludes = includes == null ? -1 : index;
				isBound = true;
			}
		} else if (tag != null && tag.startsWith("binding_")) {
			int index = Integer.parseInt(tag.substring("binding_".length()));
			if (bindings[index] == null) bindings[index] = view;
			indexInIncludes = includes == null ? -1 : index;
			isBound = true;
		}
		if (!isBound && view.getId() > 0 && viewsWithIds != null) {
			int index = viewsWithIds.get(view.getId(), -1);
			if (index >= 0 && bindings[index] == null) bindings[index] = view;
		}
		if (!(view instanceof ViewGroup)) return;
		ViewGroup group = (ViewGroup) view;
		int minInclude = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			boolean isInclude = false;
			if (indexInIncludes >= 0 && child.getTag() instanceof String) {
				String childTag = (String) child.getTag();
				if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
					String layoutName = childTag.substring(childTag.indexOf('/') + 1, childTag.length() - 2);
					String[] layouts = includes.layouts[indexInIncludes];
					for (int j = minInclude; j < layouts.length; j++) {
						if (layoutName.equals(layouts[j])) {
							isInclude = true;
							minInclude = j + 1;
							// Binds only this one `_0` view, while the library also gathers the
							// following siblings of a merge-rooted include into one binding.
							bindings[includes.indexes[indexInIncludes][j]] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[indexInIncludes][j]);
							break;
						}
					}
				}
			}
			if (!isInclude) mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
		}
	}

	protected static class IncludedLayouts {
		public final String[][] layouts;
		public final int[][] indexes;
		public final int[][] layoutIds;

		public IncludedLayouts(int bindingCount) {
			layouts = new String[bindingCount][];
			indexes = new int[bindingCount][];
			layoutIds = new int[bindingCount][];
		}

		public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
			this.layouts[index] = layouts;
			this.indexes[index] = indexes;
			this.layoutIds[index] = layoutIds;
		}
	}
}
