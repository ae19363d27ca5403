package com.evbetor.FlashPet.utils;

public class JsonUtils {

    /**
     * 格式化
     */
    public static String formatJson(String s_json) {
        StringBuilder result = new StringBuilder();
        // A null or empty input gives an empty string.
        if (s_json == null || "".equals(s_json)) return "";
        int level = 0;
        char previousLetter = 0; // 上一个字母
        // A comma that comes right after this backslash gets no line break.
        char ignoreIndent = '\\';// 需要忽略缩进的字母
        for (int index = 0; index < s_json.length(); index++) {
            char letter = s_json.charAt(index);
            switch (letter) {
                // Example: {"a":1,"b":2} becomes a { line, then a tab and "a":1, on the next line,
                // then a tab and "b":2, then } on a line of its own.
                case '{':
                    result.append(letter);
                    result.append('\n');
                    level++;
                    addIndentBlank(result, level);
                    break;
                case '}':
                    result.append('\n');
                    // The level drops before the indent so the closing brace lines up with the
                    // line that opened it; unbalanced input can push it below zero, and then no
                    // tabs are added.
                    level--;
                    addIndentBlank(result, level);
                    result.append(letter);

                    break;
                case ',':
                    result.append(letter);
                    if (previousLetter != ignoreIndent) {
                        result.append('\n');
                        addIndentBlank(result, level);
                    }
                    break;
                // Square brackets have no case of their own and pass through unchanged, like every
                // other character.
                default:
                    result.append(letter);
            }

            previousLetter = letter;
        }
        return result.toString();
    }

    /**
     * 添加缩进
     */
    private static void addIndentBlank(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
    }

    /**
     * 解码json文本中的unicode转义字符
     */
    public static String decodeUnicode(final String json) {
        StringBuffer sb = new StringBuffer();
        // A null json throws NullPointerException here.
        int length = json.length();
        int i = 0;
        while (i < length) {
            // 先获取一个字符
            char tmp = json.charAt(i++);
            if (tmp == '\\') {
                // 再获取一个字符
                tmp = json.charAt(i++);

                if (tmp == 'u') {
                    // 之后的4个字符
                    int code = 0;
                    for (int j = 0; j < 4; j++) {
                        tmp = json.charAt(i++);
                        switch (tmp) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                code = (code << 4) + (tmp - '0');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                code = (code << 4) + 10 + (tmp - 'a');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                code = (code << 4) + 10 + (tmp - 'A');
                                break;
                            default:
                                // Any character that is not a hex digit in either case stops
                                // decoding with this exception.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }

                    }
                    // Each escape yields one UTF-16 unit, so a character outside the basic plane
                    // needs two consecutive escapes.
                    sb.append((char) code);
                } else {
                    // Escapes other than t, r, n and f, such as \" or \\, output the character
                    // after the backslash.
                    if (tmp == 't') {
                        tmp = '\t';
                    } else if (tmp == 'r') {
                        tmp = '\r';
                    } else if (tmp == 'n') {
                        tmp = '\n';
                    } else if (tmp == 'f') {
                        tmp = '\f';
                    }
                    sb.append(tmp);
                }
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }
}
