/*
 * Turns a double price into a plain string with at most two decimals and no grouping, adding a
 * small constant before half-up rounding.
 */
package normenex.hgt.android.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Formats a price to at most two decimal places, adding a small correction before rounding.
 */
public class PriceFormatUtils
{

    private static final float priceCorrect = 0.004f;

    public static String formatPrice(double price)
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(false);
        // Example: 2.0 becomes 2.004 and prints as 2, not 2.00.
        return nf.format(price + priceCorrect);
    }
}
