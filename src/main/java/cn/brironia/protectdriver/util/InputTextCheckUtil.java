package cn.brironia.protectdriver.util;

import android.text.TextUtils;

/**
 * Input checks for the login and password screens. Each returns null when the text is valid,
 * otherwise the error text to show.
 */
public class InputTextCheckUtil {

    public static String checkAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "手机号不能为空！";
        }
        if (!account.matches("^1\\d{10}$")) {
            return "手机号格式不正确！";
        }
        return null;
    }

    public static String checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return "密码不能为空！";
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return "密码长度为6-16位！";
        }
        return null;
    }
}
