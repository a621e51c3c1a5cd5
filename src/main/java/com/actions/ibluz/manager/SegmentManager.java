package com.actions.ibluz.manager;

/**
 * Owner of a segmented send; the transceiver clears it when the last segment is acknowledged.
 */
public interface SegmentManager {
}
