/*
 * Fills a ListView with student resume entries for a teacher to browse. Each row shows the name,
 * date, requested subject, fee, a rounded avatar fetched from the network and a top-marker icon.
 * Rows are recycled through a ViewHolder kept in the view tag. Avatars come from the Universal
 * Image Loader singleton, using display options built once in the constructor, and each avatar URL
 * is Data.http followed by the item's image path.
 */
package com.example.homejob.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homejob.R;
import com.example.homejob.bean.lookStudent_item;
import com.example.homejob.httpClint.Data;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * @FileName: LookStudentAdapter.java
 * @Description: 教师查看学生简历获取数据
 *
 */
public class LookStudentAdapter extends BaseAdapter{
    /**
     * Kept by reference rather than copied, so getCount and getView read whatever the caller's
     * list holds at bind time.
     */
    private List<lookStudent_item> list;
    LayoutInflater inflater;

    /** 声明ImageLoader **/
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** 显示图片设置  **/
    DisplayImageOptions options;

    /**
     * Besides storing the list and inflater, builds the image options: the same student drawable
     * appears while loading, for an empty URI and on failure. Loaded images are cached in memory
     * and on disk, rounded with a 100 px corner radius, and rotated according to their EXIF data.
     */
    public LookStudentAdapter(List<lookStudent_item> list,
                              LayoutInflater inflater) {
        this.list = list;
        this.inflater = inflater;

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
        // A null list passed to the constructor makes this throw NullPointerException.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Every row reports a null item and an id of 0, so code that reads the adapter's item or
        // id gets no row data back and must index the source list itself.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating with a null parent means the layout_ parameters on the row layout's root
        // element are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.look_student_list_item,
                    null);
            holder = new ViewHolder();
            holder.textView_messageName = (TextView) convertView
                    .findViewById(R.id.ls_item_messageName);
            holder.textView_teacherPubdate = (TextView) convertView
                    .findViewById(R.id.ls_item_teacherPubdate);
            holder.textView_coachSubject=(TextView) convertView
                    .findViewById(R.id.ls_item_coachSubject);
            holder.textView_teacherClassfees=(TextView) convertView
                    .findViewById(R.id.ls_item_teacherClassfees);
            holder.imageView_isTop=(ImageView) convertView
                    .findViewById(R.id.ls_item_istop);
            holder.imageView_touxiang=(ImageView) convertView
                    .findViewById(R.id.ls_item_touxiang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All the text comes straight from the item's getters, so whatever strings the item holds
        // are shown unformatted.
        holder.textView_messageName.setText(list.get(position).getMessageName());
        holder.textView_teacherPubdate.setText(list.get(position).getStudentPubdate());
        holder.textView_coachSubject.setText(list.get(position).getAskSubject());
        holder.textView_teacherClassfees.setText(list.get(position).getStudentClassfees());
        // The URL is a plain string join; a null image path becomes the text "null" at the end of
        // the URL, and the loader then shows whatever its options give for a failed load.
        imageLoader.displayImage(Data.http+list.get(position).getStudentImage(),
                holder.imageView_touxiang, options, null);
        // Only the exact string "0" hides the top icon, and any other value shows it. A null flag
        // throws here. Both branches set visibility so that a recycled row does not keep the
        // previous item's icon.
        if(list.get(position).getIsTop().equals("0")){
            holder.imageView_isTop.setVisibility(View.GONE);
        }else{
            holder.imageView_isTop.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the six view lookups so a recycled row skips findViewById.
     */
    class ViewHolder {
        public TextView textView_messageName;
        public TextView textView_teacherPubdate;
        public TextView textView_coachSubject;
        public TextView textView_teacherClassfees;
        public ImageView imageView_isTop;
        public ImageView imageView_touxiang;
    }

}
