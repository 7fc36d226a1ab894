// Stand-in for androidx.databinding.MergedDataBinderMapper (databinding-runtime, not served): asks each added mapper and its dependencies in turn
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MergedDataBinderMapper extends DataBinderMapper {
	private final List<DataBinderMapper> mMappers = new ArrayList<>();

	public void addMapper(DataBinderMapper mapper) {
		for (DataBinderMapper m : mMappers) {
			if (m.getClass() == mapper.getClass()) return;
		}
		mMappers.add(mapper);
		for (DataBinderMapper dependency : mapper.collectDependencies()) addMapper(dependency);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		for (DataBinderMapper m : mMappers) {
			ViewDataBinding b = m.getDataBinder(component, view, layoutId);
			if (b != null) return b;
		}
		// Gives null once every added mapper declines, while the library first loads mappers added
		// by feature-module class name and asks again.
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		for (DataBinderMapper m : mMappers) {
			ViewDataBinding b = m.getDataBinder(component, views, layoutId);
			if (b != null) return b;
		}
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		for (DataBinderMapper m : mMappers) {
			int id = m.getLayoutId(tag);
			if (id != 0) return id;
		}
		return 0;
	}
}
