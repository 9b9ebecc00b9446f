/*
 * Turns emoticon codes in text into ImageSpans of the drawable with the same name.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情码（如 "[smile_01]"）换成同名 drawable 的图片；没有该图片的表情码保留为文字。
 */
public class ExpressionUtil {

	/**
	 * @param str   文本
	 * @param regex 表情码的正则
	 * @param end   只处理 [0, end) 之内的表情码
	 */
	public static SpannableString getExpressionString(Context context, String str, String regex, int end) {
		SpannableString spannable = new SpannableString(str);
		Matcher m = Pattern.compile(regex).matcher(str);
		// Matches come in text order, so the first one that ends past end stops the loop: with end
		// 10, a code at 0–10 is kept and one at 12–22 is not.
		while (m.find()) {
			if (m.end() > end) {
				break;
			}
			// Drops the first and last character, so "[smile_01]" looks up "smile_01"; the regex
			// must include both brackets.
			String name = m.group().substring(1, m.group().length() - 1);
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			// getIdentifier returns 0 when there is no such drawable, and the code then stays as
			// plain text.
			if (resId != 0) {
				spannable.setSpan(new ImageSpan(context, resId), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
