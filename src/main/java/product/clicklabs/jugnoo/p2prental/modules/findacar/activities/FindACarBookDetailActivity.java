/*
 * Hosts the booking detail fragment in one container. When the activity is started with a
 * booking's JSON under the "message" extra, it fills the fragment's InjectTransport from that JSON
 * before the fragment uses it. The one string is read three times, once for each model type, and
 * the fetch request's position is then replaced with the app's stored latitude and longitude.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.activities;

import android.os.Bundle;

import com.google.gson.Gson;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.VehicleListItem;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.models.responses.RentalHistoryItem;

public class FindACarBookDetailActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            // commitNow adds the fragment at once, so bookingDetailFragment() below already finds
            // it; with commit() the transaction would still be pending and the lookup would return
            // null.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FindACarBookDetailFragment.Companion.newInstance()).commitNow();
            String booking = getIntent().getStringExtra("message");
            if (booking != null) { // a booking's push (CarRentalActivity): the detail shows that booking, as the rental history opens one
                InjectTransport transport = bookingDetailFragment().getSelectedVehicleListItem();
                // Gson fills each type only from the JSON keys it declares and skips the rest, so
                // one string can feed all three models.
                transport.setVehicleListItem(new Gson().fromJson(booking, VehicleListItem.class));
                transport.setFetchVehicleRequest(new Gson().fromJson(booking, FetchVehicleRequest.class));
                // The position comes from Data, not from the pushed JSON.
                transport.getFetchVehicleRequest().setLatitude(Data.latitude);
                transport.getFetchVehicleRequest().setLongitude(Data.longitude);
                transport.setRentalHistoryItem(new Gson().fromJson(booking, RentalHistoryItem.class));
            }
        }
    }

    /**
     * Null while no fragment sits in the container; a fragment of another type there throws
     * ClassCastException.
     */
    public FindACarBookDetailFragment bookingDetailFragment() {
        return (FindACarBookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
