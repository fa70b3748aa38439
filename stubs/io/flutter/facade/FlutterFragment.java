/** Stand-in for the Flutter engine's FlutterFragment (the engine can't run here): a support Fragment whose view
 * is a FlutterView. */
package io.flutter.facade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.flutter.view.FlutterView;

public class FlutterFragment extends Fragment {

    @Override
    public FlutterView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ignores the route argument, which Flutter's FlutterFragment passes to the view it
        // creates.
        return new FlutterView(getActivity(), null, null);
    }
}
