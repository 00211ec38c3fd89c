/*
 * Holds permission groups for three clients, with one list each for app, wx and pc. A
 * RolesTypeBean is a named group with its own authorities and child groups. A ChildrenBean is a
 * named group with authorities only, so the tree stops after two levels.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 全部权限, 按终端分组.
 */
public class ALLRolesBean implements Serializable {

    private List<RolesTypeBean> app;
    private List<RolesTypeBean> wx;
    private List<RolesTypeBean> pc;

    public List<RolesTypeBean> getApp() {
        return app;
    }

    public void setApp(List<RolesTypeBean> app) {
        this.app = app;
    }

    public List<RolesTypeBean> getWx() {
        return wx;
    }

    public void setWx(List<RolesTypeBean> wx) {
        this.wx = wx;
    }

    public List<RolesTypeBean> getPc() {
        return pc;
    }

    public void setPc(List<RolesTypeBean> pc) {
        this.pc = pc;
    }

    public static class RolesTypeBean implements Serializable {

        private String name;
        /**
         * Authorities attached directly to this group, kept apart from those inside its children.
         */
        private List<AuthoritiesBean> authorities;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AuthoritiesBean> getAuthorities() {
            return authorities;
        }

        public void setAuthorities(List<AuthoritiesBean> authorities) {
            this.authorities = authorities;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

    }

    /**
     * Declared beside RolesTypeBean rather than inside it, and used through
     * RolesTypeBean.children. It has no children field of its own, so nesting ends here.
     */
    public static class ChildrenBean implements Serializable {

        private String name;
        private List<AuthoritiesBean> authorities;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AuthoritiesBean> getAuthorities() {
            return authorities;
        }

        public void setAuthorities(List<AuthoritiesBean> authorities) {
            this.authorities = authorities;
        }

    }
}
