package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.fragments.main.InputFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class SetDetailProfileFragmentTest {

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

	@Test
	public void nameAndJobEditsReachServerThenFinishAsksAgainToTakeCalls() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performClick();
		AppHost.idle();
		AppHost.idle();
		// the step the anchor page opens when the profile details are missing
		SetDetailProfileFragment page = SetDetailProfileFragment.newInstance(true);
		activity.showFragmentWithTag(null, page, true, "set_detail_profile_fragment");
		AppHost.idle();

		page.getView().findViewById(R.id.name_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof InputFragment);
		View input = activity.getTopFragment().getView();
		((EditText) input.findViewById(R.id.input_content)).setText("Lily Rose");
		input.findViewById(R.id.input_finish_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() == page);
		assertEquals("Lily Rose", ServerState.user(host.server, "86-13800000001", "nickname"));
		assertTrue(shows(page.getView(), "Lily Rose"));

		page.getView().findViewById(R.id.job_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof JobListFragment);
		ListView jobs = activity.getTopFragment().getView().findViewById(R.id.jobs_list);
		AppHost.await(() -> jobs.getCount() == 6);
		jobs.performItemClick(null, 1, 2);
		AppHost.await(() -> "2".equals(ServerState.user(host.server, "86-13800000001", "jobId")));

		// finishing the step asks again to take calls; the server still wants a cover first
		page.getView().findViewById(R.id.set_detail_profile_finish_btn).performClick();
		AppHost.idle();
		AppHost.await(() -> activity.getTopFragment() instanceof UpdateCoverFragment);
		host.stop();
	}
}
