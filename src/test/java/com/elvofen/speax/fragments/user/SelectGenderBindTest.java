/*
 * Checks the gender page's view binding on its own: the fragment's view is created by hand inside
 * a bare activity, the bound fields are compared with the inflated views, a click on the girl
 * button must enable the finish button once the looper runs, and unbinding must clear the fields.
 */
package com.elvofen.speax.fragments.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.elvofen.speax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectGenderBindTest {

	@Test
	public void boundGenderButtonReachesOnClick() {
		SelectGenderFragment fragment = SelectGenderFragment.newInstance("13800000000", "1234", 0);
		// onCreateView calls ButterKnife.bind(this, view): SelectGenderFragment_ViewBinder -> SelectGenderFragment_ViewBinding
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Called directly with no container and no saved state, so no fragment lifecycle runs;
		// only what onCreateView binds is used.
		View view = fragment.onCreateView(LayoutInflater.from(activity), null, null);
		// attached, so the debouncing listener's re-enable post runs on idle
		activity.setContentView(view);
		// Same object, not just an equal one: the binding must hold the very view from this
		// layout.
		assertSame(view.findViewById(R.id.select_girl_btn), fragment.selectGirlBtn);

		// Disabled until a gender is picked; only the click handler reached through the binding
		// turns it on.
		assertFalse(fragment.selectGenderFinishBtn.isEnabled());
		view.findViewById(R.id.select_girl_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment.selectGenderFinishBtn.isEnabled());

		// After unbind the bound fields are nulled.
		fragment.unbinder.unbind();
		assertNull(fragment.selectGirlBtn);
	}
}
