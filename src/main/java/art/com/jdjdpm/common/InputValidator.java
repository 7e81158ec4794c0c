/*
 * Checks form input on the UI side and reports the first problem as a toast. validateBankInfo
 * checks the bank fields in a fixed order. validateScore and validatePositiveInteger accept only
 * whole numbers above zero, with an optional upper limit. validateUnitPrice accepts positive
 * numbers with at most two decimal places. Each method returns false at the first failing check,
 * so at most one message is shown per call.
 */
package art.com.jdjdpm.common;

import android.content.Context;
import android.text.TextUtils;

import art.com.jdjdpm.part.user.model.Bank;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

public class InputValidator {
    /**
     * The order of checks decides which message the user sees. Card, ID and phone numbers are
     * tested for emptiness before their format, so the format checkers never get empty strings.
     * bank must not be null.
     */
    public static boolean validateBankInfo(Bank bank, Context context) {
        if (TextUtils.isEmpty(bank.getBankHolder())) {
            ActivityUtil.toast(context, "请输入开户人");
            return false;
        }
        if (TextUtils.isEmpty(bank.getBankCard())) {
            ActivityUtil.toast(context, "请输入银行卡号");
            return false;
        }
        if (!CheckUtil.isBankCard(bank.getBankCard())) {
            ActivityUtil.toast(context, "银行卡号输入错误");
            return false;
        }
        if (TextUtils.isEmpty(bank.getIdCard())) {
            ActivityUtil.toast(context, "");
            return false;
        }
        // The check fails whenever IDCardValidate returns any non-empty text.
        if (!TextUtils.isEmpty(CheckUtil
                .IDCardValidate(bank.getIdCard()))) {
            ActivityUtil.toast(context, "身份证号填写有误");
            return false;
        }
        if (TextUtils.isEmpty(bank.getBankName())) {
            ActivityUtil.toast(context, "请选择开户银行");
            return false;
        }
        if (TextUtils.isEmpty(bank.getOpeningArea())) {
            ActivityUtil.toast(context, "请选择开户地区");
            return false;
        }
        if (TextUtils.isEmpty(bank.getSubbranch())) {
            ActivityUtil.toast(context, "请输入开户支行");
            return false;
        }
        if (TextUtils.isEmpty(bank.getPhoneNum())) {
            ActivityUtil.toast(context, "请输入预留手机号");
            return false;
        }
        if (!CheckUtil.isPhoneNum(bank.getPhoneNum())) {
            ActivityUtil.toast(context, "");
            return false;
        }
        return true;
    }

    /**
     * A null maxScore means there is no upper limit. With showToast false, the method only returns
     * the result and shows nothing.
     */
    public static boolean validateScore(Context context, String scoreStr, Integer maxScore, boolean showToast) {
        if (TextUtils.isEmpty(scoreStr)) {
            if (showToast) {
                ActivityUtil.toast(context, "");
            }
            return false;
        }
        Integer scoreVal;
        try {
            // Decimals such as "1.5", surrounding spaces and values beyond Integer.MAX_VALUE all
            // throw here and fail the check.
            scoreVal = Integer.parseInt(scoreStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (showToast) {
                ActivityUtil.toast(context, "转让积分数量不得超过您可用数量");
            }
            return false;
        }
        // "0" and "-3" parse without error but are rejected here.
        if (scoreVal <= 0) {
            if (showToast) {
                ActivityUtil.toast(context, "输入积分数量必须大于0的整数");
            }
            return false;
        }
        // With maxScore 500, "500" passes and "501" fails.
        if (maxScore != null && scoreVal > maxScore) {
            if (showToast) {
                ActivityUtil.toast(context, "转让积分数量不得超过您可用数量");
            }
            return false;
        }
        return true;
    }

    public static boolean validatePositiveInteger(Context context, String scoreStr, boolean showToast) {
        return validateScore(context, scoreStr, null, showToast);
    }

    public static boolean validateUnitPrice(Context context, String priceStr, boolean showToast) {
        // validate:
        //  -- positive float
        //  -- 2 digits decimal
        double price;
        if (TextUtils.isEmpty(priceStr)) {
            if (showToast)
                ActivityUtil.toast(context, "");
            return false;
        }
        try {
            price = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (showToast)
                ActivityUtil.toast(context, "");
            return false;
        }

        if (price <= 0) {
            if (showToast)
                ActivityUtil.toast(context, "请输入0元以上单价");
            return false;
        }

        // parseDouble already ignores surrounding whitespace, but split does not. Without the
        // trim, "3.50 " would give a three-character fraction and be rejected.
        priceStr = priceStr.trim();
        String[] pricePart = priceStr.split("\\.");
        // "12.345" splits into "12" and "345" and fails. "12.5" and "12" pass.
        if (pricePart.length > 1 && pricePart[1].length() > 2) {
            if (showToast)
                ActivityUtil.toast(context, "单价输入只支持两位小数");
            return false;
        }

        return true;
    }
}
