/*
 * Checks the profile page against data set on the test server: name, grade, VIP row, a balance of
 * 120 coins, and a blurred background made from the user's portrait. Native graphics mode and the
 * FrescoNatives shadows let the image library decode a real PNG, so pixels can be read back. The
 * portrait is black on its left half and white on its right. A pixel in the black half that reads
 * neither 0 nor 255 in red shows the blur mixed the halves.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvofen.speax.AppHost;
import com.elvofen.speax.FrescoNatives;
import com.elvofen.speax.R;
import com.elvofen.speax.database.DatabaseManager;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrescoNatives.MemoryChunk.class, FrescoNatives.Bitmaps.class})
public class MyProfileFragmentTest {

	// Reads the value text of a settings-style row: first the row by id, then its third_text
	// child.
	private static String row(View page, int id) {
		return ((TextView) page.findViewById(id).findViewById(R.id.third_text)).getText().toString();
	}

	@Test
	public void myProfileShowsWhatTheServerHolds() throws Exception {
		AppHost host = AppHost.launch();
		host.login("13800000001");
		host.server.credit(10001, 120);
		// a portrait black on the left half, white on the right
		Bitmap portrait = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		portrait.eraseColor(Color.WHITE);
		// The zeroed int array writes pixel value 0 into the left 100 by 100 square, which reads
		// as red 0, while the right half keeps white's red of 255.
		portrait.setPixels(new int[100 * 100], 0, 100, 0, 0, 100, 100);
		File file = File.createTempFile("portrait", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			portrait.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The portrait is set on the server's user record after login as a file URI, so the
		// profile page loads this file.
		host.server.backend.users.get(DatabaseManager.getInstance().getSessionTable().getUid()).portrait = Uri.fromFile(file).toString();
		host.activity.getTopFragment().getView().findViewById(R.id.header_right_portrait_view).performClick();
		// The wait checks both the fragment type and the balance row, because the row text is
		// filled in only after the server replies.
		AppHost.await(() -> host.activity.getTopFragment() instanceof MyProfileFragment
				&& row(host.activity.getTopFragment().getView(), R.id.balance_btn).equals("120 coins"));
		View page = host.activity.getTopFragment().getView();
		assertEquals("Lily", ((TextView) page.findViewById(R.id.name_view)).getText().toString());
		assertEquals("Lv2", row(page, R.id.grade_btn));
		assertEquals("Become VIP", row(page, R.id.vip_btn));
		assertEquals(View.GONE, page.findViewById(R.id.vip_icon_view).getVisibility());
		// the background shows the portrait blurred: a pixel a quarter in is grey, not black
		SimpleDraweeView background = page.findViewById(R.id.photo_bg_view);
		// Decoding and blurring finish later, so the wait polls until a 200-wide bitmap appears in
		// the drawable tree.
		AppHost.await(() -> shown(background.getTopLevelDrawable()) != null);
		// Pixel (50, 50) is a quarter of the width in, inside the black half; only white mixed in
		// by the blur lifts its red above 0 while keeping it below 255.
		int red = Color.red(shown(background.getTopLevelDrawable()).getPixel(50, 50));
		assertTrue(String.valueOf(red), red > 0 && red < 255);
		host.stop();
	}

	/** The decoded image in a drawee's drawable tree, if one is there yet. */
	private static Bitmap shown(Drawable drawable) {
		// Only a bitmap 200 wide, the portrait's width, counts as a match, so other bitmaps in the
		// tree are skipped.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 200) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A forwarding drawable wraps one child, reached through getCurrent; an array drawable's
		// layers are searched in order and the first match is returned.
		if (drawable instanceof ForwardingDrawable) {
			return shown(drawable.getCurrent());
		}
		if (drawable instanceof ArrayDrawable) {
			for (int i = 0; i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
				Bitmap bitmap = shown(((ArrayDrawable) drawable).getDrawable(i));
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		// null means no matching bitmap is there yet, which the await above keeps polling on.
		return null;
	}
}
