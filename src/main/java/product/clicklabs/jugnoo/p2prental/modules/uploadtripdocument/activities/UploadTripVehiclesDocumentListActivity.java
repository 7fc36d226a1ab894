package product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;

/** The documents list and the upload screen are the destinations of the nav host in R.id.container. */
public class UploadTripVehiclesDocumentListActivity extends BaseAppCompatActivity {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_trip_vehicles_document_list);
    }
}
