/*
 * Shows a form for a driver's name and phone number. The refer button checks that both are filled,
 * then referDriver posts them with the user's access token and shows a loading dialog until the
 * server answers. On success the form closes and the server's message appears, but only while the
 * fragment is still added. On failure a connection-lost message appears and the form stays open
 * for another try. show must run before any click, since the success callback dismisses the dialog
 * that show creates.
 */
package product.clicklabs.jugnoo.promotion.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Refers a driver: his name and phone number go to the server. */
public class ReferDriverDialog {

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Each show call creates a new dialog, and the success callback dismisses the one made by the
     * latest show.
     */
    private Dialog dialog;

    public ReferDriverDialog(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void show() {
        dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_refer_driver);
        final EditText etName = dialog.findViewById(R.id.etName);
        final EditText etPhone = dialog.findViewById(R.id.etPhone);
        dialog.findViewById(R.id.btnRefer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is tested on the raw text and trimming happens only afterwards. A
                // field holding only spaces passes this check and is sent as an empty string.
                if (TextUtils.isEmpty(etName.getText()) || TextUtils.isEmpty(etPhone.getText())) {
                    // The error always goes on the name field, even when only the phone is empty.
                    etName.setError(activity.getString(R.string.fill_details));
                    return;
                }
                referDriver(etName.getText().toString().trim(), etPhone.getText().toString().trim());
            }
        });
        dialog.show();
    }

    private void referDriver(String name, String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("driver_name", name);
        params.put("driver_phone_no", phone);
        // Shown before the request starts; both callbacks dismiss it first, before anything else.
        DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading));
        RestClient.getApiService().referDriver(params, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt response, Response r) {
                DialogPopup.dismissProgressDialog();
                // Touches the form and shows the message only while the fragment is still attached
                // to its activity.
                if (fragment.isAdded()) {
                    dialog.dismiss();
                    DialogPopup.showOneButtonMessageDialog(activity, "", response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again));
            }
        });
    }
}
