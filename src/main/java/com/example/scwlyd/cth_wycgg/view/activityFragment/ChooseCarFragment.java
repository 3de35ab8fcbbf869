/*
 * Shows the plate groups from PlateUtil.plateMap in an expandable list and returns the user's pick
 * to the host activity. Each group has a title and a string of characters. Tapping child i1 of
 * group i sends back that group's title and the single character at index i1, then finishes the
 * activity.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.PlateUtil;
import com.example.scwlyd.cth_wycgg.view.adapter.ChooseCarAdapter;

//车牌号码选择
public class ChooseCarFragment extends Fragment implements View.OnClickListener {

	private View view_general_quest;
	private ExpandableListView el_quest;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		view_general_quest = inflater.inflate(R.layout.fragment_general_quest_layout, null);
		initLayout();
		return view_general_quest;
	}

	private void initLayout() {
		el_quest = (ExpandableListView) view_general_quest.findViewById(R.id.el_quest);


		ChooseCarAdapter adapter = new ChooseCarAdapter(getActivity(), PlateUtil.plateMap);

		el_quest.setAdapter(adapter);
		// Removes the default expand/collapse arrow from the group rows.
		el_quest.setGroupIndicator(null);
		el_quest.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

				Intent intent = new Intent();
				intent.putExtra("title",PlateUtil.plateMap.get(i).getTitle());
				// substring(i1, i1+1) takes one character: for a num of "ABC", child 1 gives "B".
				// The child index must stay below the length of num, or substring throws.
				intent.putExtra("num",PlateUtil.plateMap.get(i).getNum().substring(i1, i1+1));
				// setResult comes before finish so the caller's onActivityResult receives
				// RESULT_OK with "title" and "num".
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				return false;
			}
		});


	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){

		}
	}


}
