/*
 * Binds a placeholder layout rooted at a ConstraintLayout and holds fourteen child views: a title
 * bar, a subtitle bar, a price bar, seven rounded image slots and four detail bars. The static
 * bind looks up each child by resource id under the given root, in the same order as the fields.
 * It stops at the first id it cannot find and throws a NullPointerException that names that id's
 * resource. Only when all fourteen lookups succeed does it cast the root and pass every view to
 * the private constructor, so a returned binding never holds a null view.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import product.clicklabs.jugnoo.R;

public final class ShimmerCarDetailsBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout; it is private and nothing in this
   * class reads it back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View titleShimmerView;

  @NonNull
  public final View subtitleShimmerView;

  @NonNull
  public final View priceShimmerView;

  /**
   * The seven photo fields are typed ShapeableImageView, and the generic lookup casts at
   * assignment. A view that has the right id but another class therefore fails bind with a
   * ClassCastException, not the missing-id error.
   */
  @NonNull
  public final ShapeableImageView photoImageOne;

  @NonNull
  public final ShapeableImageView photoImageTwo;

  @NonNull
  public final ShapeableImageView photoImageThree;

  @NonNull
  public final ShapeableImageView photoImageFour;

  @NonNull
  public final ShapeableImageView photoImageFive;

  @NonNull
  public final ShapeableImageView photoImageSix;

  @NonNull
  public final ShapeableImageView photoImageSeven;

  @NonNull
  public final View detailShimmerOne;

  @NonNull
  public final View detailShimmerTwo;

  @NonNull
  public final View detailShimmerThree;

  @NonNull
  public final View detailShimmerFour;

  /**
   * The constructor is private, so bind is the only way to get an instance. bind calls it only
   * after every lookup has returned a non-null view.
   */
  private ShimmerCarDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View titleShimmerView, @NonNull View subtitleShimmerView,
      @NonNull View priceShimmerView, @NonNull ShapeableImageView photoImageOne,
      @NonNull ShapeableImageView photoImageTwo, @NonNull ShapeableImageView photoImageThree,
      @NonNull ShapeableImageView photoImageFour, @NonNull ShapeableImageView photoImageFive,
      @NonNull ShapeableImageView photoImageSix, @NonNull ShapeableImageView photoImageSeven,
      @NonNull View detailShimmerOne, @NonNull View detailShimmerTwo,
      @NonNull View detailShimmerThree, @NonNull View detailShimmerFour) {
    this.rootView = rootView;
    this.titleShimmerView = titleShimmerView;
    this.subtitleShimmerView = subtitleShimmerView;
    this.priceShimmerView = priceShimmerView;
    this.photoImageOne = photoImageOne;
    this.photoImageTwo = photoImageTwo;
    this.photoImageThree = photoImageThree;
    this.photoImageFour = photoImageFour;
    this.photoImageFive = photoImageFive;
    this.photoImageSix = photoImageSix;
    this.photoImageSeven = photoImageSeven;
    this.detailShimmerOne = detailShimmerOne;
    this.detailShimmerTwo = detailShimmerTwo;
    this.detailShimmerThree = detailShimmerThree;
    this.detailShimmerFour = detailShimmerFour;
  }

  /**
   * Reports only the first gap, in field order. If both titleShimmerView and priceShimmerView were
   * absent, the lookup breaks at the first one and the message names only titleShimmerView's
   * resource.
   */
  @NonNull
  public static ShimmerCarDetailsBinding bind(@NonNull View rootView) {
    // Each step reassigns id before its lookup, so after a break it still holds the id that came
    // back null.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below; a
    // normal exit from the block is impossible because it ends in return.
    missingId: {
      id = R.id.titleShimmerView;
      View titleShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (titleShimmerView == null) {
        break missingId;
      }

      id = R.id.subtitleShimmerView;
      View subtitleShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleShimmerView == null) {
        break missingId;
      }

      id = R.id.priceShimmerView;
      View priceShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (priceShimmerView == null) {
        break missingId;
      }

      id = R.id.photoImageOne;
      ShapeableImageView photoImageOne = ViewBindings.findChildViewById(rootView, id);
      if (photoImageOne == null) {
        break missingId;
      }

      id = R.id.photoImageTwo;
      ShapeableImageView photoImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (photoImageTwo == null) {
        break missingId;
      }

      id = R.id.photoImageThree;
      ShapeableImageView photoImageThree = ViewBindings.findChildViewById(rootView, id);
      if (photoImageThree == null) {
        break missingId;
      }

      id = R.id.photoImageFour;
      ShapeableImageView photoImageFour = ViewBindings.findChildViewById(rootView, id);
      if (photoImageFour == null) {
        break missingId;
      }

      id = R.id.photoImageFive;
      ShapeableImageView photoImageFive = ViewBindings.findChildViewById(rootView, id);
      if (photoImageFive == null) {
        break missingId;
      }

      id = R.id.photoImageSix;
      ShapeableImageView photoImageSix = ViewBindings.findChildViewById(rootView, id);
      if (photoImageSix == null) {
        break missingId;
      }

      id = R.id.photoImageSeven;
      ShapeableImageView photoImageSeven = ViewBindings.findChildViewById(rootView, id);
      if (photoImageSeven == null) {
        break missingId;
      }

      id = R.id.detailShimmerOne;
      View detailShimmerOne = ViewBindings.findChildViewById(rootView, id);
      if (detailShimmerOne == null) {
        break missingId;
      }

      id = R.id.detailShimmerTwo;
      View detailShimmerTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailShimmerTwo == null) {
        break missingId;
      }

      id = R.id.detailShimmerThree;
      View detailShimmerThree = ViewBindings.findChildViewById(rootView, id);
      if (detailShimmerThree == null) {
        break missingId;
      }

      id = R.id.detailShimmerFour;
      View detailShimmerFour = ViewBindings.findChildViewById(rootView, id);
      if (detailShimmerFour == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A missing child is therefore reported
      // before a root of the wrong class, which fails here with a ClassCastException.
      return new ShimmerCarDetailsBinding((ConstraintLayout) rootView, titleShimmerView,
          subtitleShimmerView, priceShimmerView, photoImageOne, photoImageTwo, photoImageThree,
          photoImageFour, photoImageFive, photoImageSix, photoImageSeven, detailShimmerOne,
          detailShimmerTwo, detailShimmerThree, detailShimmerFour);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
