/*
 * Converts Chinese characters to toneless lowercase pinyin through pinyin4j, taking the first
 * reading of each character. A character with no reading, or whose lookup throws, is kept as it
 * is. One output format is set up once in the static block and shared by the full-spelling and
 * initials methods.
 */
package com.talnorio.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音(小写、无声调)，非汉字原样保留
 */
public class CharacterParser {
	private static CharacterParser instance;
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as the letter v, so the output stays plain ASCII letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	private static String pinyin(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return all == null || all.length == 0 ? null : all[0];
		} catch (Exception e) {
			return null;
		}
	}

	/** 全拼，如 "李雷" -> "lilei" */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String py = pinyin(c);
			sb.append(py == null ? String.valueOf(c) : py);
		}
		return sb.toString();
	}

	/** 拼音首字母，如 "李雷" -> "ll" */
	public static String toJP(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String py = pinyin(c);
			// A digit such as 3 has no reading and is appended as 3, so "李3" gives "l3".
			sb.append(py == null ? c : py.charAt(0));
		}
		return sb.toString();
	}
}
