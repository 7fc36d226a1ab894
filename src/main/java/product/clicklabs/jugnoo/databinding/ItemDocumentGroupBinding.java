/*
 * Abstract binding for a document group row that holds a status image, a RecyclerView of documents
 * and a title text. It also has a CarUploadImagesInformationFormListsModel field that an abstract
 * setter fills in a subclass.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel;

public abstract class ItemDocumentGroupBinding extends ViewDataBinding {
  public final ShapeableImageView ivGroupStatus;

  public final RecyclerView documentsList;

  public final MaterialTextView titleText;

  /**
   * Starts as null, and the base class never assigns or reads it.
   */
  protected CarUploadImagesInformationFormListsModel mFormListsModel;

  protected ItemDocumentGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivGroupStatus, RecyclerView documentsList, MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGroupStatus = ivGroupStatus;
    this.documentsList = documentsList;
    this.titleText = titleText;
  }

  /**
   * Left abstract, so each subclass decides how the model is stored and applied.
   */
  public abstract void setFormListsModel(CarUploadImagesInformationFormListsModel formListsModel);
}
