/*
 * Checks the order of CountryCodeRepository's list once AppContext is initialised. The entry with
 * dial code 86 comes first. The next entry carries the title 'A', heading the pinyin-sorted rest.
 */
package com.elvofen.speax.common.ui;

import static org.junit.Assert.assertEquals;

import com.elvofen.speax.util.AppContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeRepositoryTest {

	@Test
	public void chinaLeadsThePinyinSortedList() {
		AppContext.init(RuntimeEnvironment.getApplication());

		List<CountryCodeRepository.CountryCode> countries = CountryCodeRepository.getCountryCodes();

		assertEquals(86, countries.get(0).dialCode);
		assertEquals('A', countries.get(1).title);
	}
}
