// Stand-in for Minecraft 1.16.5: the shared nil UUID.
package net.minecraft.util;

import java.util.UUID;

public final class Util {
    /** DUMMY_UUID: the nil sender UUID. */
    public static final UUID field_240973_b_ = new UUID(0L, 0L);
}
