/*
 * Collects what a pros booking needs and sends it. newInstance stores the chosen SubItem under
 * "service". setup shows that item's name, fills the address from the hosting FreshActivity and
 * wires the activity's booking button to requestBooking. onViewClicked fills the date and time
 * through pickers or opens the address list, and each time the fragment is shown again
 * refreshDeliveryAddress rereads the activity's address. requestBooking refuses until an address,
 * a date and a time exist, then posts the booking with cash as the payment mode; on success it
 * pops this fragment off the back stack and opens the booking's status.
 */
package com.mimevo.pros.ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.retrofit.model.SubItem;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.HashMap;
import com.mimevo.pros.utils.TimePickerFragment;
import product.clicklabs.jugnoo.R;
import java.util.Calendar;

/**
 * The pros booking: address, date, time slot, cash payment and instructions.
 */
public class ProsCheckoutFragment extends Fragment {

  EditText editTextDeliveryInstructions;
  ImageView imageViewAddressType, imageViewDeliveryAddressForward, imageViewCashRadio;
  LinearLayout llPaymentOptions;
  RelativeLayout relativeLayoutDeliveryAddress, relativeLayoutCash, linearLayoutRoot;
  ScrollView scrollView;
  TextView tvRateCard, textViewAddressName, textViewAddressValue, tvNoAddressAlert, tvSelectDate, tvSelectTimeSlot, tvProductName, tvTerms;
  /**
   * Set in onCreateView and released in onDestroyView; the views must be bound before setup writes
   * to them.
   */
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pros_checkout, container, false);
    // Binding comes before setup because setup and refreshDeliveryAddress write into the bound
    // text views.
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
      refreshDeliveryAddress(); // back from the addresses, with the one picked there
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the bound view references of the destroyed view. Later writes need a fresh
    // onCreateView.
    unbinder.unbind();
  }

  /**
   * Both stay null until a picker sets them, and requestBooking treats null as not chosen. date is
   * day/month/year without padding; time is HH:mm with zero padding.
   */
  private String date, time;

  /**
   * setup and requestBooking both read the SubItem back from the "service" argument, so the
   * fragment has to be created through this method.
   */
  public static ProsCheckoutFragment newInstance(SubItem service) {
    ProsCheckoutFragment fragment = new ProsCheckoutFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("service", service);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    tvProductName.setText(((SubItem) getArguments().getSerializable("service")).getSubItemName());
    // Runs once at creation so the alert and address rows match the activity's current address
    // before any tap.
    refreshDeliveryAddress();
    ((FreshActivity) getActivity()).bRequestBooking.setOnClickListener(v -> requestBooking());
  }

  /** Books the service for the address, date and time chosen; the booking's status opens. */
  void requestBooking() {
    FreshActivity activity = (FreshActivity) getActivity();
    FreshActivity.DeliveryAddressModel address = activity.getDeliveryAddress();
    // The address check uses the alert's visibility, which refreshDeliveryAddress sets, rather
    // than the address model. An address picked since the last refresh counts only after the
    // fragment is shown again.
    if (tvNoAddressAlert.getVisibility() == View.VISIBLE || date == null || time == null) {
      DialogPopup.showOneButtonMessageDialog(activity, "", getString(R.string.pros_choose_address_date_time));
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    params.put("client_id", Config.getProsClientId());
    // The product id comes from the same serialized SubItem whose name setup showed.
    params.put("product_id", String.valueOf(((SubItem) getArguments().getSerializable("service")).getSubItemId()));
    params.put("address", address.getAddress());
    params.put("latitude", String.valueOf(address.getLatLng().latitude));
    params.put("longitude", String.valueOf(address.getLatLng().longitude));
    params.put("job_date", date);
    params.put("job_time", time);
    // Cash is the only payment mode this code sends. The cash radio in onViewClicked does not
    // change it.
    params.put("payment_mode", String.valueOf(PaymentOption.CASH.getOrdinal()));
    // Trimmed, so blank instructions go out as an empty string.
    params.put("instructions", editTextDeliveryInstructions.getText().toString().trim());
    // HomeUtil adds its default parameters into the same map before the request goes out.
    new HomeUtil().putDefaultParams(params);
    // Both callbacks dismiss this loading dialog before they show anything else.
    DialogPopup.showLoadingDialog(activity, getString(R.string.loading));
    RestClient.getFreshApiService().requestProsBooking(params, new Callback<PlaceOrderResponse>() {
      @Override
      public void success(PlaceOrderResponse response, Response r) {
        DialogPopup.dismissProgressDialog();
        // Only ACTION_COMPLETE counts as booked. Any other flag shows the server's error text and
        // leaves the form as it was.
        if (response.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
          // the booked checkout goes: back from the status shows the services
          activity.getSupportFragmentManager().popBackStackImmediate(ProsCheckoutFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
          // Opens the status with the new order id and the PROS product type, on top of the state
          // left by the pop above.
          activity.getTransactionUtils().showGroupStatus(activity, activity.getRootLayout(), response.getOrderId(), ProductType.PROS.getOrdinal());
        } else {
          DialogPopup.showOneButtonMessageDialog(activity, "", response.getError());
        }
      }

      @Override
      public void failure(RetrofitError error) {
        DialogPopup.dismissProgressDialog();
        // A network failure keeps the form intact, so the user can tap book again.
        DialogPopup.showOneButtonMessageDialog(activity, "", getString(R.string.connection_lost_please_try_again));
      }
    });
  }

  public void refreshDeliveryAddress() {
    FreshActivity.DeliveryAddressModel address = ((FreshActivity) getActivity()).getDeliveryAddress();
    // hasAddress is false for a missing model, a null address or an empty string. In each case the
    // rows are blanked and the alert is shown.
    boolean hasAddress = address != null && address.getAddress() != null && !address.getAddress().isEmpty();
    textViewAddressName.setText(hasAddress ? address.getType() : "");
    textViewAddressValue.setText(hasAddress ? address.getAddress() : "");
    // requestBooking reads this visibility to decide whether an address is set.
    tvNoAddressAlert.setVisibility(hasAddress ? View.GONE : View.VISIBLE);
  }

  void onViewClicked(View view) {
    FreshActivity activity = (FreshActivity) getActivity();
    int id = view.getId();
    if (id == R.id.relativeLayoutDeliveryAddress) {
      activity.getTransactionUtils().openDeliveryAddressesFragment(activity, activity.getRootLayout(), false);
    } else if (id == R.id.tvSelectDate) {
      Calendar c = Calendar.getInstance();
      // DatePicker months start at 0, hence m + 1. For example, day 5, month 0 and year y give
      // "5/1/y". The same text is stored in date and shown.
      new DatePickerDialog(activity, (picker, y, m, d) -> tvSelectDate.setText(date = d + "/" + (m + 1) + "/" + y),
          c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    } else if (id == R.id.tvSelectTimeSlot) {
      TimePickerFragment picker = new TimePickerFragment();
      picker.setArguments(new Bundle()); // it reads its arguments for an added delay
      // %02d pads each part, so hour 9 and minute 5 become "09:05". The same text goes into time
      // and the view.
      picker.showWithListener(getChildFragmentManager(), "time",
          (timePicker, hour, minute) -> tvSelectTimeSlot.setText(time = String.format("%02d:%02d", hour, minute)));
    } else if (id == R.id.relativeLayoutCash) {
      // Marks the radio only. The booking's payment mode stays cash regardless.
      imageViewCashRadio.setSelected(true);
    }
  }
}
