/*
 * Takes a logged-in user who has a cover and a voice but no job through the detail-profile step:
 * name, birthday, job and interests are each edited on their own page. After each edit the test
 * waits until the server holds the value and the detail page shows it. shows searches a view tree
 * for exact text, and drag plays a finger drag on a picker wheel. Each sub-page must return to the
 * same page instance, kept by reference, and finishing the step must open the in-order page.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.common.ui.BirthdayUtils;
import com.elvofen.speax.fragments.call.InOrderFragment;
import com.elvofen.speax.fragments.main.DatePickerFragment;
import com.elvofen.speax.fragments.main.InputFragment;
import com.elvofen.speax.views.DatePickerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.Backend;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SetDetailProfileFragmentTest {

	/**
	 * Depth-first search for a TextView whose whole text equals the string; partial matches do not
	 * count, and the search returns at the first hit.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A finger drags a wheel up by dy pixels and lets go. */
	private static void drag(View wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		// The finger starts mid-width, 10 pixels above the bottom edge, so with dy of 300 it ends
		// at the wheel's height minus 310.
		int x = wheel.getWidth() / 2, y = wheel.getHeight() - 10;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 50 ms apart, each dy*i/10 higher: with dy 300 the finger is 30, 60 and so on
		// up to 300 pixels up at 500 ms, a steady drag rather than one jump.
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		// Lifted 100 ms after the last move at the same spot; two seconds of looper time then let
		// any settling scroll end before the wheel is read.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - dy, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void detailEditsReachServerAndShowThenFinishAsksAgainToTakeCalls() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		// Lily has a cover and a voice but no job: the anchor page's button leads to the details step
		Backend.User lily = host.server.backend.users.get(10001L);
		// Changed on the server before login, so the values the app loads at sign-in already
		// include them.
		lily.cover = lily.voice = "file:///lily";
		ServerState.set(host.server, "86-13800000001", "jobId", 0);
		host.login("13800000001");
		activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performClick();
		AppHost.idle();
		activity.findViewById(R.id.in_order_btn_2).performClick();
		AppHost.idle();
		// Every sub-page below must come back to this same instance.
		SetDetailProfileFragment page = (SetDetailProfileFragment) activity.getTopFragment();

		page.getView().findViewById(R.id.name_btn).performClick();
		AppHost.idle();
		// Awaited because the name page may not be on top after a single idle.
		AppHost.await(() -> activity.getTopFragment() instanceof InputFragment);
		View input = activity.getTopFragment().getView();
		((EditText) input.findViewById(R.id.input_content)).setText("Lily Rose");
		input.findViewById(R.id.input_finish_btn).performClick();
		AppHost.idle();
		// Compared by identity: the input page must pop back to this very detail page, not a new
		// one.
		AppHost.await(() -> activity.getTopFragment() == page);
		assertEquals("Lily Rose", ServerState.user(host.server, "86-13800000001", "nickname"));
		assertTrue(shows(page.getView(), "Lily Rose"));

		// birthday: the month wheel is dragged up a few rows; age and zodiac follow the pick
		page.getView().findViewById(R.id.age_constellation_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof DatePickerFragment);
		View picker = activity.getTopFragment().getView();
		// Only the month wheel is dragged, 300 pixels up; day and year are left as they were.
		drag(picker.findViewById(R.id.date_picker_month_list), 300);
		DatePickerView wheels = picker.findViewById(R.id.date_picker_view);
		// off the stored January birthday, so the zodiac shown is a new one
		assertTrue(wheels.getMonth() != 1);
		picker.findViewById(R.id.input_finish_btn).performClick();
		AppHost.idle();
		// The server keeps the birthday as whole seconds in text, so the picker's milliseconds are
		// divided by 1000 and compared as a string.
		AppHost.await(() -> String.valueOf(wheels.getTimeInMillis() / 1000).equals(ServerState.user(host.server, "86-13800000001", "birthday")));
		// The expected zodiac comes from the app's own helper for the picked month and day, so no
		// sign is hard-coded.
		AppHost.await(() -> shows(page.getView(), BirthdayUtils.getZodiac(activity, wheels.getMonth(), wheels.getDay())));

		page.getView().findViewById(R.id.job_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof JobListFragment);
		ListView jobs = activity.getTopFragment().getView().findViewById(R.id.jobs_list);
		// The list must hold the server's six jobs before one is clicked.
		AppHost.await(() -> jobs.getCount() == 6);
		// Position 1 with id 2: the server must then record jobId 2 and the page show that job's
		// name.
		jobs.performItemClick(null, 1, 2);
		AppHost.await(() -> "2".equals(ServerState.user(host.server, "86-13800000001", "jobId")));
		AppHost.await(() -> shows(page.getView(), "Teacher"));

		// interests: one more is ticked, going back hands the whole pick over
		page.getView().findViewById(R.id.interest_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof InterestListFragment);
		ListView interests = activity.getTopFragment().getView().findViewById(R.id.interests_list);
		AppHost.await(() -> interests.getCount() == 7);
		// Position 4 with id 5 is ticked; the server's list must then read [1, 3, 5].
		interests.performItemClick(null, 4, 5);
		AppHost.idle();
		// A full down and up pair, as a real back press sends; the server value is then awaited,
		// since it arrives after the list closes.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.await(() -> "[1, 3, 5]".equals(ServerState.user(host.server, "86-13800000001", "interests")));
		AppHost.await(() -> shows(page.getView(), "Sports"));

		// the name stays after the other edits; finishing the step starts taking calls
		View finish = page.getView().findViewById(R.id.set_detail_profile_finish_btn);
		// The name is looked up inside name_btn itself, so text elsewhere on the page cannot
		// match.
		assertTrue(finish.isEnabled() && shows(page.getView().findViewById(R.id.name_btn), "Lily Rose"));
		finish.performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof InOrderFragment);
		host.stop();
	}
}
