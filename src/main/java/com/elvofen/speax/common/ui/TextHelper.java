/*
 * Small text helpers: a whole-string clickable colored span, a readable file size, and a newline
 * join.
 */
package com.elvofen.speax.common.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

public class TextHelper {

	public static SpannableString createClickableText(final Context context, String str, final int colorRes, final Runnable onClick) {
		SpannableString string = new SpannableString(str);
		string.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint tp) {
				// The color resource is resolved on every draw. Underlining, which ClickableSpan
				// turns on by default, is switched off.
				tp.setColor(context.getResources().getColor(colorRes));
				tp.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if (onClick != null) {
					onClick.run();
				}
			}
		},	0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}

	public static String formatFileSize(long fileSize) {
		String resultText;
		// The thresholds are 1024³ and 1024² bytes, and anything smaller is shown in KB: 1536
		// gives 1.5KB and 500 gives 0.5KB. String.format uses the default locale, so the decimal
		// mark can vary.
		if (fileSize >= 1073741824)
			resultText = String.format("%.1fGB", fileSize / 1073741824.0);
		else if (fileSize >= 1048576)
			resultText = String.format("%.1fMB", fileSize / 1048576.0);
		else
			resultText = String.format("%.1fKB", fileSize / 1024.0);
		return resultText;
	}

	public static String joinLines(List<String> lines) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
            sb.append(lines.get(i));
			// No separator follows the last line, and an empty list gives an empty string.
			if (i != lines.size() -1) {
				sb.append('\n');
			}
        }
		return sb.toString();
	}

}
