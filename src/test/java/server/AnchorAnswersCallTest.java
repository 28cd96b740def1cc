package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.dialogs.ChatIncomeDialog;
import com.elvofen.speax.fragments.call.CallFragment;
import com.elvofen.speax.fragments.call.InOrderFragment;
import com.elvofen.speax.model.CallModels.SayHiResult;
import com.elvofen.speax.protocol.CallModels.UserProfileRequest;
import com.elvofen.speax.services.ForegroundService;
import com.elvofen.speax.services.ipc.ServiceEnv;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as an anchor on duty says hi to a visitor, sees a caller (a second client), answers, and
 * is shown the call's income.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorAnswersCallTest {

	@Test
	public void anchorOnDutyAnswersAndSeesTheIncome() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		// The backend keys phones with the country prefix; login takes the number without it.
		Backend.User me = host.server.backend.users.values().stream().filter(u -> u.phone.equals("86-13800000001")).findFirst().get();
		// the onboarding steps were done before (AnchorOnboardingTest)
		me.cover = "file:///cover.png";
		me.voice = "file:///voice.m4a";
		host.login("13800000001");
		activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performClick();
		AppHost.idle();
		host.view(R.id.in_order_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof InOrderFragment);

		// on duty in the background: the ongoing notification is up
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// The last started intent is the one that carries the on-duty state.
		Intent intent = started.get(started.size() - 1);
		// Robolectric does not run started services itself, so the service is built from that
		// intent to read its notification.
		ForegroundService service = Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1).get();
		assertEquals(activity.getString(R.string.notification_in_ordering),
				shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);

		// a visitor of the anchor's page is listed; saying hi sends it the anchor's card
		Peer caller = new Peer(host, "86-13800000002");
		// Asking for the anchor's profile makes the caller a visitor of the page.
		caller.ask(1, UserProfileRequest.newBuilder().setUserId(me.id).build());
		ListView list = (ListView) host.view(R.id.call_in_or_say_hi_users_list);
		// the screen asks for visitors every 10 s
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		AppHost.await(() -> list.getChildCount() == 1);
		// with a second visitor listed, greeting the first leaves the second's row
		new Peer(host, "86-13800000003").ask(1, UserProfileRequest.newBuilder().setUserId(me.id).build());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		AppHost.await(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.option_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.option_btn).performClick();
		AppHost.await(() -> list.getChildCount() == 0);
		// Both rows were greeted, so the caller's push names the anchor as its target.
		assertEquals(me.id, SayHiResult.parseFrom(caller.push(26)).getTarget().getId());

		// Credit so the caller can pay for the call.
		host.server.credit(caller.id, 100);
		// in the background the link drops; the alarm brings it back (ready check at 7 s) as the anchor's, so pushes reach the app
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		ServiceEnv.getLongLink().onNetworkChanged(0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Firing the next scheduled alarm starts the reconnect; 8 s covers the ready check at 7 s.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		// Polled until an empty push to the anchor returns 1, so the call below is not placed
		// before the link is up.
		AppHost.await(() -> host.server.pushRaw(me.id, 0, new byte[0]) == 1);
		// The call's time is needed again to hang up this same call.
		long callTime = caller.call(me.id);
		AppHost.await(() -> list.getChildCount() == 1);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		list.getChildAt(0).findViewById(R.id.option_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof CallFragment);
		View view = activity.getTopFragment().getView();
		// the server confirms the call on the channel the app joined: the speaker button shows
		AppHost.await(() -> view.findViewById(R.id.speaker_btn).getVisibility() == View.VISIBLE);
		Backend.Call call = host.server.backend.calls.get(0);
		assertEquals(Backend.TALKING, call.state);

		// the caller hangs up while the app is in the background: back in front, no call notification stays
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		caller.hangUp(me.id, callTime);
		AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof ChatIncomeDialog);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		started = shadowOf(app).getAllStartedServices();
		service = Robolectric.buildService(ForegroundService.class, started.get(started.size() - 1)).create().startCommand(0, 1).get();
		// With the call over and the app in front, no foreground notification is left.
		assertNull(shadowOf(service).getLastForegroundNotification());
		assertEquals("+" + call.income, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.income_text_view)).getText().toString());
		// The server's income for this call, shown in the dialog with a plus sign.
		assertEquals(6, call.income);
		ShadowDialog.getLatestDialog().findViewById(R.id.chat_income_button).performClick();
		// Closing the income dialog returns to the on-duty screen.
		AppHost.await(() -> activity.getTopFragment() instanceof InOrderFragment);
		host.stop();
	}
}
