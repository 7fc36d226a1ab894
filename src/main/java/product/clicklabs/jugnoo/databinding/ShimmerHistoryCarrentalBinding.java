/*
 * Binds a placeholder layout of twenty child views under a ConstraintLayout root: a Guideline,
 * four rounded image slots and fifteen plain blocks. bind resolves them by resource id one at a
 * time, in field order, and keeps the current id in a local so that a failed lookup can be
 * reported by name. It either returns a binding with every field filled or throws. The constructor
 * only stores its arguments in final fields, so each field keeps the view instance found at bind
 * time for the life of the binding.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import product.clicklabs.jugnoo.R;

public final class ShimmerHistoryCarrentalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is never drawn, yet it is required here like the visible views. A layout without
   * R.id.guideline cannot be bound.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The four image fields are typed ShapeableImageView, so the lookup's cast rejects any other
   * view class that carries these ids.
   */
  @NonNull
  public final ShapeableImageView imageOne;

  @NonNull
  public final ShapeableImageView imageTwo;

  @NonNull
  public final ShapeableImageView imageThree;

  @NonNull
  public final ShapeableImageView imageFour;

  /**
   * The fifteen block fields are plain View, so any view class with a matching id is accepted;
   * only a null lookup fails.
   */
  @NonNull
  public final View shimmerBlockOne;

  @NonNull
  public final View shimmerBlockTwo;

  @NonNull
  public final View shimmerBlockThree;

  @NonNull
  public final View shimmerBlockFour;

  @NonNull
  public final View shimmerBlockFive;

  @NonNull
  public final View shimmerBlockSix;

  @NonNull
  public final View shimmerBlockSeven;

  @NonNull
  public final View shimmerBlockEight;

  @NonNull
  public final View shimmerBlockNine;

  @NonNull
  public final View shimmerBlockTen;

  @NonNull
  public final View shimmerBlockEleven;

  @NonNull
  public final View shimmerBlockTwelve;

  @NonNull
  public final View shimmerBlockThirteen;

  @NonNull
  public final View shimmerBlockFourteen;

  @NonNull
  public final View shimmerBlockFifteen;

  /**
   * bind passes the arguments by position in the same order as the fields. Swapping two View
   * parameters would still compile and would silently swap which block each field refers to.
   */
  private ShimmerHistoryCarrentalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ShapeableImageView imageOne,
      @NonNull ShapeableImageView imageTwo, @NonNull ShapeableImageView imageThree,
      @NonNull ShapeableImageView imageFour, @NonNull View shimmerBlockOne,
      @NonNull View shimmerBlockTwo, @NonNull View shimmerBlockThree,
      @NonNull View shimmerBlockFour, @NonNull View shimmerBlockFive, @NonNull View shimmerBlockSix,
      @NonNull View shimmerBlockSeven, @NonNull View shimmerBlockEight,
      @NonNull View shimmerBlockNine, @NonNull View shimmerBlockTen,
      @NonNull View shimmerBlockEleven, @NonNull View shimmerBlockTwelve,
      @NonNull View shimmerBlockThirteen, @NonNull View shimmerBlockFourteen,
      @NonNull View shimmerBlockFifteen) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.shimmerBlockOne = shimmerBlockOne;
    this.shimmerBlockTwo = shimmerBlockTwo;
    this.shimmerBlockThree = shimmerBlockThree;
    this.shimmerBlockFour = shimmerBlockFour;
    this.shimmerBlockFive = shimmerBlockFive;
    this.shimmerBlockSix = shimmerBlockSix;
    this.shimmerBlockSeven = shimmerBlockSeven;
    this.shimmerBlockEight = shimmerBlockEight;
    this.shimmerBlockNine = shimmerBlockNine;
    this.shimmerBlockTen = shimmerBlockTen;
    this.shimmerBlockEleven = shimmerBlockEleven;
    this.shimmerBlockTwelve = shimmerBlockTwelve;
    this.shimmerBlockThirteen = shimmerBlockThirteen;
    this.shimmerBlockFourteen = shimmerBlockFourteen;
    this.shimmerBlockFifteen = shimmerBlockFifteen;
  }

  /**
   * Performs up to twenty lookups and gives up at the first null. For example, if
   * shimmerBlockSeven is absent, the views already found are dropped, id is left at
   * R.id.shimmerBlockSeven, and the exception names that resource.
   */
  @NonNull
  public static ShimmerHistoryCarrentalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first lookup, so a root without the guideline fails before any of the other
      // nineteen ids is tried.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageOne;
      ShapeableImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ShapeableImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.imageThree;
      ShapeableImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ShapeableImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.shimmerBlockOne;
      View shimmerBlockOne = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockOne == null) {
        break missingId;
      }

      id = R.id.shimmerBlockTwo;
      View shimmerBlockTwo = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockTwo == null) {
        break missingId;
      }

      id = R.id.shimmerBlockThree;
      View shimmerBlockThree = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockThree == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFour;
      View shimmerBlockFour = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockFour == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFive;
      View shimmerBlockFive = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockFive == null) {
        break missingId;
      }

      id = R.id.shimmerBlockSix;
      View shimmerBlockSix = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockSix == null) {
        break missingId;
      }

      id = R.id.shimmerBlockSeven;
      View shimmerBlockSeven = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockSeven == null) {
        break missingId;
      }

      id = R.id.shimmerBlockEight;
      View shimmerBlockEight = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockEight == null) {
        break missingId;
      }

      id = R.id.shimmerBlockNine;
      View shimmerBlockNine = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockNine == null) {
        break missingId;
      }

      id = R.id.shimmerBlockTen;
      View shimmerBlockTen = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockTen == null) {
        break missingId;
      }

      id = R.id.shimmerBlockEleven;
      View shimmerBlockEleven = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockEleven == null) {
        break missingId;
      }

      id = R.id.shimmerBlockTwelve;
      View shimmerBlockTwelve = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockTwelve == null) {
        break missingId;
      }

      id = R.id.shimmerBlockThirteen;
      View shimmerBlockThirteen = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockThirteen == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFourteen;
      View shimmerBlockFourteen = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockFourteen == null) {
        break missingId;
      }

      id = R.id.shimmerBlockFifteen;
      View shimmerBlockFifteen = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBlockFifteen == null) {
        break missingId;
      }

      // Runs only after all twenty children are found. If the root is some other layout class,
      // this cast throws ClassCastException rather than the missing-id exception.
      return new ShimmerHistoryCarrentalBinding((ConstraintLayout) rootView, guideline, imageOne,
          imageTwo, imageThree, imageFour, shimmerBlockOne, shimmerBlockTwo, shimmerBlockThree,
          shimmerBlockFour, shimmerBlockFive, shimmerBlockSix, shimmerBlockSeven, shimmerBlockEight,
          shimmerBlockNine, shimmerBlockTen, shimmerBlockEleven, shimmerBlockTwelve,
          shimmerBlockThirteen, shimmerBlockFourteen, shimmerBlockFifteen);
    }
    // Uses the root's own Resources to turn the last assigned id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, e.g. the prefix then the
    // package:id/shimmerBlockSeven form for the case above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
