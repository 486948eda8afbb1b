/*
 * List with a pull-down header that moves through pull, release and refreshing states as touch
 * events arrive. A downward drag that starts while the first row is visible reveals the header by
 * half the finger's travel. Lifting the finger past the header's full height starts a refresh and
 * calls the listener, and the header stays open until hideHeaderView is called. Separately,
 * stopping a scroll with the last row visible asks the listener to load more.
 */
package com.wk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.activity.scpf.R;

/**
 * 下拉刷新的ListView，头部(position 0)一直存在，不刷新时用负的 paddingTop 隐藏
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private View header;
	private TextView arrow;
	private TextView status;
	private ProgressBar progress;
	private int headerHeight;
	private int state = PULL;
	/**
	 * -1 means no gesture is in progress. A move with no down seen before it takes its own y as
	 * the start.
	 */
	private float downY = -1;
	private boolean pulling;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		arrow = (TextView) header.findViewById(R.id.refresh_arrow);
		status = (TextView) header.findViewById(R.id.refresh_status);
		progress = (ProgressBar) header.findViewById(R.id.refresh_progress);
		// Measured once with unspecified specs, so headerHeight is the header's natural height;
		// later layout changes do not update it.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，收起头部 */
	public void hideHeaderView() {
		header.setPadding(0, -headerHeight, 0, 0);
		setState(PULL);
	}

	private void setState(int s) {
		state = s;
		arrow.setVisibility(s == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setText(s == RELEASE ? "↑" : "↓");
		progress.setVisibility(s == REFRESHING ? View.VISIBLE : View.GONE);
		status.setText(s == PULL ? "下拉刷新" : s == RELEASE ? "松开刷新" : "正在刷新...");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			// While a refresh is running, or once the list has scrolled away from the top, moves
			// scroll the list normally.
			if (state == REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			// Half the drag distance minus the header height. With a 60 px header, a 200 px drag
			// gives 100-60 = 40, which is past fully open, so the state is RELEASE. A 100 px drag
			// gives -10, so the state is PULL.
			int top = (int) (ev.getY() - downY) / 2 - headerHeight;
			// Only downward drags of at least 2 px reveal the header; other moves fall through to
			// normal scrolling.
			if (top > -headerHeight) {
				pulling = true;
				header.setPadding(0, top, 0, 0);
				setState(top > 0 ? RELEASE : PULL);
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pulling) {
				pulling = false;
				if (state == RELEASE) {
					header.setPadding(0, 0, 0, 0);
					setState(REFRESHING);
					if (listener != null) {
						listener.onDownPullRefresh();
					}
				} else if (state == PULL) {
					header.setPadding(0, -headerHeight, 0, 0);
				}
				// 拉动结束不当作点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header, so with only the header present this holds whenever
		// scrolling stops. It fires again on every idle stop at the bottom.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& listener != null) {
			listener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只在停止滚动时判断是否到底
	}
}
