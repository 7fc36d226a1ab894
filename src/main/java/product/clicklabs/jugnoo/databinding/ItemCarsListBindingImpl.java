/*
 * Binds one vehicle card in a car list: fields of a VehicleListItem are turned into texts for
 * eight labels, an image pager with its page indicator, and a transition name on the card.
 * setVehicleListItem sets bit 0x1 and requests a rebind. executeBindings takes and clears the
 * flags under lock, derives every display value in one block, and then applies them together. The
 * click listener is attached only on a full bind (bit 0x2), and taps pass the current item to its
 * OnItemClick.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel;
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter;
import product.clicklabs.jugnoo.carrental.models.generic.ImageModel;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;
import product.clicklabs.jugnoo.generated.callback.OnClickListener;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem;

public class ItemCarsListBindingImpl extends ItemCarsListBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final MaterialCardView mboundView0;
    /**
     * One shared listener with id 1 that forwards card taps to _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemCarsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: index 0 is the card root and indexes 1 to 10 are handed to the base class
        // in its parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemCarsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleIndicator3) bindings[9]
            , (MaterialTextView) bindings[5]
            , (MaterialTextView) bindings[1]
            , (MaterialTextView) bindings[10]
            , (MaterialTextView) bindings[3]
            , (MaterialTextView) bindings[6]
            , (MaterialTextView) bindings[7]
            , (MaterialTextView) bindings[2]
            , (MaterialTextView) bindings[4]
            , (ViewPager2) bindings[8]
            );
        this.pageIndicator.setTag(null);
        this.mboundView0 = (MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.regionText.setTag(null);
        this.distanceText.setTag(null);
        this.fuelTypeText.setTag(null);
        this.fareText.setTag(null);
        this.ratingText.setTag(null);
        this.seatsText.setTag(null);
        this.transmissionText.setTag(null);
        this.imagePager.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only bit 0x2 set, so the first pass binds a null item and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which both the value block (mask 0x3) and the
                // listener block (mask 0x2) test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted; any other id returns false and leaves the views
        // untouched.
        if (5 == variableId) {
            setVehicleListItem((VehicleListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVehicleListItem(@Nullable VehicleListItem VehicleListItem) {
        this.mVehicleListItem = VehicleListItem;
        synchronized(this) {
            // Bit 0x1 re-derives all texts and images but does not re-attach the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and clear happen together under the lock, so bits set by a concurrent
            // setter start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VehicleListItem vehicleListItem = mVehicleListItem;

        int pageIndicatorVisibility = 0;
        String title = null;
        String region = null;
        String distance = null;
        String fuelType = null;
        String fareToDisplay = null;
        String rating = null;
        String seats = null;
        String transmission = null;
        RecyclerAdapter<ImageModel> imagesAdapter = null;
        String transitionName = null;

        // Every derived value is computed here even when the item is null; the locals then stay
        // null and the views receive nulls or the formatted fallbacks below.
        if ((dirtyFlags & 0x3L) != 0) {
                String distanceValue = null;
                String pricePerKm = null;
                Integer seatingCapacity = null;
                String brand = null;
                String model = null;
                ArrayList<ImageModel> images = null;
                Integer id = null;

                if(vehicleListItem != null) {
                    transmission = vehicleListItem.getTransmissionType();
                    region = vehicleListItem.getRegionName();
                    distanceValue = vehicleListItem.getDistanceLabel();
                    seatingCapacity = vehicleListItem.getNoOfSeats();
                    pricePerKm = vehicleListItem.formatDistance();
                    fuelType = vehicleListItem.getFuelType();
                    fareToDisplay = vehicleListItem.getFareToDisplay();
                    brand = vehicleListItem.getBrand();
                    model = vehicleListItem.getModelName();
                    imagesAdapter = vehicleListItem.getImagesAdapter();
                    images = vehicleListItem.getImages();
                    id = vehicleListItem.getVehicleId();
                    rating = vehicleListItem.formatRating();
                }

                // seatingCapacity is a boxed Integer; with a null item, null is passed to the
                // car_rental_seats format.
                seats = this.seatsText.getResources().getString(R.string.car_rental_seats, seatingCapacity);
                // Uses the same car_image_transition resource as the single-image row, here
                // formatted with the vehicle id rather than an image link.
                transitionName = this.mboundView0.getResources().getString(R.string.car_image_transition, id);
                // A null image list counts as zero. Example: 3 images give imagesSize 3 and
                // hasMultipleImages true, so the indicator is VISIBLE; 1 or 0 images give GONE.
                int imagesSize = images != null ? images.size() : 0;
                // Concatenation prints a missing part as "null", so a null item gives "null null".
                title = brand + " " + model;
                boolean hasMultipleImages = imagesSize > 1;
                if((dirtyFlags & 0x3L) != 0) {
                    if(hasMultipleImages) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // The formatted distance comes first: "3.25" and "Kms Away" give "3.25 Kms Away".
                // Either value, if null, prints as "null".
                distance = String.valueOf(pricePerKm) + " " + distanceValue;

                // the page indicator is only shown when there is more than one image
                pageIndicatorVisibility = hasMultipleImages ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.pageIndicator.setVisibility(pageIndicatorVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.regionText, region);
            TextViewBindingAdapter.setText(this.distanceText, distance);
            TextViewBindingAdapter.setText(this.fuelTypeText, fuelType);
            TextViewBindingAdapter.setText(this.fareText, fareToDisplay);
            TextViewBindingAdapter.setText(this.ratingText, rating);
            TextViewBindingAdapter.setText(this.seatsText, seats);
            TextViewBindingAdapter.setText(this.transmissionText, transmission);
            // The adapter and the indicator are passed together; with a null item the adapter
            // argument is null.
            BindingAdapters.bindWithViewPagerIndicator(this.imagePager, imagesAdapter, this.pageIndicator);
            // setTransitionName exists only from API 21, so older devices skip it.
            if(getBuildSdkInt() >= 21) {
                this.mboundView0.setTransitionName(transitionName);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only on a full bind; the callback reads the item at tap time, so later item
            // changes need no new listener.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        AbstractModel vehicleListItem = mVehicleListItem;

        // The field is copied into a local, so the null check and the call see the same item even
        // if setVehicleListItem runs concurrently.
        if (vehicleListItem != null) {
            // read vehicleListItem.onItemClick
            RecyclerAdapter.OnItemClick vehicleListItemOnItemClick = vehicleListItem.getOnItemClick();

            if (vehicleListItemOnItemClick != null) {
                // Passes the tapped view, the item's own RecyclerView position and the action
                // string "carDetails".
                vehicleListItemOnItemClick.onItemClick(callbackArg_0, vehicleListItem.getRVPosition(), "carDetails");
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vehicleListItem
        flag 1 (0x2L): null
        flag 2 (0x4L): images.size() > 1 ? View.VISIBLE : View.GONE == false
        flag 3 (0x8L): images.size() > 1 ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}
