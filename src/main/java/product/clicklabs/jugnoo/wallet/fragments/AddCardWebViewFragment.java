/*
 * Shows a card gateway's add-card page in a web view and reacts to where the page ends.
 * newInstance stores the URL, type and payment option as arguments, and onCreateView loads that
 * URL. A WebViewClient checks the URL of each finished page. A match on "success" tells the host
 * activity, if it is a StripeCardsStateListener, that cards were updated for the given option. A
 * match on "fail" goes back to the previous screen.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.stripe.StripeCardsStateListener;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;

/**
 * The card gateway's add-card page. The page ends on a URL holding "success" (card added: the host hears
 * onCardsUpdated) or "fail" (back to the previous screen).
 */
public class AddCardWebViewFragment extends Fragment {

    private static final String KEY_URL = "url", KEY_TYPE = "type", KEY_OPTION = "payment_option";

    public static AddCardWebViewFragment newInstance(String url, int type, PaymentOption paymentOption) {
        AddCardWebViewFragment fragment = new AddCardWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putInt(KEY_TYPE, type);
        bundle.putSerializable(KEY_OPTION, paymentOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * JavaScript is enabled for the loaded page, and this annotation silences the lint check on
     * that call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_card_web_view, container, false);
        final PaymentOption paymentOption = (PaymentOption) requireArguments().getSerializable(KEY_OPTION);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page callbacks can arrive after the fragment is detached, and requireActivity
                // throws when it is not attached, so nothing below runs then.
                if (!isAdded()) {
                    return;
                }
                // These are plain substring tests on the whole URL, query included. "success" is
                // tested first, so a URL holding both words counts as success. A success with a
                // host that is not a StripeCardsStateListener does nothing at all.
                if (url.contains("success") && getActivity() instanceof StripeCardsStateListener) {
                    ((StripeCardsStateListener) getActivity()).onCardsUpdated(new ArrayList<StripeCardData>(), "", true, paymentOption);
                } else if (url.contains("fail")) {
                    requireActivity().onBackPressed();
                }
            }
        });
        webView.loadUrl(requireArguments().getString(KEY_URL));
        return rootView;
    }
}
