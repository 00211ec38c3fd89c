/*
 * Holds one stock entry: its id, the product it belongs to, a name, an int stock count, an
 * allocated stock kept as a string, and a list of specification value strings.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 库存 (货品).
 */
public class StockBean implements Serializable {

    private String id;
    private String productId;
    private String name;
    /**
     * stock is an int and reads 0 when unset, while allocatedStock is a string and stays null, so
     * the two need different checks.
     */
    private int stock;
    private String allocatedStock;
    /**
     * Returned as stored; null until set.
     */
    private List<String> specificationValues;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getAllocatedStock() {
        return allocatedStock;
    }

    public void setAllocatedStock(String allocatedStock) {
        this.allocatedStock = allocatedStock;
    }

    public List<String> getSpecificationValues() {
        return specificationValues;
    }

    public void setSpecificationValues(List<String> specificationValues) {
        this.specificationValues = specificationValues;
    }

}
