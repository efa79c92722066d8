/*
 * Tracks one encounter's live progress: the next wave index, a tick countdown starting at the
 * definition's trigger delay, and finished and boss-spawned flags.
 */
package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.data.def.EncounterDefinition;

public final class EncounterRuntime {

    public final EncounterDefinition definition;
    public int waveIndex;
    public int ticksUntilWave;
    public boolean finished;
    public boolean bossSpawned;

    public EncounterRuntime(EncounterDefinition definition) {
        this.definition = definition;
        this.ticksUntilWave = definition.triggerDelayTicks;
        this.waveIndex = 0;
    }
}
