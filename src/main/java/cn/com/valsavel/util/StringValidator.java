package cn.com.valsavel.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {

    /**
     * 判断是否为合法的邮箱正则表达式
     * @param email 邮箱地址
     * @return 校验结果
     */
    public static boolean isValidEmail(String email) {
        if (StringUtils.isNullOrEmpty(email)) return false;
        // The local part is two or more characters, alphanumerics and single '-', '|' or '.', and
        // starts and ends alphanumeric. It is matched without nested quantifiers, so a long input
        // that fails is rejected in linear time. Each domain label allows one inner hyphen, and the
        // top-level part needs 2+ letters. For example, "a.b@x-y.com" matches.
        String regex = "^(?![^@]*[-|\\.][-|\\.])[a-z0-9A-Z][-|\\.a-z0-9A-Z]*[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断是否为合法的密码正则表达式
     * @param pwd 密码
     * @return 校验结果
     */
    public static boolean isValidPassword(String pwd){
        if (StringUtils.isNullOrEmpty(pwd)) return false;
        // Needs at least one lowercase and one uppercase letter, at least six characters, and no
        // whitespace. "Abcdef" passes and "abcdef1" fails.
        String regex = "^(?=.*[a-z])(?=.*[A-Z])[^\\s]{6,}$";
        return Pattern.matches(regex, pwd);
    }

    public static boolean isValidPhone(String mobile) {
        if (StringUtils.isNullOrEmpty(mobile)) return false;
        // matches() covers the whole string, so only 6 to 11 digits pass. A leading "+" or any
        // space fails.
        String regex = "[0-9]{6,11}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static boolean containsEmoji(String source) {
        if (StringUtils.isNullOrEmpty(source)) return false;

        // Uses find, not matches, so a single emoji anywhere in the text returns true.
        // Astral-plane emoji are written as UTF-16 surrogate pairs.
        Pattern emoji = Pattern.compile("(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(source);
        return emojiMatcher.find();
    }

    public static boolean isValidUrl(String url) {
        // Null and empty strings are rejected before the platform URL pattern is applied.
        if(TextUtils.isEmpty(url)) return false;
        if (!Patterns.WEB_URL.matcher(url).matches()) return false;
        return true;
    }
}
