package com.elvofen.speax.common.ui;

import android.util.SparseArray;

import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.ResIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodeRepository {
    private static ArrayList<CountryCodeItem> countries;
    private static SparseArray<CountryCodeItem> countriesByCode;

    static {
        loadCountries();
    }

    public static List<CountryCodeItem> getCountries() {
        return countries;
    }

    private static void loadCountries() {
        String[] rawCountries = AppContext.getAppContext().getResources().getStringArray(ResIds.ArrayIds.country_code_list);
        if (rawCountries != null && rawCountries.length > 0) {
            countries = new ArrayList<CountryCodeItem>();
            countriesByCode = new SparseArray<>();

            for (String rawCountryEntry : rawCountries) {
                CountryCodeItem item = CountryCodeItem.parse(rawCountryEntry);
                countries.add(item);
                countriesByCode.put(item.dialCode, item);
            }

            Collections.sort(countries, CountryCodeItem.ORDER_BY_INITIAL);
        }
    }

    public static class CountryCodeItem {
        public String rawEntry;
        public String country;
        public String pinyin;
        public int dialCode;
        public char initial;

        public static Comparator<CountryCodeItem> ORDER_BY_INITIAL = new Comparator<CountryCodeItem>() {
            @Override
            public int compare(CountryCodeItem lhs, CountryCodeItem rhs) {
                if (lhs.initial == '#') {
                    return -1;
                } else if (rhs.initial == '#') {
                    return 1;
                }
                return lhs.initial - rhs.initial;
            }
        };

        private CountryCodeItem() {
        }

        public static CountryCodeItem parse(String rawEntry) {
            CountryCodeItem item = new CountryCodeItem();
            item.rawEntry = rawEntry;
            int countryCodeStartPos = rawEntry.indexOf('+');
            int countryCodeEndPos = rawEntry.indexOf(')');
            item.country = rawEntry.substring(0, countryCodeStartPos - 1);
            item.dialCode = Integer.parseInt(rawEntry.substring(countryCodeStartPos + 1, countryCodeEndPos));
            item.pinyin = PinyinConverter.getInstance().toPinyin(item.country);
            item.initial = item.pinyin.toLowerCase().startsWith("zhongguo") ? '#' :  item.pinyin.charAt(0);
            return item;
        }
    }
}
