/*
 * Checks SoundPoolManager against Robolectric's ShadowSoundPool. A music effect and a voice effect
 * requested while their samples load both play once the loads are reported. A second request for
 * the already loaded music effect plays again rather than being dropped.
 */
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

	/**
	 * Reads one of the manager's private SoundPool fields by reflection and returns its shadow, so
	 * the test can report loads and count playbacks; the name must match the field exactly or
	 * getDeclaredField throws.
	 */
	private static ShadowSoundPool pool(SoundPoolManager manager, String name) throws Exception {
		Field field = SoundPoolManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(manager));
	}

	@Test
	public void finishedEffectPlaysAgain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SoundPoolManager manager = SoundPoolManager.getInstance();
		ShadowSoundPool pool = pool(manager, "musicPool");
		ShadowSoundPool voice = pool(manager, "voicePool");

		// a music and a voice sound loading at once (each pool's first sample) both play
		manager.playMusic(context, R.raw.no_balance, 0);
		manager.playVoice(context, R.raw.phone_ring, 0);
		pool.notifyResourceLoaded(R.raw.no_balance, true);
		voice.notifyResourceLoaded(R.raw.phone_ring, true);
		assertEquals(1, voice.getResourcePlaybacks(R.raw.phone_ring).size());
		manager.playMusic(context, R.raw.no_balance, 0);

		assertEquals(2, pool.getResourcePlaybacks(R.raw.no_balance).size());
	}
}
