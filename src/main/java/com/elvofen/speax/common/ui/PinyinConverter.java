/*
 * One shared converter is built lazily, and its pinyin4j output format is set once in the
 * constructor, with ü written as v. toPinyin then walks the text one char at a time and joins the
 * pieces with no separator, so null text throws a NullPointerException and empty text gives an
 * empty string.
 */
package com.elvofen.speax.common.ui;

import com.elvofen.speax.util.AppLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in upper-case pinyin without tones (pinyin4j), taking the first reading of
 * each character; other characters are kept, upper-cased.
 */
public class PinyinConverter {

    private static PinyinConverter instance;

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Synchronized so that two threads calling this for the first time can't each build their own
     * instance.
     */
    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                AppLog.errorException(e);
            }
            // A character with no reading, or one whose format error was logged, falls back to the
            // character upper-cased; for example "ab1" gives "AB1".
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(Character.toUpperCase(c));
            }
        }
        return pinyin.toString();
    }
}
