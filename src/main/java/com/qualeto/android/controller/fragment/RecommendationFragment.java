/*
 * Fragment whose whole view is a single TextView built in code with a fixed string resource; it
 * inflates no layout.
 */
package com.qualeto.android.controller.fragment;

import android.os.*;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.USER.app_cE0cmOc0.R;

/**
 * Stand-in for the app-promotion wall, an ad service that is not rebuilt here.
 */
public class RecommendationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setText(R.string.recommendation_stand_in);
		return view;
	}
}
