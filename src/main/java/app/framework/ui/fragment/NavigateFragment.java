package app.framework.ui.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Holds the interface through which an activity hosting this fragment hears from it.
 */
public class NavigateFragment extends Fragment {

    /**
     * The hosting activity implements this to receive a Uri from the fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
