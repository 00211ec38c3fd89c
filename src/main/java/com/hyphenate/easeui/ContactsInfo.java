/*
 * Holds a single static string that any code can read or replace.
 */
package com.hyphenate.easeui;

public class ContactsInfo {
    public static String currentHeadImg = "";
}
