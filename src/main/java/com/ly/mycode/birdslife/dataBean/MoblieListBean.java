/*
 * Models a four-level nested result: a result code and a ResultObjectBean whose
 * mobile_flow_items_list2_response holds an ItemsBean, which in turn holds a list of ItemBean
 * records. Reaching the records takes
 * getResultObject().getMobile_flow_items_list2_response().getItems().getItem(), and every link is
 * null until set, so each step needs a null check. None of these classes implements Serializable
 * and none holds logic.
 */
package com.ly.mycode.birdslife.dataBean;

import java.util.List;

public class MoblieListBean {

    private String resultCode;
    /**
     * Null until set; the nested response and its items are reachable only through it.
     */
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

    /**
     * Static nested classes, so each level can be created on its own without an outer instance.
     */
    public static class ResultObjectBean {

        /**
         * The field and its accessors keep the underscore form, so renaming the field also renames
         * getMobile_flow_items_list2_response and setMobile_flow_items_list2_response for every
         * caller.
         */
        private MobileFlowItemsList2ResponseBean mobile_flow_items_list2_response;

        public MobileFlowItemsList2ResponseBean getMobile_flow_items_list2_response() {
            return mobile_flow_items_list2_response;
        }

        public void setMobile_flow_items_list2_response(MobileFlowItemsList2ResponseBean mobile_flow_items_list2_response) {
            this.mobile_flow_items_list2_response = mobile_flow_items_list2_response;
        }

        /**
         * Holds only the ItemsBean wrapper, adding one level between the response and the list.
         */
        public static class MobileFlowItemsList2ResponseBean {

            private ItemsBean items;

            public ItemsBean getItems() {
                return items;
            }

            public void setItems(ItemsBean items) {
                this.items = items;
            }

            /**
             * Because the list sits inside its own object, an empty result can appear as a null
             * ItemsBean, a null list or an empty list, and code reading it should handle each of
             * the three.
             */
            public static class ItemsBean {
                /**
                 * Typed List rather than ArrayList, so any List implementation can be set.
                 */
                private List<ItemBean> item;

                public List<ItemBean> getItem() {
                    return item;
                }

                public void setItem(List<ItemBean> item) {
                    this.item = item;
                }

                /**
                 * One product record; nearly every field is a String, including prices and stock,
                 * and four fields are typed Object.
                 */
                public static class ItemBean {

                    /**
                     * Identifier fields are kept as text; this class compares or parses none of
                     * them.
                     */
                    private String itemId;
                    private String itemName;
                    private String itemClassId;
                    private String productCateId;
                    /**
                     * Price text is stored as given, so arithmetic needs parsing first:
                     * Double.parseDouble throws NullPointerException on null and
                     * NumberFormatException on non-numeric text.
                     */
                    private String facePriceValue;
                    private String faceName;
                    private String numberChoice;
                    private String advicePrice;
                    private String inPrice;
                    /**
                     * Typed Object, so any value can be stored; readers need an instanceof check
                     * before casting, or a ClassCastException follows.
                     */
                    private Object supplyRemark;
                    /**
                     * Stock is text, not a count, so comparing it to zero requires parsing it
                     * first.
                     */
                    private String stock;
                    /**
                     * tplId and rechargeTplid are separate Strings with no link between them in
                     * this class.
                     */
                    private String tplId;
                    private String rechargeTplid;
                    private String supUserId;
                    /**
                     * The flag is kept as a String; its allowed values are not checked here.
                     */
                    private String reverseFlag;
                    private String supplyType;
                    /**
                     * The Opt strings sit beside the Object-typed inPriceExpression and
                     * advicePriceExpression; this class neither ties them together nor evaluates
                     * either.
                     */
                    private String inPriceOpt;
                    private Object inPriceExpression;
                    private String advicePriceOpt;
                    private Object advicePriceExpression;
                    /**
                     * Also typed Object, with the same casting caveat as supplyRemark.
                     */
                    private Object gameAreaList;
                    private String brand;

                    public String getItemId() {
                        return itemId;
                    }

                    public void setItemId(String itemId) {
                        this.itemId = itemId;
                    }

                    public String getItemName() {
                        return itemName;
                    }

                    public void setItemName(String itemName) {
                        this.itemName = itemName;
                    }

                    public String getItemClassId() {
                        return itemClassId;
                    }

                    public void setItemClassId(String itemClassId) {
                        this.itemClassId = itemClassId;
                    }

                    public String getProductCateId() {
                        return productCateId;
                    }

                    public void setProductCateId(String productCateId) {
                        this.productCateId = productCateId;
                    }

                    public String getFacePriceValue() {
                        return facePriceValue;
                    }

                    public void setFacePriceValue(String facePriceValue) {
                        this.facePriceValue = facePriceValue;
                    }

                    public String getFaceName() {
                        return faceName;
                    }

                    public void setFaceName(String faceName) {
                        this.faceName = faceName;
                    }

                    public String getNumberChoice() {
                        return numberChoice;
                    }

                    public void setNumberChoice(String numberChoice) {
                        this.numberChoice = numberChoice;
                    }

                    public String getAdvicePrice() {
                        return advicePrice;
                    }

                    public void setAdvicePrice(String advicePrice) {
                        this.advicePrice = advicePrice;
                    }

                    public String getInPrice() {
                        return inPrice;
                    }

                    public void setInPrice(String inPrice) {
                        this.inPrice = inPrice;
                    }

                    /**
                     * Returns the stored reference itself, so a mutable object changed through it
                     * changes this record as well.
                     */
                    public Object getSupplyRemark() {
                        return supplyRemark;
                    }

                    public void setSupplyRemark(Object supplyRemark) {
                        this.supplyRemark = supplyRemark;
                    }

                    public String getStock() {
                        return stock;
                    }

                    public void setStock(String stock) {
                        this.stock = stock;
                    }

                    public String getTplId() {
                        return tplId;
                    }

                    public void setTplId(String tplId) {
                        this.tplId = tplId;
                    }

                    public String getRechargeTplid() {
                        return rechargeTplid;
                    }

                    public void setRechargeTplid(String rechargeTplid) {
                        this.rechargeTplid = rechargeTplid;
                    }

                    public String getSupUserId() {
                        return supUserId;
                    }

                    public void setSupUserId(String supUserId) {
                        this.supUserId = supUserId;
                    }

                    public String getReverseFlag() {
                        return reverseFlag;
                    }

                    public void setReverseFlag(String reverseFlag) {
                        this.reverseFlag = reverseFlag;
                    }

                    public String getSupplyType() {
                        return supplyType;
                    }

                    public void setSupplyType(String supplyType) {
                        this.supplyType = supplyType;
                    }

                    public String getInPriceOpt() {
                        return inPriceOpt;
                    }

                    public void setInPriceOpt(String inPriceOpt) {
                        this.inPriceOpt = inPriceOpt;
                    }

                    public Object getInPriceExpression() {
                        return inPriceExpression;
                    }

                    public void setInPriceExpression(Object inPriceExpression) {
                        this.inPriceExpression = inPriceExpression;
                    }

                    public String getAdvicePriceOpt() {
                        return advicePriceOpt;
                    }

                    public void setAdvicePriceOpt(String advicePriceOpt) {
                        this.advicePriceOpt = advicePriceOpt;
                    }

                    public Object getAdvicePriceExpression() {
                        return advicePriceExpression;
                    }

                    public void setAdvicePriceExpression(Object advicePriceExpression) {
                        this.advicePriceExpression = advicePriceExpression;
                    }

                    public Object getGameAreaList() {
                        return gameAreaList;
                    }

                    /**
                     * Stores the reference it receives, so the caller and this record share that
                     * object afterwards.
                     */
                    public void setGameAreaList(Object gameAreaList) {
                        this.gameAreaList = gameAreaList;
                    }

                    public String getBrand() {
                        return brand;
                    }

                    public void setBrand(String brand) {
                        this.brand = brand;
                    }
                }
            }
        }
    }
}
