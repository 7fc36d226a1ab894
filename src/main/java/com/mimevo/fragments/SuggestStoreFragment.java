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
import product.clicklabs.jugnoo.R;
import java.util.ArrayList;

import kotlin.Unit;
import java.util.List;

/**
 * The store suggestion form: business name, address, category, phone, timings, photos and notes.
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
		return rootView;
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
		images.addAll(picked);
		cvImages.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
	}

	void onViewClicked(View view) {
		FreshActivity activity = (FreshActivity) getActivity();
		if (view.getId() == R.id.tv_address) {
			activity.getTransactionUtils().openDeliveryAddressesFragment(activity, activity.getRootLayout(), false);
		} else if (view.getId() == R.id.iv_upload_image) {
			imagePicker.showChooserDialog(5 - images.size());
		} else if (view.getId() == R.id.ll_timings_click) {
			new TimePickerFragment().showWithListener(getChildFragmentManager(), "timings",
					(picker, hour, minute) -> edtTimings.setText(String.format("%02d:%02d", hour, minute)));
		}
	}
}
