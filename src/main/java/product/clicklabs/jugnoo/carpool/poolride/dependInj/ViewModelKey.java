/*
 * Dagger map key that files a binding method's view model in the map under the given class. The
 * key is kept at runtime.
 */
package product.clicklabs.jugnoo.carpool.poolride.dependInj;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewModelKey {
  Class<? extends ViewModel> value();
}
