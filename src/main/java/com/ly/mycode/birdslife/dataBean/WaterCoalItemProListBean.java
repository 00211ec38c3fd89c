/*
 * Wraps a response whose resultObject is a chain of single objects ending in a list.
 * ResultObjectBean holds item_props_list_response, which holds itemProps, which holds the itemProp
 * list, and each entry has a type, vid and vname string. A caller reaches the entries through
 * getResultObject, getItem_props_list_response, getItemProps and getItemProp, in that order.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 水电煤缴费项目属性.
 */
public class WaterCoalItemProListBean extends ResponseMoudle implements Serializable {

    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * The field name keeps its underscores as is. Any link in the chain can be null, so each
         * getter's result must be checked before the next call.
         */
        private ItemPropsListResponseBean item_props_list_response;

        public ItemPropsListResponseBean getItem_props_list_response() {
            return item_props_list_response;
        }

        public void setItem_props_list_response(ItemPropsListResponseBean item_props_list_response) {
            this.item_props_list_response = item_props_list_response;
        }

        public static class ItemPropsListResponseBean implements Serializable {

            private ItemPropsBean itemProps;

            public ItemPropsBean getItemProps() {
                return itemProps;
            }

            public void setItemProps(ItemPropsBean itemProps) {
                this.itemProps = itemProps;
            }

            public static class ItemPropsBean implements Serializable {

                /**
                 * Only this innermost level is a list; every level above it holds one object.
                 */
                private List<ItemPropBean> itemProp;

                public List<ItemPropBean> getItemProp() {
                    return itemProp;
                }

                public void setItemProp(List<ItemPropBean> itemProp) {
                    this.itemProp = itemProp;
                }

                public static class ItemPropBean implements Serializable {

                    /**
                     * Each entry pairs vid and vname with a type string, and none of them is
                     * checked.
                     */
                    private String type;
                    private String vid;
                    private String vname;

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getVid() {
                        return vid;
                    }

                    public void setVid(String vid) {
                        this.vid = vid;
                    }

                    public String getVname() {
                        return vname;
                    }

                    public void setVname(String vname) {
                        this.vname = vname;
                    }

                }
            }
        }
    }
}
