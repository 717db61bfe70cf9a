/*
 * Models a three-level place tree. The root keeps a list of named top entries, each top entry
 * keeps a list of entries with an int id and a name, and each of those keeps a list of leaf
 * entries with an int id and a name. Every level is a plain holder, and the nested classes are
 * static, so each can be built on its own without an outer instance.
 */
package com.app.model.response;

import java.util.List;

/**
 * Province / city / district tree read by Gson from the bundled city JSON.
 */
public class CityBean {
    /**
     * Null until set. An empty tree is an empty list only if one is supplied.
     */
    private List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * Top level of the tree: it has a name and a child list but, unlike the two lower levels, no
     * id.
     */
    public static class ArrayBean {
        private String name;
        private List<CityListBean> cityList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityListBean> cityList) {
            this.cityList = cityList;
        }

        /**
         * Middle level. Its int id defaults to 0 when never set, so 0 cannot be told apart from a
         * missing id.
         */
        public static class CityListBean {
            private int id;
            private String name;
            private List<AreaListBean> areaList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            public void setAreaList(List<AreaListBean> areaList) {
                this.areaList = areaList;
            }

            /**
             * Leaf level with only an id and a name; it has no child list.
             */
            public static class AreaListBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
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
    }
}
