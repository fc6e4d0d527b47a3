package com.galvivo.request.net.data;

/**
 * One ranking list of the rank tab (config "config.ranking"): its id, title and place.
 */
public class ConfigRanking {

    private int id;
    private String name;
    private int sortOrder;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
