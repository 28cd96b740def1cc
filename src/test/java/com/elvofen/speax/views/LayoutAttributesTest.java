package com.elvofen.speax.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;

import com.elvofen.speax.R;
import com.elvofen.speax.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the app's custom views from the attributes of their tags in real layouts, the way
 * LayoutInflater hands them over.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutAttributesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// as the application does when it starts
		AppContext.init(context);
	}

	/** The attributes of the index-th tag of viewClass in the layout; the parser stays on that tag. */
	private AttributeSet tag(int layout, Class<?> viewClass, int index) throws Exception {
		// Matches on the fully qualified class name, as custom views are written in layouts.
		XmlResourceParser parser = context.getResources().getLayout(layout);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			// index-- compares before it decrements, so 0 is the first matching tag and 2 the
			// third; index changes only on matching tags.
			if (parser.getEventType() == XmlPullParser.START_TAG && viewClass.getName().equals(parser.getName())
					&& index-- == 0) {
				// The AttributeSet reads from the parser as it stands, so the view must be built
				// before the parser moves on.
				return Xml.asAttributeSet(parser);
			}
		}
		// Thrown when the layout has fewer matching tags than index + 1.
		throw new AssertionError("no such tag");
	}

	@Test
	public void aboutRowsShowTheirTitlesAndArrows() throws Exception {
		SettingsButton checkVersion = new SettingsButton(context, tag(R.layout.fragment_about, SettingsButton.class, 0));
		// The titles are compared as English text, so these checks depend on the default locale.
		assertEquals("Check for updates", checkVersion.titleText.getText().toString());
		assertEquals(View.VISIBLE, checkVersion.rightIcon.getVisibility());
		assertEquals(View.GONE, checkVersion.leftIcon.getVisibility());
		// The first row shows its top divider and the third hides it, both set by their tags.
		assertEquals(View.VISIBLE, checkVersion.topDivider.getVisibility());
		SettingsButton contactUs = new SettingsButton(context, tag(R.layout.fragment_about, SettingsButton.class, 2));
		assertEquals("Contact us", contactUs.titleText.getText().toString());
		assertEquals(View.GONE, contactUs.topDivider.getVisibility());
	}

	@Test
	public void iconButtonReadsItsIconAtIndexZero() throws Exception {
		IconButton callButton = new IconButton(context, tag(R.layout.view_favorite_list_item, IconButton.class, 0));
		// The icon is checked by the resource id the drawable was created from.
		assertEquals(R.drawable.a_ic_call_btn, shadowOf(callButton.buttonIcon.getDrawable()).getCreatedFromResId());
		// a color list for the text keeps its disabled color
		IconButton listColored = new IconButton(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.button_text_color, "@color/n_d3ab66_p_e0bb7a_x_3c3c3c_color_list").build());
		listColored.setEnabled(false);
		// Disabled, the text takes color_3c3c3c from the color list.
		assertEquals(context.getColor(R.color.color_3c3c3c), listColored.buttonText.getCurrentTextColor());
	}
}
