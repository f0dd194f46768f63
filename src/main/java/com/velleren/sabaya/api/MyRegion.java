/*
 * A region id and name pair, read only through getters.
 */
package com.velleren.sabaya.api;

public class MyRegion {
    private String region_id, region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
