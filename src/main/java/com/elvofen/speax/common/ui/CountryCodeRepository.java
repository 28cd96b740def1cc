/*
 * Parses a string-array resource of country entries into CountryCode items once, when the class is
 * first loaded. The items are sorted by their initial letter, and a lookup keyed by dial code is
 * kept alongside them. getCountryCodes hands out that sorted list itself, and it stays null when
 * the resource has no entries. Each entry must contain a '+', with one character before it, and a
 * ')' closing the dial number.
 */
package com.elvofen.speax.common.ui;

import android.util.SparseArray;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.ResIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodeRepository {
    private static ArrayList<CountryCode> countries;
    private static SparseArray<CountryCode> countriesByCode;

    static {
        // Runs once, at class load, so the resource is read before any caller reaches
        // getCountryCodes.
        loadCountries();
    }

    public static List<CountryCode> getCountryCodes() {
        return countries;
    }

    private static void loadCountries() {
        String[] rawCountries = AppContext.getAppContext().getResources().getStringArray(ResIds.ArrayIds.country_code_list);
        if (rawCountries != null && rawCountries.length > 0) {
            countries = new ArrayList<CountryCode>();
            countriesByCode = new SparseArray<>();

            for (String rawCountryEntry : rawCountries) {
                CountryCode item = CountryCode.parse(rawCountryEntry);
                countries.add(item);
                // If two entries share a dial code, the later one replaces the earlier in this
                // map, while the list keeps both.
                countriesByCode.put(item.dialCode, item);
            }

            // Collections.sort is stable, so entries with the same title keep their resource
            // order.
            Collections.sort(countries, CountryCode.ORDER_BY_INITIAL);
        }
    }

    public static class CountryCode {
        public String content;
        public String country;
        public String pinyin;
        public int dialCode;
        public char title;
        public long id;

        public static Comparator<CountryCode> ORDER_BY_INITIAL = new Comparator<CountryCode>() {
            @Override
            public int compare(CountryCode lhs, CountryCode rhs) {
                // A '#' title sorts ahead of every letter.
                if (lhs.title == '#') {
                    return -1;
                } else if (rhs.title == '#') {
                    return 1;
                }
                return lhs.title - rhs.title;
            }
        };

        private CountryCode() {
        }

        public static CountryCode parse(String rawEntry) {
            CountryCode item = new CountryCode();
            item.content = rawEntry;
            int countryCodeStartPos = rawEntry.indexOf('+');
            int countryCodeEndPos = rawEntry.indexOf(')');
            // For example, "Japan(+81)" has '+' at 6 and ')' at 9, which gives country "Japan"
            // (the character before '+' is dropped) and dial code 81.
            item.country = rawEntry.substring(0, countryCodeStartPos - 1);
            item.dialCode = Integer.parseInt(rawEntry.substring(countryCodeStartPos + 1, countryCodeEndPos));
            item.id = item.dialCode;
            item.pinyin = PinyinConverter.getInstance().toPinyin(item.country);
            // Entries whose pinyin starts with "zhongguo" get '#' so they sort first; any other
            // entry uses the first pinyin character with its case kept.
            item.title = item.pinyin.toLowerCase().startsWith("zhongguo") ? '#' :  item.pinyin.charAt(0);
            return item;
        }
    }
}
