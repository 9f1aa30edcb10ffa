/*
 * Builds a drawer layout: a left menu of three icons, a screen-sized shade layer, and a content
 * LinearLayout stacked above both. An icon click highlights that icon, loads one of three
 * activities into the content through the host ActivityGroup's LocalActivityManager, and calls
 * showLeftView, which toggles the drawer by running a Scroller between 0 and the menu width.
 * computeScroll moves the content and shade with layout() on each frame and hides the menu after a
 * closing slide. The context must be an Activity, and pages only load when it is an ActivityGroup.
 */
package com.example.homejob.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.example.homejob.R;
import com.example.homejob.testactivity.StudentActivity;
import com.example.homejob.testactivity.TeacherActivity;
import com.example.homejob.testactivity.UserCenterActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 自定义抽屉布局类
 * 
 */
public class SlidingMenu extends RelativeLayout implements Serializable {

 /**
  * Built once in init with this view attached as a Serializable extra and reused on every visit to
  * page 1; the next two Intents do the same for pages 2 and 3.
  */
 private Intent toTeacherActivity;

 private Intent toStudentActivity;

 private Intent toUserCenterActivity;

 /**
  * False while the drawer is closed; showLeftView flips it on each call, and computeScroll reads
  * it to hide the menu once a closing slide ends.
  */
 private boolean isopenLeft = false;

 private Context mContext;

 private View mMenuView;

 private LinearLayout mSlidingView;

 private Scroller mScroller;

 private int screenWidth;

 private int screenHeight;

 private static final int VELOCITY = 50;
 private int mTouchSlop;
 private float mLastMotionX;

 private float mLastMotionY;

 private boolean mIsBeingDragged = true;

 private VelocityTracker mVelocityTracker;

 private RelativeLayout bgShade;

 /**
  * Holds canSlideLeft as it was when showLeftView last closed the drawer, so the next opening can
  * put it back.
  */
 private boolean tCanSlideLeft = true;

 private boolean tCanSlideRight = false;

 // 如果点击了左边，在点击的时候置为true，滑出界面初始化改变canSlideLeft值，然后置为false
 private boolean hasClickLeft = false;

 private boolean hasClickRight = false;

 private int nowX = 0;

 private int nowY = 0;

 private boolean canSlideLeft = true;

 /**
  * 构造方法
  */
 public SlidingMenu(Context context) {
  super(context);
  init(context);
  // init sets mMenuView, so it must run first; before the first layout pass getWidth() returns 0.
  Log.i("lwx", "mMenuView width=" + mMenuView.getWidth());
 }

 private void init(Context context) {
  mContext = context;
  bgShade = new RelativeLayout(context);
  // 用于模拟滑动的工具类
  mScroller = new Scroller(getContext());
  mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  // The context is cast to Activity to reach the display, so any other Context throws
  // ClassCastException here.
  WindowManager wm = ((Activity) context).getWindow().getWindowManager();
  Display display = wm.getDefaultDisplay();
  screenWidth = display.getWidth();
  screenHeight = display.getHeight();

  // 找家教所在activity
  toTeacherActivity = new Intent(mContext, TeacherActivity.class);
  toTeacherActivity.putExtra("view", this);
  // 招家教所在activity
  toStudentActivity = new Intent(mContext, StudentActivity.class);
  toStudentActivity.putExtra("view", this);
  // 个人中心所在activity
  toUserCenterActivity = new Intent(mContext, UserCenterActivity.class);
  toUserCenterActivity.putExtra("view", this);

  // 菜单item所在布局
  View leftmenu = LayoutInflater.from(context)
    .inflate(R.layout.menu, null);
  final ImageView teacherIcon = (ImageView) leftmenu
    .findViewById(R.id.menu_teacher);
  final ImageView studentIcon = (ImageView) leftmenu
    .findViewById(R.id.menu_student);
  final ImageView userIcon = (ImageView) leftmenu
    .findViewById(R.id.menu_user);
  // Each listener shows its own icon with the hr drawable and the other two with the plain ones,
  // loads its page, then toggles the drawer.
  teacherIcon.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    teacherIcon.setImageResource(R.drawable.img_cehua_02hr);
    studentIcon.setImageResource(R.drawable.img_cehua_03);
    userIcon.setImageResource(R.drawable.img_cehua_04);
    openContent(1);
    showLeftView();
   }
  });
  studentIcon.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    teacherIcon.setImageResource(R.drawable.img_cehua_02);
    studentIcon.setImageResource(R.drawable.img_cehua_03hr);
    userIcon.setImageResource(R.drawable.img_cehua_04);
    openContent(2);
    showLeftView();
   }
  });

  userIcon.setOnClickListener(new OnClickListener() {

   @Override
   public void onClick(View v) {
    teacherIcon.setImageResource(R.drawable.img_cehua_02);
    studentIcon.setImageResource(R.drawable.img_cehua_03);
    userIcon.setImageResource(R.drawable.img_cehua_04hr);
    openContent(3);
    showLeftView();
   }
  });

  LinearLayout centerView = new LinearLayout(mContext);

  // The menu is added before the content so the content stacks above it; openContent(1) comes last
  // because openContentPage fills mSlidingView, which setCenterView sets.
  setLeftView(leftmenu);
  setCenterView(centerView);
  openContent(1);
 }

 /**
  * 设置滑动布局的centerView
  */
 public void setCenterView(LinearLayout view) {
  RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
    RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  RelativeLayout.LayoutParams shadeParams = new RelativeLayout.LayoutParams(
    screenWidth, screenHeight);
  shadeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
  View shadeContent = new View(mContext);
  shadeContent.setBackgroundDrawable(getResources().getDrawable(
    R.drawable.shade_bg));
  bgShade.addView(shadeContent, shadeParams);
  addView(bgShade, shadeParams);
  // Added after bgShade and then brought to front, so the content draws above both the shade and
  // the menu.
  addView(view, mainParams);
  mSlidingView = view;
  mSlidingView.bringToFront();
 }

 @Override
 public void computeScroll() {
  // 返回true代表滑动还未结束，false代表结束
  if (mScroller.computeScrollOffset()) {
   int oldX = mSlidingView.getLeft();
   int oldY = mSlidingView.getTop();
   int x = mScroller.getCurrX();
   int y = mScroller.getCurrY();

   // While the scroller runs, the content's left edge follows x and the shade sits 20 pixels
   // nearer zero; at x = 150 the content spans 150 to 150 + screenWidth and the shade starts at
   // 130.
   if (oldX != x || oldY != y) {
    // 滑动SlidingView
    if (mSlidingView != null) {
     // The content is repositioned by layout() instead of scrollTo(), so oldX is its left edge,
     // which differs from x whenever the scroller has moved.
     mSlidingView.layout(x, 0, x + screenWidth, screenHeight);
     if (x < 0) {
      bgShade.layout(x + 20, 0, x + 20 + screenWidth,
        screenHeight);
     } else {
      bgShade.layout(x - 20, 0, x - 20 + screenWidth,
        screenHeight);
     }
    }
   }
   postInvalidate();
  } else {
   // When the slide has ended with the drawer closed, the menu is set GONE so it no longer draws
   // behind the content.
   if (!isopenLeft) {
    mMenuView.setVisibility(View.GONE);
   }
  }
 }

 /**
  * 设置滑动布局的leftView
  */
 public void setLeftView(View view) {
  // 左侧菜单
  RelativeLayout.LayoutParams behindParams = new RelativeLayout.LayoutParams(
    RelativeLayout.LayoutParams.WRAP_CONTENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  addView(view, behindParams);
  mMenuView = view;
 }

 /**
  * 根据序号打开对应的内容页面
  * 
  * @param i
  */
 public void openContent(int i) {
  switch (i) {
  case 1:
   openContentPage(toTeacherActivity);
   break;
  case 2:
   openContentPage(toStudentActivity);
   break;
  case 3:
   openContentPage(toUserCenterActivity);
   break;
  default:
   break;
  }
 }

 /**
  * 显示左边菜单
  */
 public void showLeftView() {
  // The slide distance is the menu's laid-out width; with a width of 200, opening moves x from 0
  // to 200 and closing from 200 back to 0, each over 1000 ms.
  int menuWidth = mMenuView.getWidth();
  Log.i("lwx", "menuWidth width=" + menuWidth);
  if (isopenLeft) {
   // Both views are made visible first so the menu stays on screen during the closing slide;
   // computeScroll hides it afterwards.
   mMenuView.setVisibility(View.VISIBLE);
   mSlidingView.setVisibility(View.VISIBLE);
   mScroller.startScroll(menuWidth, 0, -menuWidth, 0, 1000);
   invalidate();
   // Closing saves the current canSlideLeft, forces it true, and sets hasClickLeft so that the
   // next opening restores the saved value.
   tCanSlideLeft = canSlideLeft;
   hasClickLeft = true;
   setCanSliding(true);
   isopenLeft = false;
  } else {
   mMenuView.setVisibility(View.VISIBLE);
   mSlidingView.setVisibility(View.VISIBLE);
   mScroller.startScroll(0, 0, menuWidth, 0, 1000);
   invalidate();
   if (hasClickLeft) {
    hasClickLeft = false;
    setCanSliding(tCanSlideLeft);
   }
   isopenLeft = true;
  }
 }

 // 以下为意图跳转方法
 private void openContentPage(Intent intent) {
  // Does nothing unless the context is an ActivityGroup, since the page is started through its
  // LocalActivityManager.
  if (intent == null || !(mContext instanceof ActivityGroup)) {
   return;
  }
  // 移除掉原来的view
  mSlidingView.removeAllViews();
  // The old page's views are removed and its activity destroyed before the new start, so the id
  // content is used by a fresh activity.
  destroyActivityFromGroup(mContext, "content");
  Window subWindow = ((ActivityGroup) mContext).getLocalActivityManager()
    .startActivity("content", intent);
  RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
    RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.FILL_PARENT);
  mSlidingView.addView(subWindow.getDecorView(), scrollParams);
  invalidate();
 }

 // 从ActivityGroup中销毁指定的activity
 private void destroyActivityFromGroup(Context activityGroupContext,
   String id) {
  if (activityGroupContext instanceof ActivityGroup) {
   LocalActivityManager manager = ((ActivityGroup) activityGroupContext)
     .getLocalActivityManager();
   manager.destroyActivity(id, true);
   // Also clear from inner map
   try {
    // Reaches the manager's private mActivities map by reflection and removes the id from it; a
    // missing or unreadable field only prints a stack trace, and the method returns normally.
    final Field mActivitiesField = manager.getClass()
      .getDeclaredField("mActivities");
    if (mActivitiesField != null) {
     mActivitiesField.setAccessible(true);
     @SuppressWarnings("unchecked")
     Map<String, Object> activities = (Map) mActivitiesField
       .get(manager);
     if (activities != null) {
      activities.remove(id);
     }
    }
   } catch (NoSuchFieldException e) {
    e.printStackTrace();
   } catch (IllegalArgumentException e) {
    e.printStackTrace();
   } catch (IllegalAccessException e) {
    e.printStackTrace();
   }
  }
 }

 public void setCanSliding(boolean canSliding) {
  // 设置是否可以向左拖动
  this.canSlideLeft = canSliding;
 }

}
