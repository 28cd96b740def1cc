package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.image.blur.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundBlurTest {

	@Test
	public void blurredBitmapDiffersFromItsInput() {
		Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLACK);
		source.setPixel(4, 4, Color.WHITE);
		Bitmap blurred = BitmapUtils.blur(source, 2);
		assertEquals(source.getWidth(), blurred.getWidth());
		assertEquals(Color.WHITE, source.getPixel(4, 4));
		assertNotEquals(source.getPixel(4, 4), blurred.getPixel(4, 4));
		assertNotEquals(source.getPixel(3, 3), blurred.getPixel(3, 3));
	}
}
