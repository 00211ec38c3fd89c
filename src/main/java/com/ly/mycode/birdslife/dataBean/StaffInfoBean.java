/*
 * Holds one staff record as seven strings: the record's own id, plus an id and a name for each of
 * the linked member, department and front role. Accessors read and write the fields directly with
 * no checks.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;

/**
 * 店员.
 */
public class StaffInfoBean implements Serializable {

    private String id;
    /**
     * Each id is paired with a name in the next field. The two are set separately, so nothing here
     * keeps them in step.
     */
    private String memberId;
    private String memberName;
    private String departmentId;
    private String departmentName;
    private String frontRoleId;
    private String frontRoleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getFrontRoleId() {
        return frontRoleId;
    }

    public void setFrontRoleId(String frontRoleId) {
        this.frontRoleId = frontRoleId;
    }

    public String getFrontRoleName() {
        return frontRoleName;
    }

    public void setFrontRoleName(String frontRoleName) {
        this.frontRoleName = frontRoleName;
    }

}
