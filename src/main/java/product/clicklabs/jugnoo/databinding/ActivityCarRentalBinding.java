/*
 * Abstract data binding for the activity_car_rental layout. It keeps final references to the
 * bottom app bar, the floating button, the top and bottom tab containers, an icon, label and extra
 * view for each tab, and the navigation host container, all passed in once through the
 * constructor. Its one bound variable is a CarRentalActivity: a subclass implements setActivity
 * and keeps the value in mActivity, which getActivity returns. Instances are made by inflate,
 * which hands the layout id to ViewDataBinding.inflateInternal.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;

/** Base type of the car rental host binding: its tab views and the CarRentalActivity the subclass binds. */
public abstract class ActivityCarRentalBinding extends ViewDataBinding {
  /**
   * Arguments are positional and many share a type, so swapping two ShapeableImageView,
   * MaterialTextView or View arguments still compiles but wires the wrong tab views.
   */
  protected ActivityCarRentalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomAppBar bottomAppBar, FloatingActionButton btnFab, ConstraintLayout clBottomTabs,
      ConstraintLayout clTopTabs, ShapeableImageView ivAddVehicle, ShapeableImageView ivExistingVehicles,
      ShapeableImageView ivHome, ShapeableImageView ivProfile, ShapeableImageView ivPurchaseVehicle,
      ShapeableImageView ivSecondTab, ShapeableImageView ivTravelHistory, ShapeableImageView ivUpcomingTrip,
      ShapeableImageView ivWallet, FragmentContainerView navHostFragment, MaterialTextView tvAddVehicle,
      MaterialTextView tvExistingVehicles, MaterialTextView tvHome, MaterialTextView tvProfile,
      MaterialTextView tvPurchaseVehicle, MaterialTextView tvSecondTab, MaterialTextView tvTravelHistory,
      MaterialTextView tvUpcomingTrip, MaterialTextView tvWallet, View viewAddVehicle,
      View viewExistingVehicles, View viewHome, View viewProfile, View viewPurchaseVehicle,
      View viewSecondTab, View viewTravelHistory, View viewUpcomingTrip, View viewWallet) {
    // The base class must be constructed first; _localFieldCount tells it how many observable
    // slots to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAppBar = bottomAppBar;
    this.btnFab = btnFab;
    this.clBottomTabs = clBottomTabs;
    this.clTopTabs = clTopTabs;
    this.ivAddVehicle = ivAddVehicle;
    this.ivExistingVehicles = ivExistingVehicles;
    this.ivHome = ivHome;
    this.ivProfile = ivProfile;
    this.ivPurchaseVehicle = ivPurchaseVehicle;
    this.ivSecondTab = ivSecondTab;
    this.ivTravelHistory = ivTravelHistory;
    this.ivUpcomingTrip = ivUpcomingTrip;
    this.ivWallet = ivWallet;
    this.navHostFragment = navHostFragment;
    this.tvAddVehicle = tvAddVehicle;
    this.tvExistingVehicles = tvExistingVehicles;
    this.tvHome = tvHome;
    this.tvProfile = tvProfile;
    this.tvPurchaseVehicle = tvPurchaseVehicle;
    this.tvSecondTab = tvSecondTab;
    this.tvTravelHistory = tvTravelHistory;
    this.tvUpcomingTrip = tvUpcomingTrip;
    this.tvWallet = tvWallet;
    this.viewAddVehicle = viewAddVehicle;
    this.viewExistingVehicles = viewExistingVehicles;
    this.viewHome = viewHome;
    this.viewProfile = viewProfile;
    this.viewPurchaseVehicle = viewPurchaseVehicle;
    this.viewSecondTab = viewSecondTab;
    this.viewTravelHistory = viewTravelHistory;
    this.viewUpcomingTrip = viewUpcomingTrip;
    this.viewWallet = viewWallet;
  }

  /**
   * Fields are final, so the set of views is fixed for the binding's lifetime and cannot be
   * replaced after construction.
   */
  public final BottomAppBar bottomAppBar;
  public final FloatingActionButton btnFab;
  public final ConstraintLayout clBottomTabs;
  public final ConstraintLayout clTopTabs;
  public final ShapeableImageView ivAddVehicle;
  public final ShapeableImageView ivExistingVehicles;
  public final ShapeableImageView ivHome;
  public final ShapeableImageView ivProfile;
  public final ShapeableImageView ivPurchaseVehicle;
  public final ShapeableImageView ivSecondTab;
  public final ShapeableImageView ivTravelHistory;
  public final ShapeableImageView ivUpcomingTrip;
  public final ShapeableImageView ivWallet;
  public final FragmentContainerView navHostFragment;
  public final MaterialTextView tvAddVehicle;
  public final MaterialTextView tvExistingVehicles;
  public final MaterialTextView tvHome;
  public final MaterialTextView tvProfile;
  public final MaterialTextView tvPurchaseVehicle;
  public final MaterialTextView tvSecondTab;
  public final MaterialTextView tvTravelHistory;
  public final MaterialTextView tvUpcomingTrip;
  public final MaterialTextView tvWallet;
  public final View viewAddVehicle;
  public final View viewExistingVehicles;
  public final View viewHome;
  public final View viewProfile;
  public final View viewPurchaseVehicle;
  public final View viewSecondTab;
  public final View viewTravelHistory;
  public final View viewUpcomingTrip;
  public final View viewWallet;

  /**
   * Null until setActivity stores a value; it is protected so the implementing subclass can write
   * it.
   */
  protected CarRentalActivity mActivity;

  /**
   * The only way to set the activity from outside; getActivity reads back whatever the
   * implementation stored.
   */
  public abstract void setActivity(CarRentalActivity activity);

  public CarRentalActivity getActivity() {
    return mActivity;
  }

  public static ActivityCarRentalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component. With attachToRoot false, the caller must add the
    // returned root view to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarRentalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal chooses the binding class from the layout id, and the cast narrows its
    // result to this type.
    return (ActivityCarRentalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_car_rental, root, attachToRoot, component);
  }
}
