/*
 * Application subclass that, when the process starts, resets a first-open flag and configures the
 * shared Universal Image Loader singleton. It also keeps city, teacher and student lists that
 * other code stores and reads through its setters and getters. These lists live only in memory, so
 * they are null in each new process until they are set again.
 */
package com.example.homejob.application;

import android.app.Application;
import android.content.Context;

import com.example.homejob.entiy.MyCity;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.entiy.TeacherListData;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class MyApplication extends Application {

	/**
	 * Reset to true in onCreate, so setFrist(false) lasts only until the process ends.
	 */
	private boolean isFrist = true;
	/**
	 * All three lists stay null until a setter runs, and each getter returns the stored reference
	 * itself.
	 */
	private List<MyCity> list_myCity;
	private List<TeacherListData> list_teacher;
	private List<StudentListData> list_student;
	@Override
	public void onCreate() {
		super.onCreate();
		isFrist = true;
		
		// Runs here so the loader is configured before any screen asks it for an image, using the
		// application context, which outlives every activity.
		initImageLoader(getApplicationContext());
	}

	public List<MyCity> getList_myCity() {
		return list_myCity;
	}

	public void setList_myCity(List<MyCity> list_myCity) {
		this.list_myCity = list_myCity;
	}

	//判断是否是第一次打开
	public boolean isFrist() {
		return isFrist;
	}

	public void setFrist(boolean isFrist) {
		this.isFrist = isFrist;
	}

	public List<TeacherListData> getList_teacher() {
		return list_teacher;
	}

	public void setList_teacher(List<TeacherListData> list_teacher) {
		this.list_teacher = list_teacher;
	}

	public List<StudentListData> getList_student() {
		return list_student;
	}

	public void setList_student(List<StudentListData> list_student) {
		this.list_student = list_student;
	}
	
	/**
	 * Thread priority works out to 5 - 2 = 3, below normal. LIFO starts the newest request first,
	 * and disk cache files are named by the MD5 hash of the image URI.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
