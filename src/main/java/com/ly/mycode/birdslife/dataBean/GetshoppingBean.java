/*
 * Holds a result code and a nested ResultObjectBean with three goods lists, each typed with a bean
 * nested in MainPlateBean.ResultObjectBean. newGoodslist and activitylist share the
 * ActivitylistBean element type while downGoodslist uses LtlistBean, so items from the first two
 * can be handled by the same code.
 */
package com.ly.mycode.birdslife.dataBean;

import java.util.List;

public class GetshoppingBean {

    private String resultCode;
    private ResultObjectBean resultObject;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean {
        /**
         * Each of the three lists stays null until set, so callers iterating them must check for
         * null.
         */
        private List<MainPlateBean.ResultObjectBean.ActivitylistBean> newGoodslist;
        /**
         * A different element type from its siblings, so code written for the other two lists does
         * not accept these items without conversion.
         */
        private List<MainPlateBean.ResultObjectBean.LtlistBean> downGoodslist;
        private List<MainPlateBean.ResultObjectBean.ActivitylistBean> activitylist;

        public List<MainPlateBean.ResultObjectBean.ActivitylistBean> getNewGoodslist() {
            return newGoodslist;
        }

        public void setNewGoodslist(List<MainPlateBean.ResultObjectBean.ActivitylistBean> newGoodslist) {
            this.newGoodslist = newGoodslist;
        }

        public List<MainPlateBean.ResultObjectBean.LtlistBean> getDownGoodslist() {
            return downGoodslist;
        }

        public void setDownGoodslist(List<MainPlateBean.ResultObjectBean.LtlistBean> downGoodslist) {
            this.downGoodslist = downGoodslist;
        }

        public List<MainPlateBean.ResultObjectBean.ActivitylistBean> getActivitylist() {
            return activitylist;
        }

        public void setActivitylist(List<MainPlateBean.ResultObjectBean.ActivitylistBean> activitylist) {
            this.activitylist = activitylist;
        }

    }

}
