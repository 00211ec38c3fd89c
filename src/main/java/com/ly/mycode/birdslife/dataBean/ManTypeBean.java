/*
 * Holds a two-level category: each ManTypeBean has a type code, a name and a cat list of
 * ManSubTypeBean id-and-name pairs. The list starts null, and the setter keeps the reference it is
 * given.
 */
package com.ly.mycode.birdslife.dataBean;

import java.io.Serializable;
import java.util.List;

public class ManTypeBean implements Serializable {

    private String type;
    private String name;
    private List<ManSubTypeBean> cat;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ManSubTypeBean> getCat() {
        return cat;
    }

    public void setCat(List<ManSubTypeBean> cat) {
        this.cat = cat;
    }

    /**
     * Sub-entries carry only an id and a name, with no link back to their parent type.
     */
    public static class ManSubTypeBean implements Serializable {

        private String id;
        private String name;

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

    }
}
