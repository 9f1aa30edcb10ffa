/*
 * Feeds an ExpandableListView of subject groups whose children are checkable subjects. Group
 * titles come from the groupData list given to the constructor. Child counts, labels and checked
 * states are read live from the childCheckBox field of the SubjectsActivity passed in. Clicking a
 * child checkbox flips the checbox flag on the matching Subjects entry, so the activity's lists
 * hold the current selection. groupData and the activity's childCheckBox must have the same number
 * of groups.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.bean.Subjects;
import com.example.homejob.testactivity.SubjectsActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectsAdapter extends BaseExpandableListAdapter{
	/**
	 * The empty list set here is replaced by the constructor's argument.
	 */
	List<String> groupData=new ArrayList<String>();
	/**
	 * One holder shared by the whole adapter and overwritten on every child bind, so it never
	 * caches views for a particular row.
	 */
	ViewHolder holder;
	private Context comtext;
	SubjectsActivity sb_activity;

	public SubjectsAdapter(Context context,List<String> groupData,List<List<Subjects>> childCheckBox,SubjectsActivity sb_activity){
		this.comtext=context;
		this.groupData=groupData;
		this.sb_activity=sb_activity;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child index itself, boxed, rather than the Subjects entry.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertview, ViewGroup parent) {
		// A new child row is inflated on every call and convertview is not reused, so the tag and
		// listener set below always belong to this row.
		View view=((LayoutInflater)comtext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exlistview_item_item, null);
		holder=new ViewHolder();
		holder.cTitle=(TextView) view.findViewById(R.id.item_child_title);
		holder.checkBox=(CheckBox)view.findViewById(R.id.item_multiple_checkbox);
		holder.cTitle.setText(sb_activity.childCheckBox.get(groupPosition).get(childPosition).getText());
		// The checked state is taken from the entry's checbox field, so the activity's data, not
		// the widget, decides what is shown after scrolling.
		holder.checkBox.setChecked(sb_activity.childCheckBox.get(groupPosition).get(childPosition).checbox);
		// tag holds "group+child" so the click handler can locate the item
		holder.checkBox.setTag(String.valueOf(groupPosition)+"+"+String.valueOf(childPosition));
		holder.checkBox.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plus sign is escaped because split takes a regex. Example: the tag "2+5"
				// gives ["2","5"], which selects group 2, child 5.
				String[] number=((String) v.getTag()).split("\\+");
				// Flips the stored flag rather than reading the widget. Because the CheckBox
				// toggles itself on the same click, the widget and the flag stay equal as long as
				// they started equal.
				if(sb_activity.childCheckBox.get(Integer.valueOf(number[0])).get(Integer.valueOf(number[1])).checbox){
					sb_activity.childCheckBox.get(Integer.valueOf(number[0])).get(Integer.valueOf(number[1])).setChecbox(false);
				}else{
					sb_activity.childCheckBox.get(Integer.valueOf(number[0])).get(Integer.valueOf(number[1])).setChecbox(true);
				}

			}
		});

		return view;
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the size of the activity's list for this group, so an index beyond the activity's
		// group count throws.
		return sb_activity.childCheckBox.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View converview, ViewGroup parent) {
		View  view=converview;
		// Group rows are reused when a converted view is supplied; only the title and arrow are
		// reset.
		if(view==null){
			view=((LayoutInflater)comtext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exlistview_item, null);
		}
		TextView title=(TextView)view.findViewById(R.id.groupText);
		title.setText(groupData.get(groupPosition));
		ImageView image=(ImageView)view.findViewById(R.id.groupBox);
		// The arrow image shows whether the group is expanded and is set in both branches so a
		// reused row is correct.
		if(isExpanded){
			image.setBackgroundResource(R.drawable.groupdown);
		}else{
			image.setBackgroundResource(R.drawable.groupleft);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which are not stable when the data changes, so this stays false.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class ViewHolder{
		TextView cTitle;
		TextView cText;
		CheckBox checkBox;
	}

}
