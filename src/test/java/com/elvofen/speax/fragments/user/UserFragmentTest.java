/*
 * Opens another user's profile from the recommend list and checks it shows the server's name,
 * price, job and score, and that the score changes between two openings when the server's rating
 * is changed. openMia clicks each list row whose item id is 10002; text reads either a plain text
 * view or the third_text inside a compound one. Last, a LongFlag for that user is posted and back
 * is pressed at once, and after a second the top view must still be the profile page.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.h.model.wrapper.LongFlag;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

	/**
	 * Some ids name a plain TextView and others a container; for a container the value sits in its
	 * third_text child.
	 */
	private static String text(View page, int id) {
		View v = page.findViewById(id);
		TextView t = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.third_text);
		return t.getText().toString();
	}

	@Test
	public void anotherUsersProfileShowsTheirData() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		// A click on the first top page moves on to the page holding the recommend list.
		activity.getTopFragment().getView().performClick();
		AppHost.idle();
		ListView list = (ListView) activity.findViewById(R.id.recommend_list_view);
		// At least three rows must be loaded before the user's row is searched for.
		AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		Runnable openMia = () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Matched by item id, not position, so the row is found wherever the server's
				// order puts it.
				if (list.getAdapter().getItemId(i) == 10002) {
					list.performItemClick(null, i, 10002);
				}
			}
		};
		// Mia's page shows her rating of 4; rated 3 by the time it opens again, it shows three stars
		ServerState.set(host.server, "86-13800000002", "rated", 1);
		ServerState.set(host.server, "86-13800000002", "rateSum", 4);
		openMia.run();
		AppHost.await(() -> activity.getTopFragment() instanceof UserFragment
				&& text(activity.getTopFragment().getView(), R.id.score_view).equals("4.0 points"));
		// Going back before changing the server makes the second opening a fresh load that sees
		// the new sum.
		activity.onBackPressed();
		AppHost.await(() -> !(activity.getTopFragment() instanceof UserFragment));
		ServerState.set(host.server, "86-13800000002", "rateSum", 3);
		openMia.run();
		AppHost.await(() -> activity.getTopFragment() instanceof UserFragment);
		View page = activity.getTopFragment().getView();
		assertEquals("Mia", text(page, R.id.name_view));
		assertEquals(activity.getString(R.string.price_text, 20), text(page, R.id.price_view));
		assertEquals("Student", text(page, R.id.job_button));
		AppHost.await(() -> text(page, R.id.score_view).equals("3.0 points"));
		// Index 3 is the fourth star, which must use the under-filled drawable at a score of 3.0.
		ImageView fourthStar = (ImageView) ((ViewGroup) page.findViewById(R.id.stars_view)).getChildAt(3);
		assertEquals(R.mipmap.a_ic_star_underfill, shadowOf(fourthStar.getDrawable()).getCreatedFromResId());
		// opened to call (an answered invite) and left within the second: the delayed call is dropped
		EventBus.getDefault().post(new LongFlag(10002, false));
		AppHost.idle();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(page, activity.getTopFragment().getView());
		host.stop();
	}
}
