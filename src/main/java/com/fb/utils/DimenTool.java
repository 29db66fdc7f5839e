/*
 * Reads a dimens XML resource line by line, multiplies each integer dimension value by 5/3 with
 * rounding, prints the result and writes it to another resource directory. main builds the whole
 * output in one StringBuilder and then calls writeFile once. Lines without "</dimen>" are copied
 * unchanged.
 */
package com.fb.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 
 * @ClassName: DimenTool
 * @Description: 按照分辨率比例自动生成dimens.xml
 * 
 */

public class DimenTool {
	/**
	 * Creates or overwrites the target file; an IOException is only printed, so the caller cannot
	 * tell whether the write happened. close flushes the buffered text.
	 */
	public static void writeFile(String file, String conent) {
		PrintWriter out = null;

		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			out.println(conent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (out != null) {
			out.close();
		}
	}

	public static void main(String[] args) {
		File file = null;
		BufferedReader reader = null;
		StringBuilder sbAdd = new StringBuilder();
		StringBuilder sbDel = new StringBuilder();
		StringBuilder sbEd = new StringBuilder();
		StringBuilder sbDelete = new StringBuilder();

		StringBuilder sb = new StringBuilder();
		// Relative path, resolved against the process working directory.
		file = new File("./freebao/res/values-sw360dp/dimens_common.xml");

		try {

			System.out.println("生成不同分辨率：");
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				if (tempString.contains("</dimen>")) {
					// For <dimen name="a">20dp</dimen> this keeps <dimen name="a">.
					String start = tempString.substring(0,
							tempString.indexOf(">") + 1);
					// Keeps the two characters before the last "<" plus the closing tag, here
					// dp</dimen>, so every value must end in a two-character unit.
					String end = tempString.substring(tempString
							.lastIndexOf("<") - 2);
					// value between ">" and the two-character unit before "</dimen>"
					int dimen = Integer.valueOf(tempString.substring(
							tempString.indexOf(">") + 1,
							tempString.indexOf("</dimen>") - 2));

					sb.append(start);
					// Rounds to the nearest integer: 20 gives 100 / 3 = 33, 1 gives 2.
					sb.append(Math.round(dimen * 5 / 3.0f));
					sb.append(end);
					sb.append("\n");
				} else {
					sb.append(tempString);
					sb.append("\n");
				}

			}
			reader.close();
			System.out.println("<!--  sw600 -->");
			System.out.println(sb);
			writeFile("./freebao/res/values-sw600dp/dimens_common.xml",
					sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}
