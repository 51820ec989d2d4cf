/*
 * Holds one row of download status data: a title, an integer stat and six descriptive strings,
 * read and written through plain getters and setters. @Keep stops code shrinking from removing or
 * renaming the class and its members, so it can still be found by name at runtime. The empty
 * constructor leaves every string null and stat at 0 until the setters run, while the full
 * constructor sets all eight fields at once. No field is validated or checked for null anywhere in
 * the class.
 */
package com.galmenia.thenexttrail.Models;

import androidx.annotation.Keep;

@Keep
public class User_Download_Status {

    private String rowTitle;
    private int stat;
    private String complete;
    private String state;
    private String county;
    private String activity;
    private String maptype;
    private String imageName;

    public User_Download_Status() {
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and stat without, e.g. rowTitle "A" and stat 2
        // give rowTitle='A', stat=2, and a null string prints as 'null'.
        return "User_Download_Status{" +
                "rowTitle='" + rowTitle + '\'' +
                ", stat=" + stat +
                ", complete='" + complete + '\'' +
                ", state='" + state + '\'' +
                ", county='" + county + '\'' +
                ", activity='" + activity + '\'' +
                ", maptype='" + maptype + '\'' +
                ", imageName='" + imageName + '\'' +
                '}';
    }

    /**
     * Seven of the eight parameters are Strings, so passing them in the wrong order compiles
     * without error; the order must follow the declared fields.
     */
    public User_Download_Status(String rowTitle, int stat, String complete, String state, String county, String activity, String maptype, String imageName) {
        this.rowTitle = rowTitle;
        this.stat = stat;
        this.complete = complete;
        this.state = state;
        this.county = county;
        this.activity = activity;
        this.maptype = maptype;
        this.imageName = imageName;
    }

    public String getActivity() {
        return activity;
    }

    public String getComplete() {
        return complete;
    }

    public String getCounty() {
        return county;
    }

    public String getImageName() {
        return imageName;
    }

    public String getMaptype() {
        return maptype;
    }

    public String getRowTitle() {
        return rowTitle;
    }

    public int getStat() {
        return stat;
    }

    public String getState() {
        return state;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public void setRowTitle(String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setState(String state) {
        this.state = state;
    }
}
