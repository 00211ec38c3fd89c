/*
 * Declares a public class with no fields or methods, so its instances carry no data.
 */
package com.ly.mycode.birdslife.dataBean;

public class WaterCoalItemListBean {
}
