/*
 * Plain holder for a group of recorded GPS trails: summary strings for the group, the list of
 * UserGpsTrailsModel entries in it, and a selected flag. It has no parsing or logic of its own;
 * callers fill the public fields directly.
 */
package app.model;

import java.util.ArrayList;

public class UserGpsTrailsGroupModel {

    public String archived;
    public String activity;
    public String date;
    public String state;
    public String distance;
    public String duration;
    public String userTitle;
    public String description;
    public String counties;
    public int showOnMap;
    /**
     * Stays null until a caller assigns it. toString prints it through ArrayList's own toString,
     * which in turn calls each entry's toString.
     */
    public ArrayList<UserGpsTrailsModel> userGpsTrailsModels;
    public boolean selected;

    @Override
    public String toString() {
        return "UserGPSTrailsGroupModel{" +
                "archived='" + archived + '\'' +
                ", activity='" + activity + '\'' +
                ", date='" + date + '\'' +
                ", state='" + state + '\'' +
                ", distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", user_title='" + userTitle + '\'' +
                ", description='" + description + '\'' +
                ", counties='" + counties + '\'' +
                ", showOnMap=" + showOnMap +
                ", userGPSTrailsModels=" + userGpsTrailsModels +
                ", selected=" + selected +
                '}';
    }

}
