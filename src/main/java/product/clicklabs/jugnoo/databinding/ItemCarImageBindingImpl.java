/*
 * Binds one car photo row: the ImageModel's link is loaded into the image view and also formatted
 * into the root layout's transition name, and a tap on the root is forwarded to the model's
 * OnItemClick. setImageModel stores the model, sets bit 0x1 and asks for a rebind. executeBindings
 * later takes and clears mDirtyFlags under the instance lock and pushes the values to the views.
 * Bit 0x2 is set only by invalidateAll, so the click listener is attached on a full bind and not
 * on every model change.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.AbstractModel;
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter;
import product.clicklabs.jugnoo.carrental.models.generic.ImageModel;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;
import product.clicklabs.jugnoo.generated.callback.OnClickListener;

public class ItemCarImageBindingImpl extends ItemCarImageBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemCarImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array, index 0 the root ConstraintLayout and index 1 the
        // image view; there are no included layouts and no id-only views, so nothing else is
        // collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCarImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // Leaves only bit 0x2 set, so the first executeBindings binds the still-null model and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone is enough because the model block tests mask
                // 0x3 and the listener block tests 0x2.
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
        // Only variable id 5 is recognized; any other id changes nothing and returns false.
        if (5 == variableId) {
            setImageModel((ImageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageModel(@Nullable ImageModel ImageModel) {
        this.mImageModel = ImageModel;
        synchronized(this) {
            // Bit 0x1 re-runs only the model-dependent block; the click listener set up earlier is
            // left as it is.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and there is nothing
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageModel imageModel = mImageModel;
        String imageModelLink = null;
        String transitionName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (imageModel != null) {
                    // read imageModel.link
                    imageModelLink = imageModel.getLink();
                }
                // Also runs when the model is null; car_image_transition is then formatted with a
                // null argument.
                transitionName = mboundView0.getResources().getString(R.string.car_image_transition, imageModelLink);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.loadImage(this.imageView, imageModelLink, null, AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_car_carrental));
            // setTransitionName is available only from API 21, so older devices skip it.
            if(getBuildSdkInt() >= 21) {
                this.mboundView0.setTransitionName(transitionName);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full bind (bit 0x2); later model changes keep the same listener
            // because it reads the model at click time.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        AbstractModel imageModel = mImageModel;

        // The field is copied into a local, so a concurrent setImageModel cannot swap it between
        // the null check and the call.
        if (imageModel != null) {
            // read imageModel.onItemClick
            RecyclerAdapter.OnItemClick imageModelOnItemClick = imageModel.getOnItemClick();

            if (imageModelOnItemClick != null) {
                // The position comes from the model's getRVPosition, not from the view, and
                // "carDetails" is passed as the action string.
                imageModelOnItemClick.onItemClick(callbackArg_0, imageModel.getRVPosition(), "carDetails");
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): imageModel
        flag 1 (0x2L): null
    flag mapping end*/
}
