/*
 * Response type for grouped account records. It extends ResponseMoudle and adds a resultObject
 * list, where each ResultObjectBean is one group with an id, a name and a list of
 * MemberLifePaymentRecordsBean. Each record names a project and an item by id and name, plus an
 * account and a customer name. Grouping comes only from the nesting: a record does not hold its
 * groupId, so moving one to another group means removing it from one list and adding it to the
 * other.
 */
package com.ly.mycode.birdslife.dataBean;

import com.ly.mycode.birdslife.network.ResponseMoudle;

import java.io.Serializable;
import java.util.List;

/**
 * 生活缴费户号.
 */
public class MemLifeListBean extends ResponseMoudle implements Serializable {

    /**
     * A list here, where MainPlateBean holds a single object. It is null when unset and empty when
     * set to an empty list, so an empty result needs a check for both.
     */
    private List<ResultObjectBean> resultObject;

    public List<ResultObjectBean> getResultObject() {
        return resultObject;
    }

    public void setResultObject(List<ResultObjectBean> resultObject) {
        this.resultObject = resultObject;
    }

    public static class ResultObjectBean implements Serializable {

        private String groupId;
        private String groupName;
        /**
         * Starts null, so a group with no records can return null instead of an empty list.
         */
        private List<MemberLifePaymentRecordsBean> memberLifePaymentRecords;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<MemberLifePaymentRecordsBean> getMemberLifePaymentRecords() {
            return memberLifePaymentRecords;
        }

        public void setMemberLifePaymentRecords(List<MemberLifePaymentRecordsBean> memberLifePaymentRecords) {
            this.memberLifePaymentRecords = memberLifePaymentRecords;
        }

        public static class MemberLifePaymentRecordsBean implements Serializable {

            private String id;
            /**
             * projectId and projectName are separate fields, and nothing keeps them consistent, so
             * updating one leaves the other unchanged; the same holds for itemId and itemName.
             */
            private String projectId;
            private String projectName;
            private String itemId;
            private String itemName;
            private String account;
            private String customerName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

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

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

        }
    }
}
