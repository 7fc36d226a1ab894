/*
 * Routes data-binding lookups through the app module's mapper, registered once at construction.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new product.clicklabs.jugnoo.DataBinderMapperImpl());
  }
}
