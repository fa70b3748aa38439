/*
 * Fragment base class that builds its view only once, through the InitInterfaceFrag hooks, and
 * reuses the cached rootView on later onCreateView calls.
 */
package net.zalnemex.bulb.bases.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * Fragment基类,所有的Fragment都要继承此
 */
public abstract class BaseFragment extends Fragment implements
		InitInterfaceFrag {
	/**
	 * Fragment的Layout
	 */
	public View rootView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On first creation the hooks run in a fixed order: parent data, layout, bind, listeners,
		// data, then refresh. Later calls detach the cached view from its old parent, because a
		// view that still has a parent cannot be added to the new container.
		if (rootView == null) {
			initGetDataFromParent(savedInstanceState);
			rootView = inflater.inflate(initSetContentView(), container, false);
			initBindWidget(savedInstanceState);
			initSetListener();
			initSetData();
			initRefreshWidget();

		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

}
