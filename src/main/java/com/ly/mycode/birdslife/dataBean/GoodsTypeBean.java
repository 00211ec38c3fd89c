/*
 * Describes one goods item together with its option groups and the sellable variants built from
 * them. The outer class holds the item's own fields, a list of SpecificationItemsBean (each a
 * named group of EntriesBean choices) and a list of ProductsBean (each a priced, stocked variant
 * with the SpecificationValuesBean values it uses and an optional PresentBean of gift and discount
 * terms). Every nested level implements Serializable, so the whole graph can go through Java
 * serialization. The class holds no logic that matches entries to a product's specificationValues;
 * that matching happens outside it.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情: 规格项与各规格的货品.
 */
public class GoodsTypeBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private String unit;
    /**
     * Unset it stays 0, which is not the 1 marked above.
     */
    private int presellFlag;  // 1 = 预售
    /**
     * Both lists start null, and the setters store the given reference without copying it, so a
     * list passed in stays shared and later changes to it show through the getter.
     */
    private List<SpecificationItemsBean> specificationItems;
    private List<ProductsBean> products;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPresellFlag() {
        return presellFlag;
    }

    public void setPresellFlag(int presellFlag) {
        this.presellFlag = presellFlag;
    }

    public List<SpecificationItemsBean> getSpecificationItems() {
        return specificationItems;
    }

    public void setSpecificationItems(List<SpecificationItemsBean> specificationItems) {
        this.specificationItems = specificationItems;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * One sellable variant. price and presellPrice are separate fields, and nothing here chooses
     * between them, so code that treats presellFlag as set has to read presellPrice itself.
     */
    public static class ProductsBean implements Serializable {

        private String id;
        private double price;
        private double presellPrice;
        /**
         * A plain int with no lower bound enforced, so zero or a negative count is stored like any
         * other value.
         */
        private int stock;
        /**
         * Unset it stays false, and nothing here ensures that exactly one product in the list
         * carries true, so a list can have none or several.
         */
        private boolean isDefault;
        /**
         * Null when no gift or discount terms were set, so it needs a check before anything is
         * read through it.
         */
        private PresentBean present;
        /**
         * Ids here are long while EntriesBean ids are int, so comparing the two widens the int; a
         * value of 3000000000 here, outside int range, can never equal any entry id.
         */
        private List<SpecificationValuesBean> specificationValues;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPresellPrice() {
            return presellPrice;
        }

        public void setPresellPrice(double presellPrice) {
            this.presellPrice = presellPrice;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public PresentBean getPresent() {
            return present;
        }

        public void setPresent(PresentBean present) {
            this.present = present;
        }

        public List<SpecificationValuesBean> getSpecificationValues() {
            return specificationValues;
        }

        public void setSpecificationValues(List<SpecificationValuesBean> specificationValues) {
            this.specificationValues = specificationValues;
        }

        /**
         * Gift and discount terms. Every threshold and discount figure is held as text, so using
         * one as a number needs a parse, which fails on null or non-numeric input.
         */
        public static class PresentBean implements Serializable {

            private String presentType;
            private String discountType;
            private String minimumPrice;
            private String minimumQuantity;
            private String discountPrice;
            private String discountPercent;
            /**
             * Declared as ArrayList rather than List, so the setter accepts only ArrayList
             * instances.
             */
            private ArrayList<PresentsBean> presents;

            public String getPresentType() {
                return presentType;
            }

            public void setPresentType(String presentType) {
                this.presentType = presentType;
            }

            public String getDiscountType() {
                return discountType;
            }

            public void setDiscountType(String discountType) {
                this.discountType = discountType;
            }

            public String getMinimumPrice() {
                return minimumPrice;
            }

            public void setMinimumPrice(String minimumPrice) {
                this.minimumPrice = minimumPrice;
            }

            public String getMinimumQuantity() {
                return minimumQuantity;
            }

            public void setMinimumQuantity(String minimumQuantity) {
                this.minimumQuantity = minimumQuantity;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getDiscountPercent() {
                return discountPercent;
            }

            public void setDiscountPercent(String discountPercent) {
                this.discountPercent = discountPercent;
            }

            public ArrayList<PresentsBean> getPresents() {
                return presents;
            }

            public void setPresents(ArrayList<PresentsBean> presents) {
                this.presents = presents;
            }

            /**
             * One gift line, pairing a name and an image reference with a count.
             */
            public static class PresentsBean implements Serializable {

                private String good;  // 赠品名称
                private String image;
                private int num;

                public String getGood() {
                    return good;
                }

                public void setGood(String good) {
                    this.good = good;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

            }
        }

        /**
         * One value chosen for a product, pairing a long id with its text.
         */
        public static class SpecificationValuesBean implements Serializable {

            private long id;
            private String value;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }
    }

    /**
     * One named option group whose entries list the available choices.
     */
    public static class SpecificationItemsBean implements Serializable {

        private String name;
        private List<EntriesBean> entries;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<EntriesBean> getEntries() {
            return entries;
        }

        public void setEntries(List<EntriesBean> entries) {
            this.entries = entries;
        }

        /**
         * One choice within a group. isSelected is kept per entry, and nothing here clears the
         * other entries in the same group when one is set, so allowing only one choice per group
         * is up to the code that flips it.
         */
        public static class EntriesBean implements Serializable {

            private int id;
            private String value;
            private boolean isSelected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

        }
    }
}
