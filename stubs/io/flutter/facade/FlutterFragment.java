/** Stand-in for the Flutter engine's FlutterFragment (the engine can't run here): a support Fragment whose view
 * is a FlutterView (with its own FlutterNativeView) opened at the route given in its arguments. */
package io.flutter.facade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public class FlutterFragment extends Fragment {
    public static final String ARG_ROUTE = "route";

    private String mRoute = "/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString(ARG_ROUTE) != null) {
            mRoute = getArguments().getString(ARG_ROUTE);
        }
    }

    @Override
    public FlutterView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterView view = new FlutterView(getActivity(), null, new FlutterNativeView(getActivity().getApplicationContext()));
        view.setInitialRoute(mRoute);
        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view instanceof FlutterView) {
            ((FlutterView) view).destroy();
        }
        super.onDestroyView();
    }
}
