/*
 * Builds an AnchorCountdown that started 30000 ms before Clock.now() with a server countdown of 60
 * seconds, and checks the progress percent and remaining seconds it reports.
 */
package com.elvofen.speax.views;

import static org.junit.Assert.assertEquals;

import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.util.Clock;

import org.junit.Test;

public class SayHiAnchorCountdownTest {

	@Test
	public void serverCountdownInSecondsRunsDownByTheClock() {
		SayHiAnchorListItem.AnchorCountdown countdown =
				new SayHiAnchorListItem.AnchorCountdown(new Anchor(), Clock.now() - 30000, 60);

		assertEquals(50, countdown.getProgressPercent(0));
		assertEquals(40, countdown.getRemainingSeconds(10000));
	}
}
