package com.evbetor.FlashPet.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音
 */
public class PinYinUtil {

    /**
     * Upper-case initials: each Chinese character gives the first letter of its (first) reading,
     * other characters are kept, e.g. "中国" gives "ZG" and "Japan" gives "JAPAN". "#" for an
     * empty name.
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        if (chinese != null) {
            for (char c : chinese.trim().toCharArray()) {
                String[] spells = c > 0x7F ? PinyinHelper.toHanyuPinyinStringArray(c) : null;
                sb.append(spells != null && spells.length > 0 ? spells[0].charAt(0) : c);
            }
        }
        return sb.length() == 0 ? "#" : sb.toString().toUpperCase();
    }
}
