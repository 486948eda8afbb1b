package com.wk.unit;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity base that gives subclasses one static image loader, taken from the library singleton
 * when the class loads.
 */
public class BaseActivity extends Activity {
	//全局图片加载器，配置在 MyApplication.onCreate 中 init
	public static ImageLoader imageLoader = ImageLoader.getInstance();
}
