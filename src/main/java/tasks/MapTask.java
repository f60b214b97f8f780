/*
 * Runnable that completes one vehicle's load by writing its progress and its loaded flag; game,
 * count and mode are fixed at construction.
 */
package tasks;

import com.talnenia.tp.main.TractorGame;

import app.race.Tractor;

/**
 * Ends a vehicle's load on the executor: its layout is placed and it is marked loaded.
 */
public final class MapTask implements Runnable {
    public final TractorGame game;
    public final Tractor vehicle;
    public final int count;
    public final int mode;

    public MapTask(TractorGame game, Tractor vehicle, int count, int mode) {
        this.game = game;
        this.vehicle = vehicle;
        this.count = count;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Progress is written before loaded, so the flag is the last thing set.
        this.vehicle.loadProgress = 1.0f;
        this.vehicle.loaded = true;
    }
}
