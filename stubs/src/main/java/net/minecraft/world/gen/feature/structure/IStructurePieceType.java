// Stand-in for Minecraft 1.16.5: a structure piece type (loads a piece from NBT), registered by key.
package net.minecraft.world.gen.feature.structure;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.gen.feature.template.TemplateManager;

public interface IStructurePieceType {
    /** Registered piece types by lower-case key. */
    Map<String, IStructurePieceType> REGISTERED = new HashMap<>();

    StructurePiece load(TemplateManager templates, CompoundNBT nbt);

    /** register: records the type under the lower-cased key and returns it. */
    static IStructurePieceType func_214750_a(IStructurePieceType type, String key) {
        REGISTERED.put(key.toLowerCase(Locale.ROOT), type);
        return type;
    }
}
