/*
 * Turns a string into pinyin one char at a time. The constructor sets the output format once, and
 * convert asks pinyin4j for each char's readings under that format. A character with several
 * readings takes the first one returned, and a char with no reading is copied unchanged.
 */
package com.quadanix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in lower-case pinyin without tones (ü as v); other characters stay
 * as they are.
 */
public class CharacterParser {

	/**
	 * Shared by every convert call, so it must be fully set up before the first call, which the
	 * constructor does.
	 */
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Each char maps on its own, with no word context. For example, a Chinese character followed
	 * by "A1" becomes its first reading followed by "A1". A null text throws at text.length().
	 */
	public String convert(String text) {
		StringBuilder spelling = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				// A null or empty array sends the char to the else branch, where it is kept as is.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format combination is refused, pinyins stays null and the char is copied
				// unchanged.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				spelling.append(pinyins[0]);
			} else {
				spelling.append(c);
			}
		}
		return spelling.toString();
	}
}
