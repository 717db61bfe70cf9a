/*
 * Wraps a list of ArrayBean entries, each carrying only a name string.
 */
package com.app.model.response;

import java.util.List;

public class ProvinceBean {
    private List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * Static nested, so an instance needs no enclosing ProvinceBean.
     */
    public static class ArrayBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
