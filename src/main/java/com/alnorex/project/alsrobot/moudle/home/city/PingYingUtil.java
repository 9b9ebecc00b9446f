package com.alnorex.project.alsrobot.moudle.home.city;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese characters to pinyin, through the platform's ICU transliterator.
 */
public class PingYingUtil {

	private static Transliterator transliterator;

	/** The pinyin of text in capitals without spaces or tones ("北京" gives "BEIJING"). */
	public static String cn2py(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text).replace(" ", "").toUpperCase(Locale.ROOT);
	}
}
