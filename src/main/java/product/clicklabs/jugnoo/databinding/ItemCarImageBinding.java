package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import product.clicklabs.jugnoo.carrental.models.generic.ImageModel;

/** Base type of a car image row binding: the image view and the ImageModel the subclass binds. */
public abstract class ItemCarImageBinding extends ViewDataBinding {
  protected ItemCarImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeableImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public final ShapeableImageView imageView;

  protected ImageModel mImageModel;

  public abstract void setImageModel(ImageModel imageModel);
}
