package product.clicklabs.jugnoo.home.fragments;

import androidx.fragment.app.Fragment;

/** The base of the earnings screens' fragments. */
public abstract class BaseFragmentForEarnings extends Fragment {
}
