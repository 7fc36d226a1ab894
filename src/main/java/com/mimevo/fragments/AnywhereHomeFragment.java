/*
 * Collects a pick-up-and-drop order and sends it to the server. Tapping an address card records
 * which card in picking and opens the address screen; the AddressAdded event that follows,
 * received through the activity's event bus, fills the pick-up or appends a drop. orderParams
 * turns the form into request parameters for both fetchCharges, which shows the charges dialog,
 * and placeOrder, which attaches up to five photos as multipart. The activity's shared place-order
 * button is taken over in setup and again each time this screen is shown, and payment choices
 * reach paymentMode through paymentOptionSelector.
 */
package com.mimevo.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.DeliveriesAdapter;
import com.mimevo.bus.AddressAdded;
import com.mimevo.datastructure.AnywhereCategory;
import com.mimevo.datastructure.FatafatTutorialData;
import com.mimevo.dialogs.AnywhereDeliveryChargesDialog;
import com.mimevo.dialogs.FatafatTutorialDialog;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.feed.AnywhereChargesResponse;
import com.pelvenor.image.ImagePicker;
import com.squareup.otto.Subscribe;
import kotlin.Unit;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.support.TransactionUtils;
import product.clicklabs.jugnoo.utils.Utils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit.mime.MultipartTypedOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pick-up-and-drop (anywhere) order: what to do, pick-up and drop addresses, time, photos, promo and payment.
 */
public class AnywhereHomeFragment extends Fragment {

  Button tvApplyPromo;
  CardView cvPickupAddress, cvDeliveryAddress, cvPromo, cvUploadImages, cvImages;
  EditText edtTaskDescription, etPickupPhone, etPickupName, edtPromo;
  HorizontalScrollView svImages;
  ImageView ivPickUpAddressType, ivDelAddressType, ivUploadImage;
  LinearLayout llRoot;
  NestedScrollView nsvAnywhere;
  RecyclerView rvDeliveries, rvImages, rvVehicles;
  RelativeLayout rlDeliveryCharge, relativeLayout;
  SwitchCompat switchDeliveryTime;
  TextView labelDeliveryInfo, labelDeliveryValue, tvPickupAddress, tvDeliveryAddress, rbAsap, rbSt, tvPromoLabel, tvPromoError, tvOffer;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_anywhere_home, container, false);
    // Binding comes first because setup uses the bound views.
    unbinder = ButterKnife.bind(this, rootView);
    setup(rootView);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
      takePlaceOrderButton(); // back from a screen that set it for itself, e.g. the store suggestion's Submit
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the register in setup, so no AddressAdded events reach this fragment once its view
    // is gone.
    activity.getEventBus().unregister(this);
    unbinder.unbind();
  }

  /**
   * Set in setup; every method below that uses it needs setup to have run.
   */
  private FreshActivity activity;
  private final ArrayList<AnywhereCategory> categories = new ArrayList<>();
  private final ArrayList<SearchResult> deliveries = new ArrayList<>();
  private final ArrayList<FatafatTutorialData> tutorialList = new ArrayList<>();
  private final ArrayList<Uri> images = new ArrayList<>();
  private DeliveriesAdapter deliveriesAdapter;
  /**
   * Starts as immediate, matching rbAsap being selected in setup.
   */
  private boolean asap = true;
  /**
   * Cash until the payment selector changes it; resetPaymentMode sets it back.
   */
  private int paymentMode = PaymentOption.CASH.getOrdinal();
  private boolean paymentInProgress;
  private int picking; // the address card tapped, until an address comes back
  private LatLng pickupLatLng; // the pick-up's place, once one is picked
  /**
   * Created with the fragment. Its callback appends the picked image Uris to images, shows the
   * images card and returns Unit for the Kotlin interface.
   */
  private final ImagePicker imagePicker = new ImagePicker(null, this, picked -> {
    images.addAll(picked);
    cvImages.setVisibility(View.VISIBLE);
    return Unit.INSTANCE;
  });

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    // The adapter holds the same deliveries list, so every change to the list is followed by
    // notifyDataSetChanged.
    deliveriesAdapter = new DeliveriesAdapter(activity, deliveries);
    rvDeliveries.setLayoutManager(new LinearLayoutManager(activity));
    rvDeliveries.setAdapter(deliveriesAdapter);
    rbAsap.setSelected(true);
    // Registered here and unregistered in onDestroyView, once per view.
    activity.getEventBus().register(this);
    takePlaceOrderButton();
  }

  /** The activity's bottom button places this order, under its word. */
  private void takePlaceOrderButton() {
    // Replaces whatever listener and text the button had before.
    activity.buttonPlaceOrder.setOnClickListener(v -> placeOrder());
    activity.buttonPlaceOrder.setText(R.string.place_order);
  }

  /** The address picked for the card tapped: the pick-up's, or one more drop (a saved one with its name). */
  @Subscribe
  public void onAddressAdded(AddressAdded event) {
    // The address screen's result is read back from the activity as its current location and
    // search term.
    LatLng latLng = activity.getLatLng();
    // Only the card recorded in picking is filled; an event with no card recorded changes nothing.
    if (picking == R.id.cvPickupAddress) {
      tvPickupAddress.setText(activity.getSearchTerm());
      pickupLatLng = latLng;
    } else if (picking == R.id.cvDeliveryAddress) {
      // A saved address found at this location is added as it is, keeping its name. Otherwise a
      // new unnamed address is built from the search term and the location.
      SearchResult saved = HomeUtil.findSavedAddress(activity, latLng, true);
      deliveries.add(saved != null ? saved : new SearchResult("", activity.getSearchTerm(), "", latLng.latitude, latLng.longitude));
      deliveriesAdapter.notifyDataSetChanged();
    }
    // Reset to 0 so a later event from elsewhere fills no card.
    picking = 0;
  }

  void onViewClicked(View view) {
    int id = view.getId();
    // The two time options work as a pair, and exactly one is selected.
    if (id == R.id.rbAsap || id == R.id.rbSt) {
      asap = id == R.id.rbAsap;
      rbAsap.setSelected(asap);
      rbSt.setSelected(!asap);
    } else if (id == R.id.cvPickupAddress || id == R.id.cvDeliveryAddress) {
      picking = id;
      // Opens the address screen; the address picked there comes back as AddressAdded.
      activity.getTransactionUtils().openDeliveryAddressesFragment(activity, activity.getRootLayout(), false);
    } else if (id == R.id.cvPromo) {
      edtPromo.setVisibility(edtPromo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    } else if (id == R.id.tvApplyPromo) {
      // Only checks for an empty code: a blank code shows the error and anything else hides it.
      // Nothing is sent.
      tvPromoError.setVisibility(TextUtils.isEmpty(edtPromo.getText().toString().trim()) ? View.VISIBLE : View.GONE);
    } else if (id == R.id.cvUploadImages || id == R.id.ivUploadImage) {
      // At most five photos in all: with 2 already picked, the chooser is asked for up to 3 more.
      imagePicker.showChooserDialog(5 - images.size());
    } else if (id == R.id.rlDeliveryCharge) {
      fetchCharges();
    }
  }

  /** The trip as the server takes it: the task, the pick-up, the drops, the time and the payment. */
  private HashMap<String, String> orderParams() {
    // Built fresh on each call, so the charges and the order both describe the form as it stands.
    HashMap<String, String> params = new HashMap<>();
    params.put("task_description", edtTaskDescription.getText().toString().trim());
    params.put("from_address", tvPickupAddress.getText().toString());
    // Coordinates are sent only once a pick-up has been picked; the address text is sent in any
    // case.
    if (pickupLatLng != null) {
      params.put("from_latitude", String.valueOf(pickupLatLng.latitude));
      params.put("from_longitude", String.valueOf(pickupLatLng.longitude));
    }
    params.put("pickup_name", etPickupName.getText().toString().trim());
    params.put("pickup_phone_no", etPickupPhone.getText().toString().trim());
    // Each drop becomes one JSON object, for example
    // [{"address":"A","latitude":1.5,"longitude":2.5}]. A JSONException stops the loop, and the
    // drops built so far are sent.
    JSONArray drops = new JSONArray();
    try {
      for (SearchResult drop : deliveries) {
        drops.put(new JSONObject().put("address", drop.getAddress()).put("latitude", drop.getLatitude())
            .put("longitude", drop.getLongitude()));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    params.put("deliveries", drops.toString());
    // asap true sends "1"; a scheduled time sends "0".
    params.put("is_immediate", asap ? "1" : "0");
    // The PaymentOption ordinal, cash by default.
    params.put("payment_mode", String.valueOf(paymentMode));
    return params;
  }

  /** The charges for the trip, from the server, in the charges dialog. */
  private void fetchCharges() {
    // The loader shows while the charges load; the dialog's callback does nothing.
    new ApiCommon<AnywhereChargesResponse>(activity).showLoader(true).execute(orderParams(), ApiName.ANYWHERE_DELIVERY_CHARGES,
        new APICommonCallback<AnywhereChargesResponse>() {
          @Override
          public void onSuccess(AnywhereChargesResponse response, String message, int flag) {
            new AnywhereDeliveryChargesDialog(activity, () -> {
            }, response.getChargesBreakDown(), response.getCurrency(), Utils.getCurrencySymbol(response.getCurrency()),
                response.getTotalAmount(), response.getNote()).show();
          }

          @Override
          public boolean onError(AnywhereChargesResponse response, String message, int flag) {
            return false;
          }
        });
  }

  /** The place-order button: the order goes to the server with the photos attached, then its status opens. */
  private void placeOrder() {
    // The form's parameters and the picked image Uris go into one multipart body.
    MultipartTypedOutput order = Utils.multipartWithImages(activity, orderParams(), images);
    new ApiCommon<PlaceOrderResponse>(activity).showLoader(true).postMultipart(order, ApiName.ANYWHERE_PLACE_ORDER,
        new APICommonCallback<PlaceOrderResponse>() {
          @Override
          public void onSuccess(PlaceOrderResponse response, String message, int flag) {
            // the order placed leaves the form: back from its status starts another, not this one again
            edtTaskDescription.setText("");
            deliveries.clear();
            images.clear();
            deliveriesAdapter.notifyDataSetChanged();
            // Opens the status screen for the new order id under the FEED product type.
            new TransactionUtils().showProductStatus(activity, activity.getRootLayout(), response.getOrderId(),
                ProductType.FEED.getOrdinal(), 0, true, false);
          }

          @Override
          public boolean onError(PlaceOrderResponse response, String message, int flag) {
            return false;
          }
        });
  }

  public void showFatafatTutorial() {
    new FatafatTutorialDialog(activity, tutorialList).showDialog();
  }

  /**
   * Returns the live list, so changes made by callers show up here.
   */
  public ArrayList<AnywhereCategory> getCategories() {
    return categories;
  }

  /**
   * Joins the names with ", ": the categories Pizza and Cake give "Pizza, Cake", and an empty list
   * clears the label.
   */
  public void setCategoryText(ArrayList<AnywhereCategory> selectedCategories) {
    StringBuilder text = new StringBuilder();
    for (AnywhereCategory category : selectedCategories) {
      text.append(text.length() > 0 ? ", " : "").append(category.getName());
    }
    labelDeliveryValue.setText(text);
  }

  /** The delivery row at this position was emptied: it goes from the list. */
  public void onEmptyCallback(int position) {
    // position must be a valid index into deliveries; one outside it throws
    // IndexOutOfBoundsException.
    deliveries.remove(position);
    deliveriesAdapter.notifyDataSetChanged();
  }

  public CallbackPaymentOptionSelector getCallbackPaymentOptionSelector() {
    return paymentOptionSelector;
  }

  /**
   * Connects the payment screens to this form. Three methods write paymentMode, and
   * paymentInProgress is true from a confirmation click until the dialog is dismissed or closed.
   */
  private final CallbackPaymentOptionSelector paymentOptionSelector = new CallbackPaymentOptionSelector() {
    @Override
    public int getSelectedPaymentMode() {
      return paymentMode;
    }

    @Override
    public void setPaymentMode(int mode) {
      paymentMode = mode;
    }

    @Override
    public String getPaymentModeName() {
      // Gives the enum constant's name for the current mode.
      return PaymentOption.getPaymentOptionByValue(paymentMode).name();
    }

    @Override
    public void setPaymentOption(PaymentOption paymentOption) {
      paymentMode = paymentOption.getOrdinal();
    }

    @Override
    public void onPaymentOptionSelected(PaymentOption paymentOption) {
      paymentMode = paymentOption.getOrdinal();
    }

    @Override
    public void onPaymentDialogDismiss() {
      paymentInProgress = false;
    }

    // Nothing to update here, since paymentMode is only read when orderParams runs.
    @Override
    public void onPaymentModeUpdated() {
    }

    @Override
    public boolean isPaymentInProgress() {
      return paymentInProgress;
    }

    @Override
    public void resetPaymentMode() {
      paymentMode = PaymentOption.CASH.getOrdinal();
    }

    @Override
    public void onPaymentModeConfirmationClicked() {
      paymentInProgress = true;
    }

    @Override
    public void onPaymentDialogClosed() {
      paymentInProgress = false;
    }
  };
}
