package com.dorlaro.szbjiaokao.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for rates and averages, rounded half-up to the given scale.
 */
public class DoubleUtils {

    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(double a, double b, int scale) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
