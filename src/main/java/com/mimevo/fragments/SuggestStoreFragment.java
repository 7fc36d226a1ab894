/*
 * Collects a store suggestion and posts it as a multipart request with the photos attached.
 * onCreateView takes over the activity's place-order button so that it calls submit. The address
 * text comes back from the delivery addresses screen when this one is shown again. onViewClicked
 * routes taps to the address picker, the photo chooser or a time picker. Picked photos pile up in
 * images, which submit sends along with the trimmed form fields and the location the activity
 * holds.
 */
package com.mimevo.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.mimevo.home.FreshActivity;
import com.mimevo.pros.utils.TimePickerFragment;
import com.pelvenor.image.ImagePicker;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import java.util.List;

/**
 * The store suggestion form: business name, address, category, phone, timings, photos and notes, sent with the
 * activity's place-order button.
 */
public class SuggestStoreFragment extends Fragment {

  CardView cvUploadImages, cvImages, cvNotes;
  EditText edtBusinessName, edtPhone, edtTimings, edtNotes;
  HorizontalScrollView svImages;
  ImageView ivUploadImage;
  LinearLayout llMain;
  RecyclerView rvImages;
  ScrollView svSuggestStore;
  Spinner spCategory;
  TextView tvAddress;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_suggest_store, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    ((FreshActivity) getActivity()).buttonPlaceOrder.setOnClickListener(v -> submit());
    ((FreshActivity) getActivity()).buttonPlaceOrder.setText(R.string.submit);
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) { // back from the delivery addresses, with the address picked there
      tvAddress.setText(((FreshActivity) getActivity()).getSearchTerm());
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  /** Sends the suggestion with the photos picked; once the server takes it its message shows and the form closes. */
  private void submit() {
    final FreshActivity activity = (FreshActivity) getActivity();
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    params.put("business_name", edtBusinessName.getText().toString().trim());
    // The address is sent as shown, untrimmed, and the coordinates come from the activity's
    // LatLng, not from this text.
    params.put("address", tvAddress.getText().toString());
    params.put("latitude", String.valueOf(activity.getLatLng().latitude));
    params.put("longitude", String.valueOf(activity.getLatLng().longitude));
    params.put("phone_no", edtPhone.getText().toString().trim());
    params.put("timings", edtTimings.getText().toString().trim());
    params.put("notes", edtNotes.getText().toString().trim());
    params.put("client_id", Config.getClientId(activity)); // the deliveries client it is sent from, not the default (rides) one
    new HomeUtil().putDefaultParams(params);
    // Builds one request body from the text params and the picked Uris in images.
    MultipartTypedOutput suggestion = Utils.multipartWithImages(activity, params, images);
    DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
    RestClient.getFreshApiService().suggestStore(suggestion, new Callback<SettleUserDebt>() {
      @Override
      public void success(SettleUserDebt answer, Response response) {
        DialogPopup.dismissProgressDialog();
        // The dialog shows the server's message, or its error when the message is null, whatever
        // the flag.
        DialogPopup.showOneButtonMessageDialog(activity, "", answer.getMessage() != null ? answer.getMessage() : answer.getError());
        // Only an ACTION_COMPLETE flag closes the form; any other flag leaves it open with its
        // entries for another try.
        if (answer.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
          activity.onBackPressed();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        DialogPopup.dismissProgressDialog();
        // A network or conversion failure keeps the form as it is and shows a generic retry
        // message.
        DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  private final ArrayList<Uri> images = new ArrayList<>();
  private final ImagePicker imagePicker = new ImagePicker(null, this, picked -> {
    onImagesPicked(picked);
    return Unit.INSTANCE;
  });

  private void onImagesPicked(List<Uri> picked) {
    // Picks add to what is already kept, and the same Uri picked twice is kept twice; the photos
    // card shows while the list has any.
    images.addAll(picked);
    cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
  }

  void onViewClicked(View view) {
    FreshActivity activity = (FreshActivity) getActivity();
    if (view.getId() == R.id.tv_address) {
      // The address screen opens only if none is added yet; the chosen address returns through
      // onHiddenChanged.
      activity.getTransactionUtils().openDeliveryAddressesFragment(activity, activity.getRootLayout(), false);
    } else if (view.getId() == R.id.iv_upload_image) {
      // The chooser is given the room left under five photos: with 2 already picked it gets 3, and
      // with 5 it gets 0.
      imagePicker.showChooserDialog(5 - images.size());
    } else if (view.getId() == R.id.ll_timings_click) {
      TimePickerFragment picker = new TimePickerFragment();
      picker.setArguments(new Bundle()); // it reads its arguments for an added delay
      // The chosen time is written as a two-digit hour and minute, so 9 and 5 become 09:05.
      picker.showWithListener(getChildFragmentManager(), "timings",
          (timePicker, hour, minute) -> edtTimings.setText(String.format("%02d:%02d", hour, minute)));
    }
  }
}
