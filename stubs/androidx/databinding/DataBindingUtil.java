// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served): binds through the app's generated androidx.databinding.DataBinderMapperImpl
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
	private static final MergedDataBinderMapper sMapper = new MergedDataBinderMapper();
	private static DataBindingComponent sDefaultComponent;

	static {
		try {
			sMapper.addMapper((DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Nothing here assigns this field, so it stays null, while the library offers
	 * setDefaultComponent to change it.
	 */
	public static DataBindingComponent getDefaultComponent() {
		return sDefaultComponent;
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
		return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
		boolean useChildren = parent != null && attachToParent;
		int startChildren = useChildren ? parent.getChildCount() : 0;
		View view = inflater.inflate(layoutId, parent, attachToParent);
		return useChildren ? bindToAddedViews(component, parent, startChildren, layoutId) : bind(component, view, layoutId);
	}

	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		return bindToAddedViews(sDefaultComponent, content, 0, layoutId);
	}

	@SuppressWarnings("unchecked")
	static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
		return (T) sMapper.getDataBinder(component, root, layoutId);
	}

	@SuppressWarnings("unchecked")
	private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent, int startChildren, int layoutId) {
		int added = parent.getChildCount() - startChildren;
		if (added == 1) return bind(component, parent.getChildAt(startChildren), layoutId);
		View[] views = new View[added];
		for (int i = 0; i < added; i++) views[i] = parent.getChildAt(startChildren + i);
		return (T) sMapper.getDataBinder(component, views, layoutId);
	}
}
