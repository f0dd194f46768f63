/*
 * Describes one client address and is used in both directions. Before sending, the app fills the
 * ids, phone, region id, block-to-flat parts, coordinates and note. The region name and charge are
 * only read from replies. Being Serializable, a whole instance can travel in an Intent extra or a
 * Bundle.
 */
package com.velleren.ProSolver.api;

import java.io.Serializable;

public class Address implements Serializable {
    private String client_address_id, client_id;
    private String client_phone;
    /**
     * Only the region id is set here; the matching name arrives filled in from the server.
     */
    private String region_id;
    private String region_name;
    private String block, road, building, flat_number;
    /**
     * The coordinates travel as strings rather than numbers, alongside the free-text note.
     */
    private String long_loca, lat_loca, note;
    /**
     * Read-only here and kept as text, like the other values.
     */
    private String charge;
    private boolean checked;

    public String getClient_address_id() {
        return client_address_id;
    }

    public void setClient_address_id(String client_address_id) {
        this.client_address_id = client_address_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFlat_number() {
        return flat_number;
    }

    public void setFlat_number(String flat_number) {
        this.flat_number = flat_number;
    }

    public void setLong_loca(String long_loca) {
        this.long_loca = long_loca;
    }

    public void setLat_loca(String lat_loca) {
        this.lat_loca = lat_loca;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCharge() {
        return charge;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
