/*
 * Checks the level list built from the levels the home screen saved. It expects eleven rows, each
 * with a reward percent and an upgrade requirement. The user's own level is drawn in a highlight
 * colour and shows the user's totals in place of the requirement. When only Host.prepare runs,
 * without Free.home, no level data exists and the list is empty.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeLevelTest {
	/**
	 * getChildAt counts only the laid-out children, so position must be a row that is on screen.
	 */
	static TextView text(FreeLevel level, int position, int id) {
		return (TextView) level.levelList.getChildAt(position).findViewById(id);
	}

	/** The levels with requirement and reward; the user's level 1 is lit with the user's totals. */
	@Test
	public void levelsWithTheUsersLit() {
		Free.home("860000000000001");
		FreeLevel level = Robolectric.buildActivity(FreeLevel.class).setup().get();
		assertEquals(11, level.levelList.getCount());
		// Position 2 shows Lv2, so list positions match level numbers.
		assertEquals("Lv2", text(level, 2, R.id.tvLevel).getText().toString());
		assertEquals("学徒奖励 14%", text(level, 2, R.id.tvPercent).getText().toString());
		assertEquals("升级要求：累计任务收入10.0元 + 累计徒弟3名", text(level, 2, R.id.tvTip).getText().toString());
		assertEquals(Color.parseColor("#6B6A68"), text(level, 2, R.id.tvLevel).getCurrentTextColor());
		assertEquals("学徒奖励 12%", text(level, 1, R.id.tvPercent).getText().toString());
		// The lit row replaces the requirement with 现在的我 and the user's totals: 24.95 of task
		// income and 1 disciple.
		assertEquals("现在的我：累计任务收入24.95元 + 累计徒弟1名", text(level, 1, R.id.tvTip).getText().toString());
		assertEquals(Color.parseColor("#FA8C6F"), text(level, 1, R.id.tvLevel).getCurrentTextColor());
	}

	/** Before Home has saved the levels the screen opens with none. */
	@Test
	public void withoutLevelData() {
		Host.prepare("860000000000001");
		assertEquals(0, Robolectric.buildActivity(FreeLevel.class).setup().get().levelList.getCount());
	}
}
