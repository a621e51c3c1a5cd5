/*
 * Keeps the state of one collection pass: three cell readings chosen by index, a current and a
 * last CellSnapshot, four string indexes of neighbor cells, and a completion flag and identifiers.
 * The constructor creates every reading, snapshot and map, so those getters return objects until
 * setCell replaces a reading. The update methods copy fields out of an incoming CellSnapshot into
 * the session's own snapshots. Each index builder clears its map before refilling it from the
 * incoming snapshot's neighbor lists, so an index reflects only the latest call.
 */
package com.cmcc.api.fpp.model;

import java.util.HashMap;
import java.util.List;

public final class CollectionSession {

    private boolean complete = false;

    private CellReading primaryCell = null;

    private CellReading secondaryCell = null;

    private CellReading tertiaryCell = null;

    private CellSnapshot currentSnapshot = null;

    private CellSnapshot lastSnapshot = null;

    private int errorCode = -1;

    private String simOperator = "";

    /**
     * Each index maps a neighbor string to itself, so it acts as a set, and a duplicate entry in
     * the source list collapses into one key.
     */
    private HashMap gsmCellIndex= null;

    private HashMap lteCellIndex= null;

    private HashMap cdmaCellIndex= null;

    private HashMap tdCellIndex= null;

    private int networkMode = -1;

    /**
     * Null until setDeviceId is called, so getDeviceId can return null.
     */
    private String deviceId = null;

    public CollectionSession() {
        this.primaryCell = new CellReading();
        this.secondaryCell = new CellReading();
        this.tertiaryCell = new CellReading();
        this.currentSnapshot = new CellSnapshot();
        this.lastSnapshot = new CellSnapshot();
        this.gsmCellIndex = new HashMap();
        this.lteCellIndex = new HashMap();
        this.cdmaCellIndex = new HashMap();
        this.tdCellIndex = new HashMap();
    }

    public final void setNetworkMode(int mode) {
        this.networkMode = mode;
    }

    public final void setSimOperator(String operator) {
        this.simOperator = operator;
    }

    public final void setDeviceId(String deviceIdStr) {
        this.deviceId = deviceIdStr;
    }

    public final void markComplete() {
        this.complete = true;
    }

    public final CellReading getPrimaryCell() {
        return primaryCell;
    }

    public final CellReading getSecondaryCell() {
        return secondaryCell;
    }

    public final CellReading getTertiaryCell() {
        return tertiaryCell;
    }

    public final HashMap getGsmCellIndex() {
        return gsmCellIndex;
    }

    public final HashMap getCdmaCellIndex() {
        return cdmaCellIndex;
    }

    public final CellSnapshot getCurrentSnapshot() {
        return currentSnapshot;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * set cell by index
     * 
     * @param cellIndex
     * @param cellValue
     */
    public final void setCell(String cellIndex, CellReading cellValue) {
        // Index "3" fills the tertiary reading and "2" the secondary. Any other value, such as
        // "1", "0" or "x", goes to the primary reading. A null index throws NullPointerException,
        // and the reading is stored by reference.
        if (cellIndex.equalsIgnoreCase("3")) {
            tertiaryCell = cellValue;
        } else if (cellIndex.equalsIgnoreCase("2")) {
            secondaryCell = cellValue;
        } else {
            primaryCell = cellValue;
        }
    }

    /**
     * A snapshot with a null radio type leaves lastSnapshot unchanged. Lac and cell id are copied
     * only for "g", "l" and "c", and sid only for "c". Signal strength, network type, operator
     * name and timing advance are copied for any non-null type. Neighbor lists, mcc, mnc, valid,
     * lastUpdate and source are not copied.
     */
    public final void updateLastSnapshot(CellSnapshot snapshot) {
        if (snapshot.getRadioType() != null) {
            lastSnapshot.setRadioType(snapshot.getRadioType());
            if (snapshot.getRadioType().equals("g")) {
                lastSnapshot.setLac(snapshot.getLac());
                lastSnapshot.setCellId(snapshot.getCellId());
            } else if (snapshot.getRadioType().equals("l")) {
                lastSnapshot.setLac(snapshot.getLac());
                lastSnapshot.setCellId(snapshot.getCellId());
            } else if (snapshot.getRadioType().equals("c")) {
                lastSnapshot.setLac(snapshot.getLac());
                lastSnapshot.setCellId(snapshot.getCellId());
                lastSnapshot.setSid(snapshot.getSid());
            }
            lastSnapshot.setCellRss(snapshot.getCellRss());
            lastSnapshot.setNetworkType(snapshot.getNetworkType());
            lastSnapshot.setOperatorName(snapshot.getOperatorName());
            lastSnapshot.setTimingAdvance(snapshot.getTimingAdvance());
        }
    }

    /**
     * Follows the same copy rules as updateLastSnapshot, but also carries over both neighbor
     * lists, as references to the incoming lists.
     */
    public final void updateCurrentSnapshot(CellSnapshot snapshot) {
        if (snapshot.getRadioType() != null) {
            currentSnapshot.setRadioType(snapshot.getRadioType());
            if (snapshot.getRadioType().equals("g")) {
                currentSnapshot.setLac(snapshot.getLac());
                currentSnapshot.setCellId(snapshot.getCellId());
            } else if (snapshot.getRadioType().equals("l")) {
                currentSnapshot.setLac(snapshot.getLac());
                currentSnapshot.setCellId(snapshot.getCellId());
            } else if (snapshot.getRadioType().equals("c")) {
                currentSnapshot.setLac(snapshot.getLac());
                currentSnapshot.setCellId(snapshot.getCellId());
                currentSnapshot.setSid(snapshot.getSid());
            }
            currentSnapshot.setCellRss(snapshot.getCellRss());
            currentSnapshot.setNetworkType(snapshot.getNetworkType());
            currentSnapshot.setOperatorName(snapshot.getOperatorName());
            currentSnapshot.setTimingAdvance(snapshot.getTimingAdvance());
            currentSnapshot.setNeighborCells(snapshot.getNeighborCells());
            currentSnapshot.setNeighborCellIds(snapshot.getNeighborCellIds());
        }
    }

    /**
     * Example: timing advance 1 and neighbors ["a","b","a"] give two keys, a and b. Each element
     * is cast to String, so a non-string element throws ClassCastException.
     */
    public final void updateGsmCells(CellSnapshot cellSnapshot) {
        int i;
        // The map is empty after this step either way, so a timing advance of zero or less, or a
        // null or empty list, leaves an empty index rather than a stale one.
        if (!this.gsmCellIndex.isEmpty()) {
            this.gsmCellIndex.clear();
        }
        if (cellSnapshot.getTimingAdvance() > 0) {
            List cells = cellSnapshot.getNeighborCells();
            if (cells != null && cells.size() > 0) {
                for (i = 0; i < cells.size(); i++) {
                    String cellStr = (String) cells.get(i);
                    this.gsmCellIndex.put(cellStr, cellStr);
                }
            }
        }
    }

    /**
     * Works the same as updateGsmCells, including the timing-advance gate, but fills lteCellIndex.
     */
    public final void updateLteCells(CellSnapshot cellSnapshot) {
        int i;
        if (!this.lteCellIndex.isEmpty()) {
            this.lteCellIndex.clear();
        }
        if (cellSnapshot.getTimingAdvance() > 0) {
            List cells = cellSnapshot.getNeighborCells();
            if (cells != null && cells.size() > 0) {
                for (i = 0; i < cells.size(); i++) {
                    String cellStr = (String) cells.get(i);
                    this.lteCellIndex.put(cellStr, cellStr);
                }
            }
        }
    }

    /**
     * Reads neighborCellIds rather than neighborCells, and gates on network type above zero rather
     * than timing advance. With network type 0, the default, the index ends up empty.
     */
    public final void updateCdmaCells(CellSnapshot cellSnapshot) {
        int i;
        if (!this.cdmaCellIndex.isEmpty()) {
            this.cdmaCellIndex.clear();
        }
        if (cellSnapshot.getNetworkType() > 0) {
            List cellIds = cellSnapshot.getNeighborCellIds();
            if (cellIds != null && cellIds.size() > 0) {
                for (i = 0; i < cellIds.size(); i++) {
                    String cellIdStr = (String) cellIds.get(i);
                    this.cdmaCellIndex.put(cellIdStr, cellIdStr);
                }
            }
        }
    }

    /**
     * Follows the same rules as updateCdmaCells, but writes into tdCellIndex.
     */
    public final void updateTdCells(CellSnapshot cellSnapshot) {
        int i;
        if (!this.tdCellIndex.isEmpty()) {
            this.tdCellIndex.clear();
        }
        if (cellSnapshot.getNetworkType() > 0) {
            List cellIds = cellSnapshot.getNeighborCellIds();
            if (cellIds != null && cellIds.size() > 0) {
                for (i = 0; i < cellIds.size(); i++) {
                    String cellIdStr = (String) cellIds.get(i);
                    this.tdCellIndex.put(cellIdStr, cellIdStr);
                }
            }
        }
    }

}
