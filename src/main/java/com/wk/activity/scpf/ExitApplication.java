/*
 * Holds one shared list of activities that register themselves in onCreate, so a single exit()
 * call can finish every one of them and then empty the list.
 */
package com.wk.activity.scpf;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，exit() 时全部关闭（不结束进程）
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Entries are only removed here, so an activity closed on its own stays listed until exit()
	 * runs.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
