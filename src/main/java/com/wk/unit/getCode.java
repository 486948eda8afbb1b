/*
 * Draws a number from 0 to 999999 and pads it with zeros to six digits, so 42 gives 000042.
 */
package com.wk.unit;

import java.util.Random;

/**
 * 生成 6 位数字短信验证码
 */
public class getCode {
	private Random random = new Random();

	public String generateWord() {
		return String.format("%06d", random.nextInt(1000000));
	}
}
