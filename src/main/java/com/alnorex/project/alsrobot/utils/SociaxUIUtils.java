/*
 * Shows and hides the soft keyboard for an EditText and colours emoticon codes in a Spannable.
 */
package com.alnorex.project.alsrobot.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 软键盘的显示与隐藏，以及输入内容中表情码的高亮。
 */
public class SociaxUIUtils {

	public static void showSoftKeyborad(Context context, EditText editText) {
		// The field must have focus first, or showSoftInput may not open the keyboard.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 把内容中的表情码 [name_00] 标成蓝色 */
	public static void highlightContent(Context context, Spannable content) {
		// Matches "[", 1 to 11 lowercase letters, "_", two digits and "]": "[smile_01]" matches,
		// "[Smile_1]" does not.
		Matcher m = Pattern.compile("\\[[a-z]{1,11}_\\d\\d\\]").matcher(content);
		while (m.find()) {
			// Spans are added on top of existing ones, so calling this again on the same text
			// stacks more spans.
			content.setSpan(new ForegroundColorSpan(Color.rgb(32, 105, 207)), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
