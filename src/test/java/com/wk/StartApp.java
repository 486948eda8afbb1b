package com.wk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the server stand-in and launches the app as Android does, under Robolectric,
 * then prints the texts of the first screen and saves its picture. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity first = Screens.launch();
		File png = new File(System.getProperty("shot", "target/screen.png")).getAbsoluteFile();
		Screens.screenshot(first, png);
		System.out.println("== " + first.getClass().getName());
		for (String text : Screens.texts(first.getWindow().getDecorView())) {
			System.out.println(text);
		}
		System.out.println("== screenshot: " + png);
	}
}
