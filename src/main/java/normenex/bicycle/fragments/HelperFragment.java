/*
 * Chooses which help page to show from the HelpType stored under the "help_type" argument, and
 * inflates one of three layouts for unlock, return or BLE help.
 */
package normenex.bicycle.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normenex.bike.R;

import normenex.bicycle.activities.BicycleHelperDialog;

public class HelperFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enum constants are singletons, so the == checks below match them directly.
        BicycleHelperDialog.HelpType type = (BicycleHelperDialog.HelpType) getArguments().getSerializable("help_type");
        // Stays null for any other HelpType or when the argument is missing, and then the fragment
        // has no view of its own.
        View view = null;
        if (type == BicycleHelperDialog.HelpType.UNLOCK_HELP) {
            view = View.inflate(getActivity(), R.layout.dia_unlock_help_fragment_view, null);
        } else if (type == BicycleHelperDialog.HelpType.RETURN_HELP) {
            view = View.inflate(getActivity(), R.layout.dia_return_help_fragment_view, null);
        } else if (type == BicycleHelperDialog.HelpType.BLE_HELP) {
            view = View.inflate(getActivity(), R.layout.dia_ble_help_fragment_view, null);
        }
        return view;
    }

}
