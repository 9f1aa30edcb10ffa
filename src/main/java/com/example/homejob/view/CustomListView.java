/*
 * A ListView with a pull-down header for refreshing and a footer-driven load-more. onTouchEvent
 * moves the header through four states via changeHeaderView, the one place where the state and the
 * header's look change together. Releasing past the header's full height calls onRefresh, and the
 * header stays open until the caller calls onRefreshComplete. onScroll watches for the last row:
 * with no footer it asks the add-foot listener to add one; once a footer exists it calls
 * onFootLoading a single time and then waits for onFootLoadingComplete.
 */
package com.example.homejob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.homejob.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class CustomListView extends ListView implements OnScrollListener {

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	// 手指移动距离与头部下拉距离的比例
	private final static int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; a top padding of minus this height hides the header
	 * completely.
	 */
	private int headContentHeight;

	private int state = DONE;
	// 是否在顶部按下并记录了起点
	private boolean isRecored;
	private int startY;
	private int firstItemIndex;

	// 上次滑动是否已在底部、上次调用addFoot时的总条数
	private boolean wasAtBottom;
	/**
	 * -1 never matches a real count, so the first arrival at the bottom always asks for a footer.
	 */
	private int footTotal = -1;
	/**
	 * Set when onFootLoading is called and cleared only by onFootLoadingComplete, so there is
	 * never a second load while one is running.
	 */
	private boolean isFootLoading;

	private OnRefreshListner refreshListner;
	private OnAddFootListener addFootListener;
	private OnFootLoadingListener footLoadingListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.img_head_arraw);
		progressBar = (ProgressBar) headView.findViewById(R.id.progressbar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_title);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_last_update);
		// Zero is an UNSPECIFIED measure spec, so this yields the header's natural height before
		// any layout pass.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		// 头部不可点击，列表第i行的位置是i+1
		addHeaderView(headView, null, false);
		// Starts collapsed, with a negative top padding equal to the header's height.
		changeHeaderView(DONE);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// With 20 rows including the header, a first visible row of 15 and 5 rows visible, 15 + 5
		// >= 20, so the list is at the bottom. The count check stops an empty list from counting
		// as being at the bottom.
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && getFooterViewsCount() == 0) {
			// 刚滑到最后一行，或数据变了：让调用者决定是否加上脚部
			if ((!wasAtBottom || totalItemCount != footTotal) && addFootListener != null) {
				// Recording the count means the caller is asked again if new rows arrive while the
				// list is still scrolled to the bottom.
				footTotal = totalItemCount;
				addFootListener.addFoot();
			}
		} else if (atBottom && !isFootLoading && footLoadingListener != null) {
			// 脚部可见：加载下一页，直到onFootLoadingComplete
			isFootLoading = true;
			footLoadingListener.onFootLoading();
		}
		// Stored after the checks, so the next call compares against this call's result.
		wasAtBottom = atBottom;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only begin while the header row is the first visible row, that is, at the
			// very top of the list.
			if (firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-list starts counting from the point where it reaches the top.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING) {
				// A 300 px drag with RATIO 3 gives dy 100. With an 80 px header, 100 >= 80 selects
				// RELEASE_TO_REFRESH and a top padding of 20. A 60 px dy selects PULL_TO_REFRESH
				// and a padding of -20, so the header is partly shown.
				int dy = (y - startY) / RATIO;
				if (dy > 0) {
					// Keeps the list pinned to the top while the header grows.
					setSelection(0);
					changeHeaderView(dy >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, dy - headContentHeight, 0, 0);
				} else if (state != DONE) {
					changeHeaderView(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The header shows the spinner before onRefresh runs, and stays that way until
			// onRefreshComplete.
			if (state == RELEASE_TO_REFRESH) {
				changeHeaderView(REFRESHING);
				if (refreshListner != null) {
					refreshListner.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeHeaderView(DONE);
			}
			isRecored = false;
			break;
		}
		// Every event still reaches the list, so normal scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 按状态改变头部
	 */
	private void changeHeaderView(int newState) {
		state = newState;
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			// While refreshing, the header sits at its natural height whatever the drag distance
			// was.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	/**
	 * 刷新完成：收起头部，显示更新时间
	 */
	public void onRefreshComplete() {
		changeHeaderView(DONE);
		// Local time, to the minute.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	/**
	 * 加载更多完成，可以再次加载
	 */
	public void onFootLoadingComplete() {
		// Until this is called, reaching the bottom again does not trigger another load.
		isFootLoading = false;
	}

	public void setOnRefreshListner(OnRefreshListner refreshListner) {
		this.refreshListner = refreshListner;
	}

	public void setOnAddFootListener(OnAddFootListener addFootListener) {
		this.addFootListener = addFootListener;
	}

	public void setOnFootLoadingListener(OnFootLoadingListener footLoadingListener) {
		this.footLoadingListener = footLoadingListener;
	}

	public interface OnRefreshListner {
		void onRefresh();
	}

	public interface OnAddFootListener {
		void addFoot();
	}

	public interface OnFootLoadingListener {
		void onFootLoading();
	}
}
