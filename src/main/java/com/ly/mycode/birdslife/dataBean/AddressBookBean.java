/*
 * One row of the contacts, new-friends or group-chat list, with a name, a sort key and display
 * fields. firstLetterOf works out the bucket letter from the first character, and uses gbCode to
 * get GB2312 codes for Chinese characters. compareTo orders rows first by the rank of that letter
 * and then by pinyin.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 通讯录 / 新的站友 / 群聊列表的一项. 按首字母排序: "@" 开头的固定项在最前, 其次 A-Z, 其它 ("#") 在最后.
 */
public class AddressBookBean implements Serializable, Comparable<AddressBookBean> {

    /** 各拼音首字母在 GB2312 一级汉字 (按拼音排列) 中的第一个字. */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * Has the same length as LETTERS (23 characters) and is paired with it by index. The backward
     * scan in firstLetterOf needs these entries in ascending GB2312 code order.
     */
    private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    /**
     * Codes above this bound fall outside the range covered by FIRST_CHARS, so they map to "#".
     */
    private static final int GB2312_LEVEL1_END = 0xD7F9;

    private String name;
    private String pinyin;
    private String sortLetters;  // 单个字符: "@", "A"-"Z" 或 "#"
    private String picUrl;
    private int resId;
    private String msgText;
    private String actionName;
    private String requestState;

    public AddressBookBean() {
    }

    public AddressBookBean(String name) {
        this.name = name;
        this.pinyin = name;
        // pinyin is set to the name itself, so rows in the same letter bucket are ordered by the
        // raw name string.
        this.sortLetters = firstLetterOf(name);
    }

    /**
     * Stores the three values as given without calling firstLetterOf, so the caller must supply a
     * sortLetters that rank understands.
     */
    public void setBookInfo(String name, String pinyin, String sortLetters) {
        this.name = name;
        this.pinyin = pinyin;
        this.sortLetters = sortLetters;
    }

    /** 名字的首字母: 英文字母取其大写, 一级汉字按 GB2312 区位判断拼音首字母, 其它返回 "#". */
    public static String firstLetterOf(String text) {
        if (text == null || text.length() == 0) {
            return "#";
        }
        char c = text.charAt(0);
        // Lowercase ASCII is shifted to uppercase: 'b' gives 98 - 97 + 65 = 66, which is 'B'.
        if (c >= 'a' && c <= 'z') {
            return String.valueOf((char) (c - 'a' + 'A'));
        }
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        // Characters that GB2312 encodes in one byte, such as '5', or that it cannot encode come
        // back as -1. That is below the lower bound, so they yield "#".
        int code = gbCode(c);
        if (code < gbCode(FIRST_CHARS.charAt(0)) || code > GB2312_LEVEL1_END) {
            return "#";
        }
        // Scanning from the last entry down returns the first anchor whose code is not above the
        // character's code, which is the letter whose range contains it.
        for (int i = FIRST_CHARS.length() - 1; i >= 0; i--) {
            if (code >= gbCode(FIRST_CHARS.charAt(i))) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }

    private static int gbCode(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length < 2) {
                return -1;
            }
            // Joins the two GB2312 bytes into one int. Masking with 0xff stops Java's signed bytes
            // from turning negative.
            return (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        } catch (RuntimeException e) {
            // An encoding failure becomes -1 instead of being thrown to the caller.
            return -1;
        }
    }

    /**
     * "@" is 64 and "A" to "Z" are 65 to 90, so those keep their char values. "#" would be 35 and
     * sort ahead of them, so "#", null and empty all get 1000 and land last.
     */
    private static int rank(String letter) {
        if (letter == null || letter.length() == 0 || "#".equals(letter)) {
            return 1000;
        }
        return letter.charAt(0);
    }

    @Override
    public int compareTo(AddressBookBean other) {
        // Ranks stay between 0 and 65535, so this subtraction cannot overflow an int.
        int diff = rank(sortLetters) - rank(other.sortLetters);
        if (diff != 0) {
            return diff;
        }
        // A null pinyin counts as an empty string, so that row sorts ahead of others with the same
        // letter.
        String a = pinyin == null ? "" : pinyin;
        String b = other.pinyin == null ? "" : other.pinyin;
        return a.compareTo(b);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getRequestState() {
        return requestState;
    }

    public void setRequestState(String requestState) {
        this.requestState = requestState;
    }
}
