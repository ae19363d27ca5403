/*
 * Builds styled text for Android views and pulls substrings out of text with regular expressions.
 * The highlight methods lay a ForegroundColorSpan over matched ranges, and changeTextSize lays a
 * RelativeSizeSpan over a given range. The extraction methods run a Pattern over plain strings and
 * collect whole matches or capture groups. copy writes to the system clipboard and reports it
 * through ToastUtils.toastShortCenter.
 */
package com.evbetor.FlashPet.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {

    /**
     * Colors every case-insensitive match of keyword. keyword is compiled as a regular expression,
     * so characters such as '.' act as regex syntax. An empty or null keyword returns the text
     * unstyled.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        Pattern p;
        if (TextUtils.isEmpty(keyword)) {
            return s;
        } else {
            p = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
        }
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Colors only the first occurrence of tip. When tip is absent, indexOf gives -1 and no span is
     * set. For title "Total 5" and tip "5", the span covers 6 to 7.
     */
    public static CharSequence matcherText(int color, String title, String tip) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(title);
        // 获取要设置样式的文字
        int start = title.indexOf(tip);
        int end = start + tip.length();
        if (start != -1 && end != -1) {
            styledText.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * Spans from every word pile up on one string. The text parameter is reused to hold the
     * current word, and matching still sees the original characters because spans never change
     * them.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] words) {
        SpannableString s = new SpannableString(text);
        for (int i = 0; i < words.length; i++) {
            /**
             * Pattern：表示正则表达式
             * Pattern.CASE_INSENSITIVE：表示忽略大小写
             */
            text = words[i];
            Pattern p = Pattern.compile(text, Pattern.CASE_INSENSITIVE);

            // 对s进行匹配,匹配的规则为p表达式
            Matcher m = p.matcher(s);

            while (m.find()) {
                //当匹配到了内容之后，就得到了这段内容的开始的索引位置和结束的索引位置
                int start = m.start();
                int end = m.end();
                //从start到end这段内容设置成你想要的样式即可
                s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String str) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的文本clip对象
        ClipData clipData = ClipData.newPlainText("Label", str);
        // 把clip对象放在剪贴板中
        clip.setPrimaryClip(clipData);
        ToastUtils.toastShortCenter(context, "内容已复制到剪切板");
    }

    /**
     * Lookbehind and lookahead keep the brackets out of each match, so a match is the text after a
     * '>' up to the next '<'. groupCount is 0, so each match is added once, and "<p>ab</p>"
     * returns "[ab]".
     */
    public static String cutPattern(String content) {
        Pattern pattern = Pattern.compile("(?<=\\>).*?(?=\\<)");
        Matcher matcher = pattern.matcher(content);

        StringBuilder builder = new StringBuilder();
        List<String> strings = new ArrayList<>();
        while (matcher.find()) {
            builder.append(matcher.group());
            for (int i = 0; i <= matcher.groupCount(); i++) {
                strings.add(matcher.group(i));
            }
        }
        return strings.toString();
    }

    /**
     * rgex needs a capturing group, or group(1) throws IndexOutOfBoundsException. No match gives
     * an empty list.
     */
    public static List<String> getSubUtil(String soap, String rgex) {
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            int i = 1;
            list.add(m.group(i));
        }
        return list;
    }

    /**
     * 返回单个字符串，若匹配到多个的话就返回第一个，方法与getSubUtil一样
     */
    public static String getSubUtilSimple(String soap, String rgex) {
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        // Returns on the first find, so later matches are never scanned.
        while (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * 需要改变大小的特殊字体region
     *
     * @param content 需要改变的内容
     * @param start   开始位置
     * @param end     结束位置
     * @param change  倍数（相对于原字体大小）
     */
    public static SpannableString changeTextSize(String content, int start, int end, float change) {
        SpannableString span = new SpannableString(content);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(change);
        // Text later inserted at start takes the span, but text inserted at end does not. start
        // and end must lie within content. A change of 1.5f draws the range at 150% size.
        span.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }
}
