package product.clicklabs.jugnoo.fixedRoute.fragments

import androidx.fragment.app.Fragment

/** The details screen of an upcoming shuttle ride, looked up by its tag on the upcoming rides screen. */
class DetailsFragment : Fragment()
