/*
 * Subclasses Application and, in onCreate, sets up process-wide services that are then reached
 * through static getters: one Volley request queue, the configured Universal Image Loader
 * singleton, and shared DisplayImageOptions. It also keeps a registry of open activities that
 * holds at most one per class name, and can finish them all and kill the process. The static myApp
 * is set to the instance the system creates. Activities read it through getInstance in field
 * initializers, which run after Application.onCreate. getNewURL supplies the base that HttpToPc's
 * relative paths are appended to.
 */
package com.wk.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wk.activity.scpf.R;
import com.wk.unit.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	 private static MyApplication myApp;

	public static RequestQueue mQueue;
	 /**
	  * Ends with a slash because the HttpToPc paths begin without one. Concatenating them gives
	  * host plus index.php/Login/....
	  */
	 private final String newURL="http://shop.example/";
	 /**
	  * Stays 800 until setWidth is called; nothing in this class reads it.
	  */
	 private int width=800;

	 /**
	  * Holds strong references to activities until removeActivity drops them. addActivity keeps it
	  * to one entry per activity class.
	  */
	 private List<Activity> activityList = new ArrayList<Activity>();

	 private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	 /**
	  * Taken at class load, before initImageLoader runs. It is the same singleton object, so the
	  * later init(config) configures it as well.
	  */
	 static private ImageLoader imageLoader = ImageLoader.getInstance();

	 /**
	  * Stays null until onCreate builds it, so getOptions() returns null before then.
	  */
	 static private  DisplayImageOptions options;

	 public static MyApplication getInstance() {
		 // If called while myApp is still null, this constructs a plain instance rather than the
		 // system one. Once onCreate has run, it returns the system instance.
		 if (myApp == null) {
			 myApp = new MyApplication();
		 }
		 return myApp;
	 }
	 @Override
	 public void onCreate() {
		 super.onCreate();
		 // Assigned first so getMyApp and getInstance return this system-created instance from
		 // here on.
		 myApp = this;
		// Runs before the options and the queue are built, and must run before any image is
		// displayed.
		initImageLoader(getApplicationContext());

		 // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory.
		 // RoundedBitmapDisplayer(20) rounds the corners with a radius of 20 px.
		 options = new DisplayImageOptions.Builder()
				 .showImageOnLoading(R.mipmap.ic_loading)             //加载图片时的图片
				 .showImageForEmptyUri(R.mipmap.ic_error)		   //没有图片资源时的默认图片
				 .showImageOnFail(R.mipmap.ic_error) 		//加载失败时的图片
				 .cacheOnDisc(true)
				 .considerExifParams(true) // 会根据更图片的EXIF信息来决定是否要进行旋转
				 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
				 .bitmapConfig(Bitmap.Config.RGB_565)  //config设置图片解码配置  RGB_565
				 .displayer(new RoundedBitmapDisplayer(20))//圆角图片显示
				 .build();
		 // One queue is built per process and shared through the static mQueue and getmQueue().
		 mQueue = Volley.newRequestQueue(getApplicationContext());


	 }


	public static MyApplication getMyApp() {
		return myApp;
	}


	public static void setMyApp(MyApplication myApp) {
		MyApplication.myApp = myApp;
	}


	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Three loader threads take tasks in LIFO order, so the most recently requested images load
	 * first. WeakMemoryCache lets the GC reclaim cached bitmaps under memory pressure. The MD5
	 * names keep disk cache files unique per URL.
	 */
	public static void initImageLoader(Context context) {
		//采用的是用来统一设置配置信息，这些信息包括线程池、缓存策略等
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				//线程优先级  :5
				.threadPriority(Thread.NORM_PRIORITY)
				//线程池大小
				.threadPoolSize(3)
				//不能多次在内存中存储同一大小的照相。--如果你希望加载一个大小相同的拷贝,#denyCacheImageMultipleSizesInMemory()
				.denyCacheImageMultipleSizesInMemory()
				//设置磁盘缓存文件名字生成器
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				//设置任务队列处理顺序为先进后出
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				//内存缓存类型
				.memoryCache(new WeakMemoryCache())
				//设置打印日志
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}


	 /**
	  * Removes the activity from the registry before finishing it. A null activity is removed
	  * harmlessly and skipped for finish, and one that is already finishing is only removed.
	  */
	 public void removeActivity(Activity activity) {
		 activityList.remove(activity);
		 if(activity != null && !activity.isFinishing()){
			 activity.finish();
		 }
	 }

	 /**
	  * Compares class names, not instances. For example, registering a new TabMenu finishes and
	  * evicts the TabMenu already listed, then appends the new one. The argument must not be null,
	  * because getClass() is called on it.
	  */
	 public void addActivity(Activity activity) {
		 Activity oldActivity=null;
		 // Scans the whole list and keeps the last match, so with one entry per class it finds
		 // exactly that entry.
		 for(Activity oneActivity : activityList){
			 if(oneActivity != null && oneActivity.getClass().getName().equals(activity.getClass().getName())){
				 oldActivity=oneActivity;
			 };
		 }
		 if(oldActivity != null){
			 removeActivity(oldActivity);
		 };

		 activityList.add(activity);
	 }


	 /** 关闭所有的activity，退出应用程序 */
	 public void finishActivity() {
		 // 遍历副本，removeActivity 会修改原列表
		 for(Activity oneActivity : new ArrayList<Activity>(activityList)){
			 // Entries that are already finishing are skipped and stay in the list. This does not
			 // matter here, because the process is killed next.
			 if(oneActivity != null && !oneActivity.isFinishing()){
				 removeActivity(oneActivity);
			 }
		 }
		 // Kills the process right after the finish requests are made, without waiting for the
		 // activities to finish.
		 android.os.Process.killProcess(android.os.Process.myPid());
	 }


	public static RequestQueue getmQueue() {
		return mQueue;
	}


	public static void setmQueue(RequestQueue mQueue) {
		MyApplication.mQueue = mQueue;
	}



	public static ImageLoader getImageLoader() {
		return imageLoader;
	}


	public static void setImageLoader(ImageLoader imageLoader) {
		MyApplication.imageLoader = imageLoader;
	}


	/**
	 * Returns the live list, not a copy. Changes made through it affect the eviction in
	 * addActivity.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}


	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}


	public static DisplayImageOptions getOptions() {
		return options;
	}


	public static void setOptions(DisplayImageOptions options) {
		MyApplication.options = options;
	}


	public AnimateFirstDisplayListener getAnimateFirstListener() {
		return animateFirstListener;
	}


	public void setAnimateFirstListener(
			AnimateFirstDisplayListener animateFirstListener) {
		this.animateFirstListener = animateFirstListener;
	}


	public String getNewURL() {
		return newURL;
	}
}
