package product.clicklabs.jugnoo.p2prental.modules.findacar.activities;

import android.os.Bundle;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.FindACarBookDetailFragment;

public class FindACarBookDetailActivity extends BaseAppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, FindACarBookDetailFragment.Companion.newInstance()).commitNow();
		}
	}

	public FindACarBookDetailFragment bookingDetailFragment() {
		return (FindACarBookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
