/*
 * Holds the string constants used as NBT tag keys; DUNGEON is the key under which
 * ItemChecks.matchesKey reads the dungeon id bound to a key item.
 */
package fr.renvano.customdungeon.util;

/** Cles des tags NBT utilises par le mod. */
public final class NbtKeys {
    public static final String ROOT = "customdungeon";
    public static final String INSTANCE = "instance";
    public static final String ROOM = "room";
    public static final String MOB = "mob";
    public static final String BOSS = "boss";
    public static final String DUNGEON = "Dungeon";
    public static final String KEY_MATCH = "KeyMatch";
    public static final String FX = "fx";

    private NbtKeys() {}
}
