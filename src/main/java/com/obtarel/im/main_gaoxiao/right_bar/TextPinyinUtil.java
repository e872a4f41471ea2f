package com.obtarel.im.main_gaoxiao.right_bar;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 汉字转拼音首字母，用于通讯录的字母索引。
 * GB2312 一级汉字按拼音排序，由编码所在区间得到声母字母；其他字符原样保留（小写）。
 */
public class TextPinyinUtil {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /** 一级汉字中每个字母的起始编码，与 LETTERS 一一对应，最后一项为一级汉字的结尾 */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static TextPinyinUtil instance;

    public static TextPinyinUtil getInstance() {
        if (instance == null) {
            instance = new TextPinyinUtil();
        }
        return instance;
    }

    /** 是否含有汉字 */
    public static boolean isChinaString(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** 每个汉字换成其拼音首字母，例如 "王五" → "ww"；不在一级汉字中的汉字略去 */
    public String getPinyin(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (!isChinaString(String.valueOf(c))) {
                sb.append(String.valueOf(c).toLowerCase(Locale.ROOT));
                continue;
            }
            byte[] b = String.valueOf(c).getBytes(GB2312);
            int code = b.length == 2 ? (b[0] & 0xff) << 8 | (b[1] & 0xff) : 0;
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    sb.append(LETTERS.charAt(i));
                }
            }
        }
        return sb.toString();
    }
}
