package com.elvofen.speax;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs only when named, `mvn -B test -Dtest=StartExample`. AppHost does the
 * host's part (stand-in server, host file, core binder, launcher activity); this prints the texts
 * the first screen shows and saves it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		AppHost host = AppHost.launch();
		View root = host.activity.getWindow().getDecorView();
		printTexts(root);
		// Sized from the laid-out decor view; createBitmap throws if either size is 0.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// Written under Maven's target directory.
		try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
			// PNG is lossless, so the quality value has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Not reached if an earlier step throws.
		host.stop();
	}

	private static void printTexts(View view) {
		// Only shown, non-empty texts are printed.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
