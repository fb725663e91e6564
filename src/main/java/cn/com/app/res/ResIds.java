package cn.com.app.res;

/**
 * Resource ids of the language switches LanguageHelper reads.
 */
public final class ResIds {
    public static final int disableJapanese = R.bool.disable_japanese;
    public static final int disableRussian = R.bool.disable_russian;
}
