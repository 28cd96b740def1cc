package com.elvofen.speax.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.elvofen.speax.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolManagerTest {

	@Test
	public void finishedEffectPlaysAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SoundPoolManager manager = SoundPoolManager.getInstance();
		Field field = SoundPoolManager.class.getDeclaredField("musicPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(manager));

		manager.playMusic(context, R.raw.no_balance, 0);
		pool.notifyResourceLoaded(R.raw.no_balance, true);
		manager.playMusic(context, R.raw.no_balance, 0);

		assertEquals(2, pool.getResourcePlaybacks(R.raw.no_balance).size());
	}
}
