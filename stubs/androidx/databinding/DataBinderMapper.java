// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served)
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

	/**
	 * The library's class also declares an abstract convertBrIdToString; this stub does not.
	 */
	public abstract int getLayoutId(String tag);

	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}
}
