/*
 * Shows a Telr payment page in a WebView and watches the pages it loads for a success or failure
 * path. newInstance stores the page in the arguments, onCreate reads it back and clears cookies,
 * and onCreateView sets up the WebView and loads the page. The inner client sends each navigation
 * through handleUrl, which reports one result at most. Success goes to the hosting
 * TelrPaymentGateway activity; failure shows a dialog that finishes the activity and tells the
 * StripeCardsStateListener host. A loading box shown for the starting page is dismissed when any
 * page finishes or any error arrives.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.stripe.StripeCardsStateListener;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.wallet.TelrPaymentGateway;

public class TelrPaymentGatewayFragment extends Fragment {

    private WebView webView;
    private static final String TAG = TelrPaymentGatewayFragment.class.getName();
    private String url;
    private Context context;
    /**
     * Set only when the attached context implements StripeCardsStateListener; otherwise it stays
     * null and the failure callback is skipped.
     */
    private StripeCardsStateListener stateListener;
    private PayStackWebViewClient webViewClient;

    /**
     * The value goes under "url_to_open", the key onCreate reads, and may be either a URL or raw
     * HTML.
     */
    public static TelrPaymentGatewayFragment newInstance(String url) {

        TelrPaymentGatewayFragment fragment = new TelrPaymentGatewayFragment();

        Bundle args = new Bundle();
        args.putString("url_to_open", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StripeCardsStateListener)
            this.stateListener = (StripeCardsStateListener) context;

        // Kept for fonts, strings and dialogs, and cast to Activity by the back button and
        // onPageStarted, so the host is expected to be an Activity.
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment has nothing to show without the page, so creation fails with
        // IllegalArgumentException when the key is absent.
        if (getArguments() != null && getArguments().containsKey("url_to_open")) {
            url = getArguments().getString("url_to_open");
        } else {
            throw new IllegalArgumentException("No url passed for add card");
        }

        // Removes every cookie in the app's shared CookieManager before the page loads, so the
        // gateway starts with no cookies from earlier sessions.
        clearCookies(requireActivity());
    }

    private static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookie();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_card_pay_stack,
                container, false);
        webView = rootView.findViewById(R.id.webV);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webViewClient = new PayStackWebViewClient();
        webView.setWebViewClient(webViewClient);

        // The argument is either a URL to load or raw HTML content
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html", "UTF-8");
        }

        TextView titleTv = rootView.findViewById(R.id.title_tv);
        titleTv.setTypeface(Fonts.getRegularTypeface(context));
        titleTv.setText(R.string.telr);
        rootView.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back navigation to the host activity's own back handling.
                if (null != getHostContext()) ((Activity) getHostContext()).onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying releases the WebView, and nulling it stops any later use of the old view;
        // onCreateView builds a new one.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
    }


    private class PayStackWebViewClient extends WebViewClient {

        /**
         * Latched true by the first success or failure match, so a result reached through both
         * shouldOverrideUrlLoading and onPageStarted is reported only once.
         */
        private boolean resultHandled;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            handleUrl(view, url);
            // Returning false lets the WebView go on loading the URL itself; handleUrl only
            // observes it.
            return false;
        }

        /**
         * API 24 overload of the same hook, reading the URL from the request.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            handleUrl(view, request.getUrl().toString());
            return false;
        }

        // The payment result is detected from the path of the page being loaded
        private void handleUrl(WebView view, final String url) {

            if (view != null && getHostContext() != null && !resultHandled) {

                if (url.contains("/static/success")) {
                    resultHandled = true;
                    String message = getHostContext().getString(R.string.something_went_wrong);
                    if (null != getActivity() && getActivity() instanceof TelrPaymentGateway) {
                        ((TelrPaymentGateway) getActivity()).onPaymentSuccess();
                    }

                } else if (url.contains("/static/failure")) {
                    resultHandled = true;
                    // The dialog's single button finishes the activity.
                    DialogPopup.showOneButtonDialogWithListener(getActivity(), "", getActivity().getResources().getString(R.string.add_payment_failed), v -> finishActivity(v));
                    String errorMessage = getString(R.string.error_adding_card);

                    // The listener is told no cards were added and gets the error text, tagged as
                    // PAY_STACK_CARD.
                    if (null != getStateListener())
                        getStateListener().onCardsUpdated(null, errorMessage, false, PaymentOption.PAY_STACK_CARD);
                }

            }
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {

            // Skipped once the host activity is finishing, so no dialogs are shown on a closing
            // screen.
            if (view != null && !((Activity) getHostContext()).isFinishing()) {
                // A URL containing the fragment's own page gets the loading box; any other URL is
                // checked for a result here as well, covering loads that never reach
                // shouldOverrideUrlLoading.
                if (url.contains(getUrl())) {
                    DialogPopup.showLoadingBox(getHostContext(), getHostContext().getString(R.string.loading_please_wait));
                } else {
                    handleUrl(view, url);
                }
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished page, including a result page, closes the loading box.
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog();
            }


        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors also close the box, or it would stay up after a failed load.
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog();
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient cancels the load on an SSL error; the box is then dismissed.
            super.onReceivedSslError(view, handler, error);
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog();
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                              String host, String realm) {
            // Only logs the requesting host.
            Log.info(getLogTag(), host);
        }

        private void finishActivity(View v) {
            // Closing the activity also removes this fragment with it.
            getActivity().finish();
        }
    }

    /**
     * These accessors let the inner client read the outer fragment's state; context is null until
     * onAttach runs.
     */
    private Context getHostContext() {
        return context;
    }

    private StripeCardsStateListener getStateListener() {
        return stateListener;
    }

    private String getUrl() {
        return url;
    }

    private static String getLogTag() {
        return TAG;
    }
}
