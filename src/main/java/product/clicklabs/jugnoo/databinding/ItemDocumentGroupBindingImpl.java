/*
 * Binds one document group row: a form list model supplies a title for the title text and an image
 * adapter for the documents list. setFormListsModel sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the flags under lock and applies both values together. This
 * layout has no click or two-way handling, so bit 0x2 only forces the first full bind.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.genericadapters.RecyclerAdapter;
import product.clicklabs.jugnoo.carrental.models.generic.ImageModel;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel;

public class ItemDocumentGroupBindingImpl extends ItemDocumentGroupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ivGroupStatus is collected by id into slot 3 and passed to the base class, but no data
        // is bound to it here.
        sViewsWithIds.put(R.id.ivGroupStatus, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemDocumentGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root layout, 1 the title, 2 the documents list and 3 the status image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDocumentGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ShapeableImageView) bindings[3]
            , (RecyclerView) bindings[2]
            , (MaterialTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.documentsList.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2, so the first pass binds a null model, giving an empty title and a
        // null adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which the 0x3 mask in executeBindings accepts.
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
        // Only variable id 5 is recognized; other ids return false and change nothing.
        if (5 == variableId) {
            setFormListsModel((CarUploadImagesInformationFormListsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFormListsModel(@Nullable CarUploadImagesInformationFormListsModel FormListsModel) {
        this.mFormListsModel = FormListsModel;
        synchronized(this) {
            // Bit 0x1 marks the model as changed so the next pass re-reads the title and adapter.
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
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setter running during this pass triggers
            // another pass instead of being lost.
            mDirtyFlags = 0;
        }
        CarUploadImagesInformationFormListsModel formListsModel = mFormListsModel;
        String formListsModelTitle = null;
        RecyclerAdapter<ImageModel> formListsModelImagesAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves both the adapter and the title null.
                if (formListsModel != null) {
                    formListsModelImagesAdapter = formListsModel.getImagesAdapter();
                    formListsModelTitle = formListsModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter is rebound on every model change, whether or not it is the same instance
            // as before.
            BindingAdapters.bindWithList(this.documentsList, formListsModelImagesAdapter);
            TextViewBindingAdapter.setText(this.titleText, formListsModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): formListsModel
        flag 1 (0x2L): null
    flag mapping end*/
}
