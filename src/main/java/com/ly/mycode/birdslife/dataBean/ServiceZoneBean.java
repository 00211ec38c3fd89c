package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 站点里的店铺 / 服务专区: 字段同 ShopGoodsResponBean.ShopGoodsBean (name, shopId, url).
 */
public class ServiceZoneBean extends ShopGoodsResponBean.ShopGoodsBean implements Serializable {

}
