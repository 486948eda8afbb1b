/*
 * Adds and multiplies doubles through BigDecimal built from their decimal strings, so sum(0.1,
 * 0.2) gives 0.3 rather than 0.30000000000000004.
 */
package com.wk.shopingcar;

import java.math.BigDecimal;

/**
 * 精确的加法和乘法（购物车金额）
 */
public class DoubleUtil {

	public static double sum(double d1, double d2) {
		return new BigDecimal(Double.toString(d1)).add(new BigDecimal(Double.toString(d2))).doubleValue();
	}

	public static double mul(double d1, double d2) {
		return new BigDecimal(Double.toString(d1)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
	}
}
