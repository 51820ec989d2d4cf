/*
 * Holds one opening-hours entry: a day number, open and close times, a type label and an indicator
 * flag. It is a Serializable value, built either with the all-field constructor or with the no-arg
 * constructor and the setters.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;

public final class POIHours implements Serializable {
    public boolean indicator;
    public String type;
    public int day;
    @Getter public Date open;
    @Getter public Date close;

    public POIHours() {
    }

    /**
     * The Boolean indicator is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public POIHours(Boolean indicator, String type, int day, Date open, Date close) {
        this.indicator = indicator;
        this.type = type;
        this.day = day;
        this.open = open;
        this.close = close;
    }

    @Override
    public String toString() {
        return "POIHours{" +
        "ind=" + indicator +
        ", type='" + type + '\'' +
        ", day=" + day +
        ", open=" + open +
        ", close=" + close +
        '}';
    }

    // Setters the event form (ListAnEventActivity) fills an hours entry with.
    public void setIndicator(boolean v) { indicator = v; }
    public void setType(String v) { type = v; }
    public void setDay(int v) { day = v; }
    public void setOpen(Date v) { open = v; }
    public void setClose(Date v) { close = v; }
}
