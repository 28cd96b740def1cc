package com.elvofen.speax;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.boot.CoreService;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.common.ui.StreamUtils;
import com.elvofen.speax.fragments.main.ActivitiesFragment;
import com.elvofen.speax.fragments.main.MainFragment;
import com.elvofen.speax.fragments.user.CheckSmsCodeFragment;
import com.elvofen.speax.fragments.user.SelectGenderFragment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import server.ServerState;
import server.SpeaxServer;

/**
 * The host's part of a run, as Android and the user's setup would do it: the stand-in server on a
 * free loopback port, the host file pointing at it, the core service created and its binder handed
 * to bindService, then the launcher activity. Statics live as long as the test JVM (one per test
 * class), so a test class launches the app once.
 */
public final class AppHost {

	public final SpeaxServer server = new SpeaxServer();
	public ServiceController<CoreService> core;
	public ActivityController<EntryPointActivity> controller;
	public EntryPointActivity activity;
	public int port;

	public static AppHost launch() throws IOException {
		AppHost host = new AppHost();
		// Port 0 lets the server take any free port; start returns the one it got.
		host.port = host.server.start(0);
		// The host file's line: address, port, then hc.
		String line = "127.0.0.1 " + host.port + " hc";
		// Both files get the same line, so both point at the same local server.
		for (String name : new String[] {"main_host.conf", "push_host.conf"}) {
			File file = new File(AppDirs.getRootDir(), "host_config/" + name);
			// The directory may not exist yet in a fresh run.
			file.getParentFile().mkdirs();
			StreamUtils.writeBytesToFile(line.getBytes(), file);
		}
		Application app = RuntimeEnvironment.getApplication();
		// The service must be created before its binder is taken; bindService then gets this
		// binder for the CoreService component.
		host.core = Robolectric.buildService(CoreService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, CoreService.class), host.core.get().onBind(null));
		// Must come after the host files and the binder, so the launch already sees them.
		host.controller = Robolectric.buildActivity(EntryPointActivity.class).setup();
		host.activity = host.controller.get();
		// the first screen settles: the server's activities pop-up opens over home once its reply is in
		await(() -> host.activity.getTopFragment() instanceof ActivitiesFragment);
		return host;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) {
		// Wall-clock deadline, because the server answers on its own threads and idling the main
		// looper alone does not wait for them.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("not reached in 10 s", System.currentTimeMillis() < end);
			idle();
			try {
				// Short pause between idles so the server's threads can make progress.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Logs in (a new phone registers as a boy) through the app's screens: home header portrait, then
	 * signIn; ends back on home.
	 */
	public void login(String phone) {
		// The activities pop-up may still be on top; a tap on its view closes it.
		if (activity.getTopFragment() instanceof ActivitiesFragment) {
			activity.getTopFragment().getView().performClick();
			idle();
		}
		view(R.id.header_right_portrait_view).performClick();
		idle();
		signIn(phone);
		await(() -> activity.getTopFragment() instanceof MainFragment);
	}

	/** From the phone page: the phone (dial code 86), the code the server sent, and for a new phone the gender (boy). */
	public void signIn(String phone) {
		((EditText) view(R.id.phone_input)).setText(phone);
		view(R.id.input_phone_next_btn).performClick();
		await(() -> activity.getTopFragment() instanceof CheckSmsCodeFragment);
		((EditText) view(R.id.fake_sms_code_edittext)).setText(server.backend.sms.get("86-" + phone));
		// Entering the code moves on by itself; no button is pressed.
		await(() -> !(activity.getTopFragment() instanceof CheckSmsCodeFragment));
		if (activity.getTopFragment() instanceof SelectGenderFragment) {
			view(R.id.select_boy_btn).performClick();
			idle();
			view(R.id.select_gender_finish_btn).performClick();
		}
	}

	/** A view of the page on top. */
	public View view(int id) {
		// Looks only in the top page, so an id on another page gives null.
		return activity.getTopFragment().getView().findViewById(id);
	}

	public void stop() {
		core.destroy();
		server.stop();
	}
}
