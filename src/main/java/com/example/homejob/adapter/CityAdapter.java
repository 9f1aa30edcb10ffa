/*
 * Binds a list of CityGroup entries to ListView rows, each showing a city name with a section
 * header above it that appears only where the sort key differs from the previous row's. The caller
 * passes the list, an inflater and a context, and getView reuses inflated rows through a
 * ViewHolder stored in the row's tag. The header logic assumes the list is ordered so that entries
 * sharing a sort key sit next to each other.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.entiy.CityGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: CityAdapter.java
 * @Description: 城市页面adapter
 *
 */
public class CityAdapter extends BaseAdapter {

    private ArrayList<CityGroup> list;
    LayoutInflater inflater;
    Context mContext;
    private String[] title;


    public CityAdapter(List<CityGroup> list, LayoutInflater inflater,Context mContext) {
        // The cast requires the caller's list to really be an ArrayList; any other List type
        // throws ClassCastException here.
        this.list = (ArrayList<CityGroup>) list;
        this.inflater = inflater;
        this.mContext=mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Log.e("position", position + "");
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list_item, null);
            holder = new ViewHolder();
            holder.citylist_namesort = (TextView) convertView.findViewById(R.id.citylist_item_tv01);
            holder.citylist_cityname = (TextView) convertView.findViewById(R.id.citylist_item_tv02);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row always shows a header, and only here is the key "热" swapped for the label
        // "热门城市"; a later row whose key is "热" shows the raw key.
        if (position == 0) {
            holder.citylist_namesort.setVisibility(View.VISIBLE);
            if(list.get(position).getNamesort().equals("热")){
                holder.citylist_namesort.setText("热门城市");
            }else{
                holder.citylist_namesort.setText(list.get(position).getNamesort());
            }

        } else {
            // Example: keys A, A, B give a header at row 0, none at row 1 because it matches row
            // 0, and "B" at row 2. Visibility is set in both branches because a recycled row may
            // still carry the previous row's state.
            if (list.get(position).getNamesort().equals(list.get(position - 1).getNamesort())) {
                holder.citylist_namesort.setVisibility(View.GONE);
            } else {
                holder.citylist_namesort.setVisibility(View.VISIBLE);
                holder.citylist_namesort.setText(list.get(position).getNamesort());

            }
        }

        // Null entries or null sort keys are not handled, so equals above throws on them.
        holder.citylist_cityname.setText(list.get(position).getCitydata());
        return convertView;
    }

    class ViewHolder {
        public TextView citylist_namesort;
        public TextView citylist_cityname;

    }
}
