/*
 * Carries one trail's location, classification and coordinate string as public fields, filled
 * either through the ten-argument constructor or field by field after the empty constructor.
 * Unlike the other model classes it has no JSON parser. The getters expose a subset of the fields,
 * and toString lists the constructor's fields plus tiles.
 */
package app.model;

public final class TrailCoordinates {
    public String state, county, activity, trailType, clubName, coordinates, expDate, surface, tiles;
    public Integer trailNum, status;
    public String trailName, effDate, corridorName;
    /**
     * A primitive double, so it defaults to 0.0 rather than null when never set.
     */
    public double distance;

    public TrailCoordinates(String state, String county, String activity, Integer trailNum, Integer status,
        String trailType, String clubName, String coordinates, String expdate, String surface)
    {
        this.state = state;
        this.county = county;
        this.activity = activity;
        this.trailNum = trailNum;
        this.status = status;
        this.trailType = trailType;
        this.clubName = clubName;
        this.coordinates = coordinates;
        this.expDate = expdate;
        this.surface = surface;
        // tiles is the only field the constructor fills without a parameter, set to empty rather
        // than null; trailName, effDate, corridorName and distance stay unset.
        this.tiles = "";
    }

    public TrailCoordinates() {}

    public String getActivity() {
        return activity;
    }
    public String getCoordinates() {
        return coordinates;
    }
    public String getExpiration() {
        return this.expDate;
    }
    public String getState() {
        return this.state;
    }
    public Integer getStatus() {
        return status;
    }
    public String getSurface() {
        return surface;
    }
    public String getType() {
        return trailType;
    }

    @Override
    public String toString() {
        return "gps_trails_current_cords_v2{" +
            "state='" + state + '\'' +
            ", county='" + county + '\'' +
            ", activity='" + activity + '\'' +
            ", trailnum=" + trailNum +
            ", status=" + status +
            ", trail_type='" + trailType + '\'' +
            ", clubname='" + clubName + '\'' +
            ", coordinates='" + coordinates + '\'' +
            ", expdate='" + expDate + '\'' +
            ", surface='" + surface + '\'' +
            ", tiles='" + tiles + '\'' +
            '}';
    }
}
