/*
 * Exercises library parts of d10210 under Robolectric: PreferenceHelper persistence, two response
 * maps that turn a map given to putAll into listener calls, and FragmentContainerLayout adding a
 * fragment by class name. Every listener call is appended to heard as text ending in ';'. The
 * assertions compare that text, so they check both the order and the number of callbacks.
 * PreferenceHelper is reached through getInstance, and destroy before the next getInstance shows
 * what was persisted.
 */
package com.daldelor.d10210;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelor.d10210.base.FragmentContainerLayout;
import com.daldelor.d10210.bridge.handler.DataResponseMap;
import com.daldelor.d10210.bridge.handler.DownloadResponseMap;
import com.daldelor.d10210.db.PreferenceHelper;
import com.daldelor.d10210.listener.DataListener;
import com.daldelor.d10210.listener.DownloadListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// StringConstants are all "", so every key of the maps is "": a result is the Object[] under "".
@RunWith(RobolectricTestRunner.class)
public class D10210Test {
	/**
	 * Plugin is public and static with an implicit no-arg constructor, so it can be created from
	 * its class name. It shows the title argument in a TextView with id 1, which the test looks
	 * up.
	 */
	public static class Plugin extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView view = new TextView(getActivity());
			view.setId(1);
			view.setText(getArguments().getString("title"));
			return view;
		}
	}

	/**
	 * JUnit makes a new test instance per test, so heard starts empty in each one.
	 */
	final StringBuilder heard = new StringBuilder();

	final DataListener listener = new DataListener() {
		public void onResponse(Object... data) {
			heard.append("response ").append(Arrays.toString(data)).append(';');
		}

		public void onError(String error) {
			heard.append("error [").append(error).append("];");
		}
	};

	private void respond(Object... data) {
		// Passes one entry, under the key the map reads, with the data array as its value.
		new DataResponseMap(listener).putAll(Collections.singletonMap("", data));
	}

	// preferences kept across calls, a response handed to its listener, a plugin fragment added by name
	@Test
	public void libraryPart() {
		Context app = RuntimeEnvironment.getApplication();
		// Destroying first drops an instance an earlier test may have left. The value saved after
		// that is still read after a second destroy, so it reached storage.
		PreferenceHelper.getInstance(app).destroy();
		PreferenceHelper.getInstance(app).saveString("userid", "u1");
		PreferenceHelper.getInstance(app).destroy();
		assertEquals("u1", PreferenceHelper.getInstance(app).getString("userid", null));

		respond("a", "b");
		assertEquals("response [a, b];", heard.toString());

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentContainerLayout layout = new FragmentContainerLayout(activity);
		activity.setContentView(layout);
		Bundle data = new Bundle();
		data.putString("title", "插件");
		// executePendingTransactions forces the commit, so the fragment can be found by its tag
		// and its view is already in the layout.
		Fragment fragment = layout.addFragment(Plugin.class.getName(), data);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag(Plugin.class.getName()));
		assertEquals("插件", ((TextView) layout.findViewById(1)).getText().toString());
		// An unknown class name gives null rather than an exception.
		assertNull(layout.addFragment("no.such.Plugin", data));
	}

	// the data map by the result's length, its error path; the download map with no kind it knows
	@Test
	public void responseMapsDispatch() {
		// The expected text shows that a single item is padded to [one, null] and three items pass
		// as they are. Of the other four calls, exactly one reaches onError, with an empty
		// message, and the rest call nothing.
		respond("one");
		respond(1, 2, 3);
		respond();
		respond(1, 2, 3, 4);
		new DataResponseMap(listener).putAll(new HashMap());
		new DataResponseMap(listener).putAll(null);
		assertEquals("response [one, null];response [1, 2, 3];error [];", heard.toString());
		// The download map is given a kind value it does not know, so none of the five callbacks
		// runs and heard stays as it was.
		new DownloadResponseMap(new DownloadListener() {
			public void onDownloadStart(int id) {
				heard.append("start");
			}

			public void onProgressChange(int id, long progress, long total) {
				heard.append("progress");
			}

			public void onDownloadSuccess(int id) {
				heard.append("success");
			}

			public void onInstallSuccess(int id) {
				heard.append("installed");
			}

			public void onDownloadFailed(int id, String errMsg) {
				heard.append("failed");
			}
		}).putAll(Collections.singletonMap("", "7"));
		assertEquals("response [one, null];response [1, 2, 3];error [];", heard.toString());
	}

	// stored values of each kind survive a new instance; a missing JSON value reads {}, a bad one null; remove
	@Test
	public void preferenceValues() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each value type is saved, the instance is destroyed and a new one reads the values. The
		// JSONObject comes back as an object with its key.
		PreferenceHelper.getInstance(app).destroy();
		PreferenceHelper helper = PreferenceHelper.getInstance(app);
		helper.saveLong("l", 5L);
		helper.saveBoolean("b", true);
		helper.saveInt("i", 3);
		helper.saveJSONObject("j", new JSONObject().put("k", 1));
		helper.saveString("bad", "{");
		helper.destroy();
		helper = PreferenceHelper.getInstance(app);
		assertEquals(5L, helper.getLong("l", 0));
		assertEquals(true, helper.getBoolean("b", false));
		assertEquals(3, helper.getInt("i", 0));
		assertEquals(1, helper.getJsonObject("j").getInt("k"));
		// A key that was never stored gives an empty JSONObject, but the unparseable "{" gives
		// null, so callers must handle both cases.
		assertEquals(0, helper.getJsonObject("none").length());
		assertNull(helper.getJsonObject("bad"));
		helper.remove("i");
		// After remove, getInt returns the given default.
		assertEquals(-1, helper.getInt("i", -1));
	}
}
