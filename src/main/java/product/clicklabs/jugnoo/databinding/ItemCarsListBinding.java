/*
 * Abstract binding for a vehicle list row that exposes a ViewPager2 of images with a
 * CircleIndicator3 and eight MaterialTextViews for fare, title, transmission, distance, rating,
 * seats, region and fuel type. It also holds a VehicleListItem field. A subclass constructor
 * supplies the views once, and the setter is left abstract, so how the item reaches the views is
 * decided by the subclass.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textview.MaterialTextView;

import me.relex.circleindicator.CircleIndicator3;

import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem;

public abstract class ItemCarsListBinding extends ViewDataBinding {
  public final CircleIndicator3 pageIndicator;

  public final MaterialTextView fareText;

  public final MaterialTextView titleText;

  public final MaterialTextView transmissionText;

  public final MaterialTextView distanceText;

  public final MaterialTextView ratingText;

  public final MaterialTextView seatsText;

  public final MaterialTextView regionText;

  public final MaterialTextView fuelTypeText;

  public final ViewPager2 imagePager;

  /**
   * Starts as null, and the base never assigns or reads it, so only subclass code can store the
   * row's item here.
   */
  protected VehicleListItem mVehicleListItem;

  /**
   * Views are assigned by parameter position, so callers must pass them in exactly this order.
   */
  protected ItemCarsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleIndicator3 pageIndicator, MaterialTextView fareText, MaterialTextView titleText,
      MaterialTextView transmissionText, MaterialTextView distanceText, MaterialTextView ratingText,
      MaterialTextView seatsText, MaterialTextView regionText, MaterialTextView fuelTypeText,
      ViewPager2 imagePager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
    this.fareText = fareText;
    this.titleText = titleText;
    this.transmissionText = transmissionText;
    this.distanceText = distanceText;
    this.ratingText = ratingText;
    this.seatsText = seatsText;
    this.regionText = regionText;
    this.fuelTypeText = fuelTypeText;
    this.imagePager = imagePager;
  }

  public abstract void setVehicleListItem(VehicleListItem vehicleListItem);
}
