/*
 * Shows followed students in a ListView, each row with name, date, subject, fee, a network avatar,
 * a top marker and an optional delete checkbox. When isShow is true, each checkbox mirrors its
 * item's isIsshow flag. A click writes the new state back into the item, passes the whole list to
 * MyApplication through setList_student, and calls getChangeResume on the hosting
 * MyCollectActivity so it can update its bottom button. The context must therefore be a
 * MyCollectActivity whenever isShow is true.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.MyCollectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: StudentListAdapter.java
 * @Description: 我的关注中用于显示学生列表的adapter
 *
 */
public class StudentListAdapter extends BaseAdapter {

    /**
     * The same list object that click handlers modify and hand to the application, so the caller,
     * this adapter and MyApplication all see the same selection flags.
     */
    private ArrayList<StudentListData> list;
    LayoutInflater inflater;
    Context mContext;
    /**
     * 是否显示删除框
     */
    private boolean isShow;
    /**
     * Receives the full list again after every checkbox click.
     */
    private MyApplication application;



    /** 声明ImageLoader **/
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** 显示图片设置  **/
    DisplayImageOptions options;
    private String[] title;

    /**
     * The image options use the student placeholder for loading, an empty URI and failure, cache
     * in memory and on disk, and round corners with a 100 px radius.
     */
    public StudentListAdapter(List<StudentListData> list,
                        LayoutInflater inflater, Context mContext,boolean isShow,MyApplication application) {
        // ClassCastException follows if the caller passes a List that is not an ArrayList.
        this.list = (ArrayList<StudentListData>) list;
        this.inflater = inflater;
        this.mContext = mContext;
        // No method in this class changes isShow, so the checkbox mode is fixed for the life of
        // the adapter.
        this.isShow=isShow;
        this.application=application;

        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_about_student)
                .showImageForEmptyUri(R.drawable.img_about_student)
                .showImageOnFail(R.drawable.img_about_student)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();



    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId return null and 0 for every row; row data must be read from the
        // list itself.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.student_list_item, null);
            holder = new ViewHolder();
            holder.textView_messageName = (TextView) convertView
                    .findViewById(R.id.student_list_item_messageName);
            holder.textView_studentPubdate = (TextView) convertView
                    .findViewById(R.id.student_list_item_studentPubdate);
            holder.textView_askSubject=(TextView) convertView
                    .findViewById(R.id.student_list_item_askSubject);
            holder.textView_studentClassfees=(TextView) convertView
                    .findViewById(R.id.student_list_item_studentClassfees);
            holder.imageView_isTop=(ImageView) convertView
                    .findViewById(R.id.student_list_item_istop);
            holder.imageView_touxiang=(ImageView) convertView
                    .findViewById(R.id.student_list_item_touxiang);
            holder.checkBox_detele=(CheckBox) convertView
                    .findViewById(R.id.student_list_item_detele);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // In delete mode the checkbox is shown and bound for each row on every call to getView.
        if(isShow){
            holder.checkBox_detele.setVisibility(View.VISIBLE);
            // Restores the stored checked state, because a recycled row's checkbox may still show
            // the previous item's tick.
            holder.checkBox_detele.setChecked(list.get(position).isIsshow());
            // A new listener replaces the old one on every bind, so the copied position always
            // points at the item currently shown in this row.
            final int mposition=position;
            holder.checkBox_detele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb=(CheckBox) v;
                    // A CheckBox toggles itself before onClick runs, so isChecked already holds
                    // the new state. Example: ticking row 3 sets item 3's flag to true.
                    list.get(mposition).setIsshow(cb.isChecked());
                    // The context is cast to MyCollectActivity right after this, so any other host
                    // throws ClassCastException on the first click.
                    application.setList_student(list);
                    /** 底部修改的按钮传值 **/
                    ((MyCollectActivity)mContext).getChangeResume();

                }
            });
        }else{
            // While hidden the checkbox keeps any old listener, but a GONE view gets no clicks.
            holder.checkBox_detele.setVisibility(View.GONE);
        }

        holder.textView_messageName.setText(list.get(position).getMessageName());
        holder.textView_studentPubdate.setText(list.get(position).getStudentPubdate());
        holder.textView_askSubject.setText(list.get(position).getAskSubject());
        holder.textView_studentClassfees.setText(list.get(position).getStudentClassfees());

        // The avatar URL is Data.http joined with the image path; a null path becomes the text
        // "null" in the URL.
        imageLoader.displayImage(Data.http+list.get(position).getStudentImage(),
                holder.imageView_touxiang, options, null);
        // Only "0" hides the top marker. A null flag throws here, and both branches run so
        // recycled rows are reset.
        if(list.get(position).getIsTop().equals("0")){
            holder.imageView_isTop.setVisibility(View.GONE);
        }else{
            holder.imageView_isTop.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView textView_messageName;
        public TextView textView_studentPubdate;
        public TextView textView_askSubject;
        public TextView textView_studentClassfees;
        public ImageView imageView_isTop;
        public ImageView imageView_touxiang;
        public CheckBox checkBox_detele;

    }
}
