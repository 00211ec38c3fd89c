/*
 * Wraps the response that lists payment institutions. The data sits four levels deep: resultObject
 * holds admin_item_response, which holds items, which holds the list item of ItemBean entries,
 * each an id and a name. Each of the three wrapping nested types has a single field, and any level
 * may be null until set.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费机构.
 */
public class SelectMechaismBean extends ResponseMoudle implements Serializable {

    /**
     * A caller reaches the entries through
     * getResultObject().getAdmin_item_response().getItems().getItem(). Any step can return null,
     * so each needs a check before the next call, or a NullPointerException follows.
     */
    private ResultObjectBean resultObject;

    public ResultObjectBean getResultObject() {
        return resultObject;
    }

    public void setResultObject(ResultObjectBean resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        /**
         * The field and accessors keep the underscore form, so JavaBeans naming exposes the
         * property as admin_item_response, and renaming either changes the name that name-based
         * mapping sees.
         */
        private AdminItemResponseBean admin_item_response;

        public AdminItemResponseBean getAdmin_item_response() {
            return admin_item_response;
        }

        public void setAdmin_item_response(AdminItemResponseBean admin_item_response) {
            this.admin_item_response = admin_item_response;
        }

        public static class AdminItemResponseBean implements Serializable {

            private ItemsBean items;

            public ItemsBean getItems() {
                return items;
            }

            public void setItems(ItemsBean items) {
                this.items = items;
            }

            public static class ItemsBean implements Serializable {

                private List<ItemBean> item;

                public List<ItemBean> getItem() {
                    return item;
                }

                public void setItem(List<ItemBean> item) {
                    this.item = item;
                }

                public static class ItemBean implements Serializable {

                    /**
                     * itemId and itemName are plain Strings, and nothing here keeps a list free of
                     * duplicate ids.
                     */
                    private String itemId;
                    private String itemName;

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

                }
            }
        }
    }
}
