/*
 * Reads a whole file into memory through ImageLoader.copy and decodes it as UTF-8; any error is
 * printed and swallowed.
 */
package com.talnorio.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件读取
 */
public class IOUtil {
	/** 按 UTF-8 读出整个文本文件，读取失败时返回空字符串 */
	public static String readFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageLoader.copy(in, out);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
