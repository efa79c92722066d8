package fr.renvano.customdungeon.data;

import java.util.Random;

/** Inclusive integer range read from JSON ({@code n}, {@code [min, max]} or {@code {"min", "max"}}). */
public final class IntRange {
    public final int min;
    public final int max;

    public IntRange(int min, int max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    /** A value from {@code min} to {@code max}, both included. */
    public int roll(Random random) {
        return min == max ? min : min + random.nextInt(max - min + 1);
    }
}
