/*
 * A view model with no state, built by injection through its empty constructor.
 */
package product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class RecurringActivitiesWeeklyViewModel @Inject constructor() : ViewModel()
