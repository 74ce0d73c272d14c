/*
 * Runs the launcher's path under Robolectric with native graphics and reports what the first
 * screen shows. The Host clock drives the delays, and MainTab is built from the Intent that Splash
 * started. The tab specs are read through the shadow both to print the labels and to build the
 * first tab's activity directly.
 */
package com.daldelor.couponk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way the launcher does (README: mvn -B -ntp test -Dtest=Start): Splash, then MainTab
 * after its delay; prints the tabs and the first tab's screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host.prepare("860000000000001");
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// 3000 ms must cover Splash's delay. Otherwise no Intent has been started, next is null
		// and MainTab cannot be built from it.
		Host.runFor(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainTab.class, next).setup().get();
		TabHost tabHost = (TabHost) main.findViewById(R.id.mytabhost);
		// Robolectric's TabHost keeps the tabs' specs; the device's TabHost starts the chosen tab's Intent.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
		StringBuilder labels = new StringBuilder("Tabs:");
		for (TabHost.TabSpec spec : specs)
			labels.append(' ').append(((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_tv_text)).getText());
		System.out.println(labels);

		Intent first = shadowOf(specs.get(0)).getContentAsIntent();
		// The class named in the tab's Intent is loaded and built with that same Intent, so
		// whichever activity the first tab names is the one that gets drawn.
		Activity screen = Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first).setup().get();
		// 4000 ms lets the screen's delayed posts and background work settle before it is
		// measured.
		Host.runFor(4000);
		View root = screen.getWindow().getDecorView();
		// The decor view is measured and laid out explicitly at a fixed 480×800, the same size as
		// the bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder("Screen " + screen.getClass().getSimpleName() + ":\n");
		collect(root, texts);
		System.out.println(texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must already exist. Under a
		// Maven build it does.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view is skipped together with its children. Empty texts are not printed, and
		// buttons are collected too because they are TextViews.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append("  ").append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
