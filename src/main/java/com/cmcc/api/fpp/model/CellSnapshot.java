/*
 * Mutable holder for one cell reading: radio type, area and cell numbers, signal strength,
 * neighbor lists and operator fields, all filled through setters. toString turns the reading into
 * a pipe-separated key=value string whose keys depend on the radio type. CollectionSession copies
 * chosen fields from an incoming snapshot into snapshots it owns, rather than keeping the incoming
 * object. The valid flag starts true, only invalidate changes it, and no method sets it back.
 */
package com.cmcc.api.fpp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell snapshot.
 * 
 */
public final class CellSnapshot {

    /**
     * Stays null until setRadioType is called, and toString and CollectionSession's update methods
     * treat null as no reading.
     */
    private String radioType = null;

    private int lac = 0;

    private int cellId = 0;

    private int cellRss = 0;

    private int sid = 0;

    /**
     * The defaults "460" and "00" remain until setMcc or setMnc replaces them.
     */
    private String mcc = "460";

    private String mnc = "00";

    private boolean valid = true;

    /**
     * Raw lists with no element type; CollectionSession casts each element to String, so callers
     * must put only strings in them.
     */
    private List neighborCells = new ArrayList();

    private List neighborCellIds = new ArrayList();

    private int networkType = 0;

    private int timingAdvance = 0;

    private String operatorName = "";

    private String lastUpdate = "";

    private String source = "";

    public final void setRadioType(String radio) {
        this.radioType = radio;
    }

    public final void setLac(int lacValue) {
        this.lac = lacValue;
    }

    /**
     * Every pair, including the last one, ends with a pipe: key Lac with value 4 writes Lac=4|.
     */
    private static void appendPair(StringBuffer buffer, String key, int value) {
        buffer.append(key);
        buffer.append("=");
        buffer.append(value);
        buffer.append("|");
    }

    public final void setCellId(int cellIdValue) {
        this.cellId = cellIdValue;
    }

    public final void setCellRss(int cellRssValue) {
        this.cellRss = cellRssValue;
    }

    public final void setSid(int sidValue) {
        this.sid = sidValue;
    }

    public final void setMcc(String mccValue) {
        this.mcc = mccValue;
    }

    public final void setMnc(String mncValue) {
        this.mnc = mncValue;
    }
    public final void invalidate() {
        this.valid = false;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * snapshot.
     */
    public final void setNeighborCells(List cells) {
        this.neighborCells = cells;
    }

    public final void setNeighborCellIds(List cellIds) {
        this.neighborCellIds = cellIds;
    }

    public final void setNetworkType(int value) {
        this.networkType = value;
    }

    public final void setOperatorName(String value) {
        this.operatorName = value;
    }

    public final void setTimingAdvance(int value) {
        this.timingAdvance = value;
    }

    public final void setLastUpdate(String value) {
        this.lastUpdate = value;
    }

    public final void setSource(String value) {
        this.source = value;
    }

    public final String getMcc() {
        return mcc;
    }

    public final String getMnc() {
        return mnc;
    }

    public final List getNeighborCells() {
        return neighborCells;
    }

    public final List getNeighborCellIds() {
        return neighborCellIds;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final int getTimingAdvance() {
        return timingAdvance;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final String getLastUpdate() {
        return lastUpdate;
    }

    public final String getSource() {
        return source;
    }

    public final String getRadioType() {
        return radioType;
    }

    public final boolean isValid() {
        return valid;
    }

    public final int getLac() {
        return lac;
    }

    public final int getCellId() {
        return cellId;
    }

    public final int getCellRss() {
        return cellRss;
    }

    public final int getSid() {
        return sid;
    }

    /**
     * For "g" and "l" the output is Lac, CellId and CellRss in that order, so lac 10, cell 20 and
     * rss -70 give Lac=10|CellId=20|CellRss=-70|. For "c", SID is added between CellId and
     * CellRss. A null or any other radio type returns the fixed text with -1 ids and rss 0. The
     * comparison is case-sensitive, so "G" also gets the fixed text.
     */
    @Override
    public final String toString() {
        String cellInfoStr;
        // Checked before any equals call, so a snapshot that never got a radio type does not
        // throw.
        if (radioType == null) {
            cellInfoStr = "Lac=-1|CellId=-1|CellRss=0|";
            return cellInfoStr;
        } else if (radioType.equals("g")) {
            StringBuffer sb = new StringBuffer();
            appendPair(sb, "Lac", lac);
            appendPair(sb, "CellId", cellId);
            appendPair(sb, "CellRss", cellRss);
            return sb.toString();
        } else if (radioType.equals("l")) {
            StringBuffer sb = new StringBuffer();
            appendPair(sb, "Lac", lac);
            appendPair(sb, "CellId", cellId);
            appendPair(sb, "CellRss", cellRss);
            return sb.toString();
        } else if (radioType.equals("c")) {
            StringBuffer sb = new StringBuffer();
            appendPair(sb, "Lac", lac);
            appendPair(sb, "CellId", cellId);
            appendPair(sb, "SID", sid);
            appendPair(sb, "CellRss", cellRss);
            return sb.toString();
        }
        cellInfoStr = "Lac=-1|CellId=-1|CellRss=0|";
        return cellInfoStr;
    }
}
