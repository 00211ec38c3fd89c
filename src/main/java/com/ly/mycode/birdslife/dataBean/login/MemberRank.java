/*
 * Describes one membership rank as a single record shared by Gson and the xUtils database. Each
 * field carries both a column mapping in the memberrank table and a JSON key of the same name, so
 * an object parsed from a response can be saved or loaded without conversion.
 */
package com.ly.mycode.birdslife.dataBean.login;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "memberrank")

public class MemberRank {
    /**
     * The id comes from the JSON and is the table's primary key. autoGen is off, so the database
     * does not assign it, and a record needs its id set before it has a key.
     */
    @Column(autoGen=false,isId=true,name = "id")
    @SerializedName("id")
    private String id;

    @Column(name = "degreeMark")
    @SerializedName("degreeMark")
    private int degreeMark;
    @Column(name = "amount")
    @SerializedName("amount")
    private String amount;
    @Column(name = "isSpecial")
    @SerializedName("isSpecial")
    private boolean isSpecial;
    @Column(name = "name")
    @SerializedName("name")
    private String name;
    @Column(name = "scale")
    @SerializedName("scale")
    private double scale;

    public int getDegreeMark() {
        return degreeMark;
    }

    public void setDegreeMark(int degreeMark) {
        this.degreeMark = degreeMark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
