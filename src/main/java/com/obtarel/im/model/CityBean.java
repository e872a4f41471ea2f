/*
 * Models a three-level place tree: data holds a list of ListBean, each ListBean a cityList of
 * CityListBean, and each of those an areaList of AreaListBean, every level with its own code and
 * name. To reach one area, a caller walks
 * getData().getList().get(i).getCityList().get(j).getAreaList().get(k); any level left unset is
 * null, so each step needs a check. The nested classes are static, so each can be created without
 * an enclosing instance.
 */
package com.obtarel.im.model;

import java.util.List;

public class CityBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String code;
            private String name;
            private List<CityListBean> cityList;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public List<CityListBean> getCityList() {
                return cityList;
            }

            public static class CityListBean {
                private String code;
                private String name;
                private List<AreaListBean> areaList;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public List<AreaListBean> getAreaList() {
                    return areaList;
                }

                public static class AreaListBean {
                    private String code;
                    private String name;

                    public String getCode() {
                        return code;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
