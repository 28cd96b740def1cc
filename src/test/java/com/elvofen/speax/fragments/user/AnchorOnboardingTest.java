/*
 * Walks a logged-in user through becoming an anchor against the test server. Pressing the order
 * button opens the cover step, where a gallery pick is fed back by hand and the crop activity is
 * really run; finishing uploads the cropped cover. The voice step records twice through the hold
 * helper: a short take is refused, and a longer one is uploaded at the checked bit rate. A last
 * press of the order button starts taking calls, and each step is proven by reading the server's
 * stored values through ServerState.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.R;
import com.elvofen.speax.activities.main.EntryPointActivity;
import com.elvofen.speax.activities.photo.CropActivity;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.fragments.call.InOrderFragment;
import com.elvofen.speax.fragments.main.MainFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class AnchorOnboardingTest {

	@Test
	public void anchorUploadsCoverAndVoiceThenStartsTakingCalls() throws Exception {
		AppHost host = AppHost.launch();
		EntryPointActivity activity = host.activity;
		host.login("13800000001");
		activity.getTopFragment().getView().findViewById(R.id.anchor_page_layout).performClick();
		AppHost.idle();
		// Before the steps are done this button leads to the cover step; pressed again at the end,
		// the same button opens the order page.
		activity.findViewById(R.id.in_order_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof UpdateCoverFragment);
		UpdateCoverFragment cover = (UpdateCoverFragment) activity.getTopFragment();

		// the gallery answers with a picture, then the app crops it
		cover.getView().findViewById(R.id.photo_view).performClick();
		AppHost.idle();
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Item 1 of the dialog is the gallery entry, as the following assertion that a pick intent
		// was started confirms.
		items.performItemClick(items.getChildAt(1), 1, 1);
		AppHost.idle();
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 40 by 30 PNG is written to a temp file and returned as the pick result's data URI,
		// since Robolectric starts no gallery.
		File picked = File.createTempFile("gallery", ".png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		AppHost.idle();
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop activity is built from the exact intent the app started, so it sees the same
		// picked URI; clicking button1 makes it set a result, which is then delivered back to the
		// app by hand.
		CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropper.findViewById(android.R.id.button1).performClick();
		AppHost.idle();
		shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		AppHost.idle();

		cover.getView().findViewById(R.id.update_photo_finish_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof RecordAudioSignatureFragment);
		// The server holds the cover as a URI string to a local file, whose path is read to
		// compare bytes with the picked file.
		String held = ServerState.user(host.server, "86-13800000001", "cover");
		byte[] uploaded = Files.readAllBytes(Paths.get(Uri.parse(held).getPath()));
		// the crop's output went up, not the picked file
		assertTrue(uploaded.length > 0 && !Arrays.equals(uploaded, Files.readAllBytes(picked.toPath())));

		// the voice step: a take under 2 s is refused, a longer one goes up
		RecordAudioSignatureFragment voice = (RecordAudioSignatureFragment) activity.getTopFragment();
		View record = voice.getView().findViewById(R.id.record_btn);
		View finish = voice.getView().findViewById(R.id.record_finish_btn);
		// A 1 second hold is below the 2 second minimum, so a toast appears and finish stays
		// disabled; the 3 second hold passes.
		hold(record, 1);
		assertEquals(activity.getString(R.string.record_time_too_short), ShadowToast.getTextOfLatestToast());
		assertFalse(finish.isEnabled());
		hold(record, 3);
		// recorded at 96 kbps
		Field field = RecordAudioSignatureFragment.class.getDeclaredField("audioRecorder");
		field.setAccessible(true);
		Object recorder = field.get(voice);
		field = recorder.getClass().getDeclaredField("recorder");
		field.setAccessible(true);
		assertEquals(96000, shadowOf((MediaRecorder) field.get(recorder)).getAudioEncodingBitRate());
		finish.performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof MainFragment);
		// The voice file is stored the same way as the cover, so a non-zero size shows the take
		// was uploaded.
		assertTrue(Files.size(Paths.get(Uri.parse(ServerState.user(host.server, "86-13800000001", "voice")).getPath())) > 0);

		// all steps done: the anchor starts taking calls
		activity.findViewById(R.id.in_order_btn).performClick();
		AppHost.await(() -> activity.getTopFragment() instanceof InOrderFragment);
		// The server records that the user is taking calls as the string "true".
		assertEquals("true", ServerState.user(host.server, "86-13800000001", "inOrder"));
		host.stop();
	}

	/** Holds a finger on the record button for some seconds while the device's recorder fills the file. */
	private static void hold(View button, int seconds) throws Exception {
		// Both events share one downTime and event time at point 0,0, so the button sees a press
		// and release without movement.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The newest file in the audio dir, by last-modified time, is taken as the take that
		// ACTION_DOWN just started; takes[0] needs at least one file there.
		File[] takes = AppDirs.getAudioDir().listFiles();
		Arrays.sort(takes, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		// A fixed eight-byte header is written over that take so its file is not empty when
		// uploaded.
		Files.write(takes[0].toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		// the recorder's clock is the wall clock
		Thread.sleep(seconds * 1000L);
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		AppHost.idle();
	}
}
