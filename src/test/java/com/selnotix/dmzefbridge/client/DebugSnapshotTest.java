/*
 * Checks DebugSnapshot's text. The EMPTY snapshot prints a single no-data line. A bone with final
 * and converted angles but a null raw map shows its raw stage as (n/a).
 */
package com.selnotix.dmzefbridge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DebugSnapshotTest {
    @Test
    void linesShowNoDataAndMissingStages() {
        assertEquals(List.of("DMZ x Epic Fight Bridge: no player data yet"), DebugSnapshot.EMPTY.lines());
        DebugSnapshot s = new DebugSnapshot(PoseOwnership.Owner.EPIC_FIGHT, "combat.jab", true, false, false,
                Map.of("head", new double[]{1, 2, 3}), null, Map.of(), Map.of("head", new double[]{4, 5, 6}), 0.0);
        // Each angle fills a seven-character field with one decimal.
        assertEquals("head       final [    1.0     2.0     3.0]   raw (n/a)   conv [    4.0     5.0     6.0]",
                s.lines().get(3));
    }
}
