package com.rentalia.duomiyunyyb.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number and date formatting shared by the bill screens.
 */
public class Utils {

    /**
     * The value rounded half up to scale decimals, always written with that many, e.g. 179.5 and
     * 2 give "179.50".
     */
    public static String roundByScale(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Parses a "yyyy-MM-dd" date; text that isn't one gives null.
     */
    public static Date formateSimpleDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
