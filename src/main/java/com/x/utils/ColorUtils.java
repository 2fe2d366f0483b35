/*
 * Makes a random RGB colour as an upper-case six-digit hex string.
 */
package com.x.utils;

import java.util.Random;

/**
 * 颜色工具类
 * 
 * 
 */
public class ColorUtils {
	private static final Random RANDOM = new Random();

	/**
	 * 随机颜色，6位十六进制字符串，如"FF8800"
	 * 
	 * @return
	 */
	public static String getRandomColor() {
		// The bound 0x1000000 is exclusive, so values run from 000000 to FFFFFF; %06X pads them,
		// so 0xFF gives "0000FF".
		return String.format("%06X", RANDOM.nextInt(0x1000000));
	}
}
