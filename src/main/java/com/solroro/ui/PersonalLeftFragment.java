/*
 * Fragment that only inflates layout_personal into the given container without attaching it,
 * leaving attachment to the fragment manager.
 */
package com.solroro.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solroro.R;

public class PersonalLeftFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_personal, container, false);
	}
}
