/*
 * Supplies the filter menu rows for JobClassess entries, showing each entry's jobclassname in the
 * same popmenu_item layout that GridAdapter uses. Rows are recycled through a ViewHolder stored in
 * the row's tag.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.entiy.JobClassess;

import java.util.ArrayList;

/**
 * 筛选菜单（科目、学历等）adapter
 */
public class JobClassesAdapter extends BaseAdapter {

    private ArrayList<JobClassess> list;
    private Context context;

    /**
     * The list is held by reference, not copied, so the caller's later edits appear once
     * notifyDataSetChanged is called.
     */
    public JobClassesAdapter(ArrayList<JobClassess> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id; nothing stable identifies an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The lookup with findViewById runs only for newly inflated rows; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.popmenu_item_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on every call keeps recycled rows from showing an earlier item's name.
        holder.textView.setText(list.get(position).getJobclassname());
        return convertView;
    }

    class ViewHolder {
        public TextView textView;
    }
}
