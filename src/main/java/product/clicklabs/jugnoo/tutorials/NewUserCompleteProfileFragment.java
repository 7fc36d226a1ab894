/*
 * Shows the profile step's text in the shared step layout and asks the hosting new-user flow to
 * refresh its step icons.
 */
package product.clicklabs.jugnoo.tutorials;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.R;

/** The complete-profile step of the new-user flow. The flow's Next button moves on. */
public class NewUserCompleteProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_user_step, container, false);
        ((TextView) rootView.findViewById(R.id.tvNewUserStep)).setText(R.string.new_user_step_profile);
        ((NewUserFlow) getActivity()).updateStepIcons();
        return rootView;
    }
}
