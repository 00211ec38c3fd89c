/*
 * Serializable pairing of a GoodsTypeBean with a reserve date string, plus a flag recording
 * whether product details come with it.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

 public  class ReserveProductBean implements Serializable {

        private GoodsTypeBean productInfo;
        private String reserveDate;
        private boolean isHavePDInfo;      //是否带有产品信息


        public GoodsTypeBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(GoodsTypeBean productInfo) {
            this.productInfo = productInfo;
        }

        public String getReserveDate() {
            return reserveDate;
        }

        public void setReserveDate(String reserveDate) {
            this.reserveDate = reserveDate;
        }

     /**
      * The setter drops the "is" prefix, so the bean property is havePDInfo while the field itself
      * is named isHavePDInfo.
      */
     public boolean isHavePDInfo() {
         return isHavePDInfo;
     }

     public void setHavePDInfo(boolean havePDInfo) {
         isHavePDInfo = havePDInfo;
     }
 }
