/*
 * Lists universities by showing each Unoversotu's collegeName in a unoversotu_itme row. A
 * ViewHolder kept in the row's tag saves repeated view lookups when the list recycles rows.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.bean.Unoversotu;

import java.util.List;

/**
 * 大学列表adapter
 */
public class UnoversotuAdapter extends BaseAdapter {

	private Context context;
	private List<Unoversotu> list;

	/**
	 * The list is stored as given, so the adapter reflects the caller's list contents.
	 */
	public UnoversotuAdapter(Context context, List<Unoversotu> list) {
		this.context = context;
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the view lookup happen only when no recycled row is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.unoversotu_itme, null);
			holder = new ViewHolder();
			holder.un_text = (TextView) convertView.findViewById(R.id.un_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set for every row, whether new or recycled.
		holder.un_text.setText(list.get(position).getCollegeName());
		return convertView;
	}

	class ViewHolder {
		public TextView un_text;
	}
}
