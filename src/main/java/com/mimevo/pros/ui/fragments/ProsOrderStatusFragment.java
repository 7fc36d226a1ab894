/*
 * Shows one pros booking and lets the user cancel it or reach support. newInstance stores the
 * order id under "order_id". onCreateView binds the views, then fetchJob asks orderHistory for
 * that id with the PROS product type. The first history entry fills the id, status label, time,
 * address, product name and amount. onViewClicked sends a cancel for the same id and goes back on
 * success, or opens SupportActivity for any other view.
 */
package com.mimevo.pros.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.mimevo.commoncalls.ApiCancelOrder;
import com.mimevo.home.FreshActivity;
import com.mimevo.pros.ui.adapters.ProsCatalogueAdapter;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import java.util.HashMap;

/**
 * The status of a pros booking: where, when, the amount and how it was paid.
 */
public class ProsOrderStatusFragment extends Fragment {

  Button bNeedHelpFeed, bCancelOrder;
  ImageView ivDeliveryPlaceFeed, ivPaidVia, ivFromPlace;
  LinearLayout llDeliveryPlaceFeed, llFromPlace, llFromAddress, llAmount, llPaidVia;
  TextView tv2r, tv3r, tvDeliveryPlace, tvDeliveryToValFeed, tvAmountValue, tvPaidViaValue, tv1r, tv1l, tv2l, tv3l, tv4l, tvFromPlace, tvFromToVal, tv5l, tvTaskDetails;
  /**
   * Set in onCreateView and released in onDestroyView.
   */
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pros_order_status, container, false);
    // Binding precedes fetchJob because its callback writes into these views.
    unbinder = ButterKnife.bind(this, rootView);
    fetchJob(getArguments().getInt("order_id"));
    // The instanceof check lets the fragment sit in a host other than FreshActivity, which then
    // keeps its toolbar unchanged.
    if (getActivity() instanceof FreshActivity) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && getActivity() instanceof FreshActivity) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  /** Asks the server for the job and shows its service, status, time, address and amount. */
  private void fetchJob(int jobId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    params.put("order_id", String.valueOf(jobId));
    // The PROS product type selects pros jobs in the history reply.
    params.put("product_type", String.valueOf(ProductType.PROS.getOrdinal()));
    new HomeUtil().putDefaultParams(params);
    RestClient.getFreshApiService().orderHistory(params, new Callback<HistoryResponse>() {
      @Override
      public void success(HistoryResponse historyResponse, Response response) {
        // ButterKnife's unbind sets the bound fields to null. A reply that arrives after
        // onDestroyView finds tv1r null and stops, as does an empty history.
        if (tv1r == null || historyResponse.getHistory().isEmpty()) {
          return;
        }
        // Only the first entry is shown.
        HistoryResponse.Datum job = historyResponse.getHistory().get(0);
        tv1r.setText(String.valueOf(job.getJobId()));
        // Only the label half of the pair is used. For example, status 8 (DECLINE) reads as
        // cancelled, 4 (INPROGRESS) as in progress, and 6 (UNASSIGNED) falls through to booked.
        tv2r.setText(ProsCatalogueAdapter.getJobStatusText(getActivity(), job.getJobStatus()).second);
        tv3r.setText(DateOperations.formatDateCommaYear(job.getJobTime()));
        tvDeliveryToValFeed.setText(job.getJobAddress());
        // productNameAndAmount is called once for the name (first) and again for the amount
        // (second).
        tvTaskDetails.setText(job.productNameAndAmount().first);
        // The amount is formatted with the job's own currency.
        tvAmountValue.setText(Utils.formatCurrencyAmount(job.getCurrency(), job.productNameAndAmount().second));
      }

      @Override
      public void failure(RetrofitError error) {
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sets the bound views to null, which is what the guard in fetchJob's callback relies on.
    unbinder.unbind();
  }

  /**
   * fetchJob and the cancel both read this id back from "order_id".
   */
  public static ProsOrderStatusFragment newInstance(int orderId) {
    ProsOrderStatusFragment fragment = new ProsOrderStatusFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("order_id", orderId);
    fragment.setArguments(bundle);
    return fragment;
  }

  /** Cancel asks the server to cancel the booking; help opens support. */
  void onViewClicked(View view) {
    // Cancels the same order id that fetchJob showed, using the pros client id and the PROS
    // product type.
    if (view.getId() == R.id.bCancelOrder) {
      new ApiCancelOrder(getActivity(), new ApiCancelOrder.Callback() {
        @Override
        public void onSuccess(String message) {
          // On a successful cancel the user goes back, so this status is no longer shown.
          getActivity().onBackPressed();
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onRetry(View v) {
        }

        @Override
        public void onNoRetry(View v) {
        }
      }).cancelOrder(getArguments().getInt("order_id"), Config.getProsClientId(), -1, ProductType.PROS.getOrdinal(), null, "");
    } else {
      // Every view other than the cancel button opens support.
      startActivity(new Intent(getActivity(), SupportActivity.class));
    }
  }
}
