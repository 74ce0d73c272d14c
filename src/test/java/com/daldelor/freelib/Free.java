/*
 * The home helper builds FreeMain while holding the backend's monitor, so the backend cannot
 * answer before setup ends. It then runs the clock 1.5 s for the answer to land. The other helpers
 * work on whatever the last screen or dialog shows through find. find walks the visible views
 * depth-first, records every text and clicks the first TextView whose text matches exactly.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The freelib tests' shared steps: the home screen of a device, the screen it started, the latest dialog. */
final class Free {
	private Free() {
	}

	/** FreeMain for this device id once its user is loaded. */
	static FreeMain home(String deviceId) {
		Host.prepare(deviceId);
		new Instrumentation().setInTouchMode(true); // a user who taps is in touch mode
		FreeMain main;
		// the backend answers once the screen is up, as a device's network does (onResume reads the saved user)
		synchronized (Host.backend) {
			main = Robolectric.buildActivity(FreeMain.class).setup().get();
		}
		Host.runFor(1500);
		return main;
	}

	/** Starts the screen that from asked for, which must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// This fails if nothing was started, because intent is then null, or if a different class
		// was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts the latest dialog shows. */
	static String dialog() {
		StringBuilder out = new StringBuilder();
		// With a null text, find matches nothing and only records. Each text is followed by '|',
		// for example "title|message|确定|".
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, out);
		return out.toString();
	}

	/** Enters this inviter ID in the new-user dialog and sends it; the texts of the server's answer. */
	static String invite(FreeMain main, String inviterId) {
		tap("有邀请ID领3元");
		// inputText is the field of the dialog opened by the tapped entry.
		main.inputText.setText(inviterId);
		tap("确定");
		Host.runFor(1500);
		return dialog();
	}

	/** Taps what shows this text in the latest dialog. */
	static void tap(String text) {
		tap(ShadowDialog.getLatestDialog(), text);
	}

	static void tap(Dialog dialog, String text) {
		// The wanted text is also the assertion message, so a missing button names itself in the
		// failure.
		assertTrue(text, find(dialog.getWindow().getDecorView(), text, new StringBuilder()));
		shadowOf(Looper.getMainLooper()).idle(); // an AlertDialog's button posts its click
	}

	private static boolean find(View view, String text, StringBuilder out) {
		// isShown is also false when an ancestor is hidden, so texts in collapsed parts are
		// neither recorded nor clicked.
		if (!view.isShown())
			return false;
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
			if (((TextView) view).getText().toString().equals(text))
				return view.performClick();
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), text, out))
					return true;
		return false;
	}
}
