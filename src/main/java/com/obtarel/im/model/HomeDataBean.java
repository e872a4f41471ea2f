/*
 * Mutable home screen payload that bundles a slider list, an article list, one SchoolInfo object
 * and three totals. The totals are Strings, so a caller doing arithmetic on them must parse them
 * first. Every field stays null until its setter runs.
 */
package com.obtarel.im.model;

import java.util.List;

public class HomeDataBean {
    private List<Slider> slider_list;
    private List<Article> article_list;
    private SchoolInfo school_info;
    /**
     * The counts are carried as text: a value such as "12" needs Integer.parseInt before it can be
     * added or compared numerically, and null means it was never set.
     */
    private String footsign_total;
    private String footsign_zan_total;
    private String schoolwall_total;

    public String getFootsign_zan_total() {
        return footsign_zan_total;
    }

    public void setFootsign_zan_total(String footsign_zan_total) {
        this.footsign_zan_total = footsign_zan_total;
    }

    public String getFootsign_total() {
        return footsign_total;
    }

    public void setFootsign_total(String footsign_total) {
        this.footsign_total = footsign_total;
    }

    public String getSchoolwall_total() {
        return schoolwall_total;
    }

    public void setSchoolwall_total(String schoolwall_total) {
        this.schoolwall_total = schoolwall_total;
    }

    public List<Slider> getSlider_list() {
        return slider_list;
    }

    public void setSlider_list(List<Slider> slider_list) {
        this.slider_list = slider_list;
    }

    public List<Article> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(List<Article> article_list) {
        this.article_list = article_list;
    }

    public SchoolInfo getSchool_info() {
        return school_info;
    }

    public void setSchool_info(SchoolInfo school_info) {
        this.school_info = school_info;
    }
}
