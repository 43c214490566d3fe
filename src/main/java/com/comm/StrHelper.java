/*
 * String helpers: two hex encoders, a signed-number check, a parser for bracketed comma lists and
 * a routine that widens the gaps between paragraphs in a TextView.
 */
package com.comm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tornelio.plugin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StrHelper {
	
	private static String hexString="0123456789ABCDEF";
	private final static char[] HEX_CHAR = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
	public static String bytesToHex(byte[] bytes)
	{
		char[] buf = new char[bytes.length * 2];
		int index = 0;
		for (byte b : bytes) {
			int bt = b;
			if (bt < 0)
			{
				// Maps a signed byte to 0..255 before indexing; -1 becomes 255 and gives "FF".
				bt += 256;
			}
			buf[index++] = HEX_CHAR[bt / 16];
			buf[index++] = HEX_CHAR[bt % 16];
		}
		return new String(buf);
	}
	public static String ToHex(String str) {
		try
		{
			// Encodes the UTF-8 bytes high nibble first, so "A" gives "41"; on an exception the
			// input is returned as it is.
			byte[] bytes = str.getBytes("utf-8");
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
				sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}
	
	public static boolean isNumeric(String str) {
		// \d* also accepts "" and a lone sign; "-12" matches, "1.5" does not.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}
	
	
	// Splits "[a,b],[c,d]"-style text into one string array per bracketed group
	public static List<String[]> stringsToStringArray(String str){
		// "[a,b],[c,d]" splits to "[a,b" and "[c,d]", and the brackets and quotes are removed
		// before each comma split, giving {a,b} and {c,d}.
		String[] contacts = str.split("],");
		int size = contacts.length;
		List<String[]> contactss = new ArrayList<String[]>();
		for (int i = 0; i < size; i++) {
			contacts[i] = contacts[i].replace("[", "");
			contacts[i] = contacts[i].replace("]", "");
			contacts[i] = contacts[i].replace("]", "");
			contacts[i] = contacts[i].replace("\"", "");
			contactss.add(contacts[i].split(","));
		}
		System.out.println(contactss.toString());
		return contactss;
	}

	public static void setParagraphSpacing(Context context, TextView textView, String content, int lineSpacing, int textSize) {
		if (!content.contains("\n")) {
			textView.setText(content);
			return;
		}
		// Each "\n" gets a "\r" after it; that character is the slot the ImageSpan below replaces.
		content = content.replace("\n", "\n\r");
		int start = content.indexOf("\n\r");
		List<Integer> pargraphIndex = new ArrayList<>();
		pargraphIndex.add(start);
		while (start != -1) {
			start = content.indexOf("\n\r", start + 2);
			if (start != -1) {
				pargraphIndex.add(start);
			}
		}
		float lineHeight = textView.getLineHeight();
		SpannableString ss = new SpannableString(content);
		Drawable d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
		float dpi = context.getResources().getDisplayMetrics().density;
		// Example: line height 60 px, textSize 16, density 3, lineSpacing 20 gives (60-48)/1.2 +
		// 4*3 = 22 px of extra gap.
		int lineHeightDiff = (int) ((lineHeight - textSize * dpi) / 1.2 + (lineSpacing - textSize) * dpi);
		d.setBounds(0, 0, 1, lineHeightDiff);
		for (int starti : pargraphIndex) {
			// The span covers only the "\r" after each break, so the 1-pixel-wide drawable adds
			// height without visible width.
			ss.setSpan(new ImageSpan(d), starti + 1, starti + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);
	}
}
