// Stand-in for the com.ken.androidkit utility kit (not served by any registry): the input checks
// (empty text, http url, mainland mobile number, bank card by Luhn, 18-digit ID card).
package com.ken.androidkit.security;

import java.util.regex.Pattern;

public class CheckUtil {

    private static final Pattern HTTP_URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && HTTP_URL.matcher(url.trim()).matches();
    }

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 13 to 19 digits whose Luhn sum is a multiple of 10.
     */
    public static boolean isBankCard(String card) {
        if (card == null) {
            return false;
        }
        String digits = card.replace(" ", "");
        if (!digits.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * Returns "" for a valid 18-digit ID card number, else the reason it is not valid.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return "身份证号码应为18位，前17位为数字";
        }
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        try {
            java.time.LocalDate birth = java.time.LocalDate.of(year, month, day);
            if (year < 1900 || birth.isAfter(java.time.LocalDate.now())) {
                return "身份证出生日期无效";
            }
        } catch (java.time.DateTimeException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        char check = ID_CHECK_CODES.charAt(sum % 11);
        if (Character.toUpperCase(idCard.charAt(17)) != check) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
