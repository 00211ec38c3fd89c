/*
 * Holds a refund reason as entered: its type, a text instruction and a list of picture entries,
 * each kept in a plain field with accessors.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundReasonBean implements Serializable {

    /**
     * The type is a free String, and setRefundsReasonType accepts any value, null included.
     */
    private String refundsReasonType;  // personal / seller
    private String instruction;
    /**
     * picInstruction is null until set, not an empty list, so code that iterates over it must
     * check for null first.
     */
    private ArrayList<String> picInstruction;

    public String getRefundsReasonType() {
        return refundsReasonType;
    }

    public void setRefundsReasonType(String refundsReasonType) {
        this.refundsReasonType = refundsReasonType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public ArrayList<String> getPicInstruction() {
        return picInstruction;
    }

    public void setPicInstruction(ArrayList<String> picInstruction) {
        this.picInstruction = picInstruction;
    }

}
