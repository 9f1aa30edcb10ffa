/*
 * Shows followed teachers in a ListView. Each row has name, date, subject, fee, badge icons for
 * the CELTYL, top and VIP flags, an avatar and an optional delete checkbox. As in the student
 * list, isShow turns on checkboxes bound to each item's isIsshow flag. A click stores the state,
 * passes the list to MyApplication through setList_teacher, and calls getChangeRecruit on the
 * hosting MyCollectActivity. Avatars are loaded from the network only when an image path is
 * present; otherwise a local drawable is chosen from the teacher's sex.
 */
package com.example.homejob.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.MyCollectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: TeacherListAdapter.java
 * @Description: 我的关注中用于显示老师列表的adapter
 *
 */
public class TeacherListAdapter extends BaseAdapter {
    /**
     * Tag for the Log.i calls in getView, which run for every row bound.
     */
    private final String TAG = "homejob";

    /**
     * Shared by reference with the caller and with MyApplication after any checkbox click.
     */
    private ArrayList<TeacherListData> list;
    LayoutInflater inflater;
    Context mContext;
    /**
     * 是否显示删除框
     */
    private boolean isShow;
    private MyApplication application;



    /** 声明ImageLoader **/
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** 显示图片设置  **/
    DisplayImageOptions options;
    private String[] title;

    /**
     * The image options show the teacher placeholder while loading, for an empty URI and on
     * failure. They cache in memory and on disk and round corners with a 100 px radius.
     */
    public TeacherListAdapter(List<TeacherListData> list,
                              LayoutInflater inflater, Context mContext,boolean isShow,MyApplication application) {
        // ClassCastException follows if the list passed in is not an ArrayList.
        this.list = (ArrayList<TeacherListData>) list;
        this.inflater = inflater;
        this.mContext = mContext;
        // Nothing in this class changes isShow after construction, so the delete mode is fixed for
        // this adapter.
        this.isShow=isShow;
        this.application=application;

        //显示图片的配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_about_teacher)
                .showImageForEmptyUri(R.drawable.img_about_teacher)
                .showImageOnFail(R.drawable.img_about_teacher)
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
        // Every row reports a null item and an id of 0, so listeners must use the position to
        // reach the data.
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
            convertView = inflater.inflate(R.layout.teacher_list_item, null);
            holder = new ViewHolder();
            holder.textView_messageName = (TextView) convertView
                    .findViewById(R.id.teacher_list_item_messageName);
            holder.textView_teacherPubdate = (TextView) convertView
                    .findViewById(R.id.teacher_list_item_teacherPubdate);
            holder.textView_coachSubject=(TextView) convertView
                    .findViewById(R.id.teacher_list_item_coachSubject);
            holder.textView_teacherClassfees=(TextView) convertView
                    .findViewById(R.id.teacher_list_item_teacherClassfees);
            holder.imageView_isCELTYL=(ImageView) convertView
                    .findViewById(R.id.teacher_list_item_isceltyl);
            holder.imageView_isTop=(ImageView) convertView
                    .findViewById(R.id.teacher_list_item_istop);
            holder.imageView_isVip=(ImageView) convertView
                    .findViewById(R.id.teacher_list_item_isVIP);
            holder.imageView_touxiang=(ImageView) convertView
                    .findViewById(R.id.teacher_list_item_touxiang);
            holder.checkBox_detele=(CheckBox) convertView
                    .findViewById(R.id.teacher_list_item_detele);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete checkbox is bound for each row on every getView call, and the row can be
        // recycled.
        if(isShow){
            holder.checkBox_detele.setVisibility(View.VISIBLE);
            // Resets the tick from the item, because a recycled checkbox may still show the
            // previous teacher's state.
            holder.checkBox_detele.setChecked(list.get(position).isIsshow());
            // The listener is replaced on every bind, so the captured position always matches the
            // item now shown in this row.
            final int mposition=position;
            holder.checkBox_detele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb=(CheckBox) v;
                    // The CheckBox has already toggled itself before onClick runs, so isChecked is
                    // the new value stored on the item.
                    list.get(mposition).setIsshow(cb.isChecked());
                    // The next call casts the context to MyCollectActivity, so another host type
                    // fails on the first click.
                    application.setList_teacher(list);
                    /** 底部修改的按钮传值 **/
                    ((MyCollectActivity)mContext).getChangeRecruit();


                }
            });

        }else{
            // A hidden checkbox receives no clicks even though its old listener may remain set.
            holder.checkBox_detele.setVisibility(View.GONE);
        }

        holder.textView_messageName.setText(list.get(position).getMessageName());
        holder.textView_teacherPubdate.setText(list.get(position).getTeacherPubdate());
        holder.textView_coachSubject.setText(list.get(position).getCoachSubject());
        // Logs the subject, name and image path of every row bound, so scrolling writes to the
        // log.
        Log.i(TAG, "subject=" + list.get(position).getCoachSubject());
        holder.textView_teacherClassfees.setText(list.get(position).getTeacherClassfees());
        // For each of the three badges, only "0" hides the icon and any other value shows it. A
        // null flag throws NullPointerException, and both branches run so recycled rows are reset.
        if(list.get(position).getIsCELTYL().equals("0")){
            holder.imageView_isCELTYL.setVisibility(View.GONE);
        }else{
            holder.imageView_isCELTYL.setVisibility(View.VISIBLE);
        }
        if(list.get(position).getIsTop().equals("0")){
            holder.imageView_isTop.setVisibility(View.GONE);
        }else{
            holder.imageView_isTop.setVisibility(View.VISIBLE);
        }
        if(list.get(position).getIsVip().equals("0")){
            holder.imageView_isVip.setVisibility(View.GONE);
        }else{
            holder.imageView_isVip.setVisibility(View.VISIBLE);
        }
        Log.i(TAG, "name="+list.get(position).getMessageName());
        Log.i(TAG, "image path="+list.get(position).getTearcherImage());
        // A null path, an empty string and the literal text "null" all count as no image. Example:
        // the path "null" gives a local drawable, while "a.jpg" makes the else branch load
        // Data.http + "a.jpg". That network path uses img_about_teacher as its placeholder for
        // both sexes.
        if(list.get(position).getTearcherImage()==null || list.get(position).getTearcherImage().equals("") || list.get(position).getTearcherImage().equals("null")){

            // A recycled row may still be loading its earlier teacher's photo: drop that load so it
            // can't replace the placeholder.
            imageLoader.cancelDisplayTask(holder.imageView_touxiang);
            //男老师头像
            if(list.get(position).getSex()!=null && list.get(position).getSex().equals("男")){
                // "男" and any sex other than "女", including null, get img_about_teacher; only "女"
                // gets the women's drawable.
                holder.imageView_touxiang.setImageResource(R.drawable.img_about_teacher);
            //女老师头像
            }else if(list.get(position).getSex()!=null && list.get(position).getSex().equals("女")){
                holder.imageView_touxiang.setImageResource(R.drawable.img_about_teacher_women);
            //默认头像
            }else {
                holder.imageView_touxiang.setImageResource(R.drawable.img_about_teacher);
            }
        }else {
            //获取网络图片
            imageLoader.displayImage(Data.http+list.get(position).getTearcherImage(),
                    holder.imageView_touxiang, options, null);
        }



        // The returned row has every badge, checkbox and avatar reset, so a recycled view carries
        // nothing over.
        return convertView;
    }

    /**
     * Caches the nine view lookups so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView textView_messageName;
        public TextView textView_teacherPubdate;
        public TextView textView_coachSubject;
        public TextView textView_teacherClassfees;
        public ImageView imageView_isCELTYL;
        public ImageView imageView_isTop;
        public ImageView imageView_isVip;
        public ImageView imageView_touxiang;
        public CheckBox checkBox_detele;
    }
}
