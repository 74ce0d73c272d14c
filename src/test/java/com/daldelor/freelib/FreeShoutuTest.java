/*
 * Tests the disciple screen, reached from row 1 of the home list. It shows the disciple count, the
 * income earned from disciples and the level's reward. Its three rows share an invite, open a scan
 * page and open a link page, each address ending in the user's ID 20160001.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeShoutuTest {
	/** The disciples, their income and the level's reward; share, scan and link pages. */
	@Test
	public void disciplesAndInvitePages() {
		FreeMain main = Free.home("860000000000001");
		main.itemList.performItemClick(null, 1, 0);
		FreeShoutu shoutu = Free.next(main, FreeShoutu.class);
		assertEquals("1", shoutu.tudiText.getText().toString());
		assertEquals("0.45", shoutu.incomeText.getText().toString());
		// Lv1 with 12% matches the reward that FreeLevelTest finds for level 1.
		assertEquals("当前等级：Lv1，学徒奖励12%", shoutu.levelText.getText().toString());

		shoutu.itemList.performItemClick(null, 0, 0);
		// The share row starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, which
		// the OnekeyShare stub builds by joining the text and the url with a space.
		Intent share = shadowOf(shoutu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.rewards.example/u/20160001"));
		shoutu.itemList.performItemClick(null, 1, 0);
		assertEquals("http://m.taskhub.example/s/20160001", Free.next(shoutu, WebBrowser.class).url);
		shoutu.itemList.performItemClick(null, 2, 0);
		assertEquals("http://m.taskhub.example/l/20160001", Free.next(shoutu, WebBrowser.class).url);
	}
}
