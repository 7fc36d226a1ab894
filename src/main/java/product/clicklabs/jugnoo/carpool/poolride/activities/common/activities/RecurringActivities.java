/*
 * Declares no members, so every behaviour comes from BaseAppCompatActivity.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.common.activities;

import product.clicklabs.jugnoo.BaseAppCompatActivity;

public class RecurringActivities extends BaseAppCompatActivity {
}
