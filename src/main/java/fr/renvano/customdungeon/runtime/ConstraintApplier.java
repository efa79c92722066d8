package fr.renvano.customdungeon.runtime;

import fr.renvano.customdungeon.data.def.ConstraintSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies dungeon/room {@link ConstraintSet constraints} to a player every
 * server tick: effect refresh, and a cleanup pass that removes effects the
 * player no longer should have.
 *
 * Cleanup state is tracked in persistent NBT.
 */
public final class ConstraintApplier {

    private ConstraintApplier() {}

    /**
     * Applies the union of dungeon-level and room-level constraints to the
     * player, and removes anything from the previous tick that no longer
     * applies. {@code dungeon} and {@code room} may be null.
     */
    public static void tick(ServerPlayerEntity player, ConstraintSet dungeon, ConstraintSet room) {
        List<ConstraintSet.EffectSpec> activeEffects = new ArrayList<>();
        if (dungeon != null) activeEffects.addAll(dungeon.resolved());
        if (room != null) activeEffects.addAll(room.resolved());

        Set<String> activeEffectIds = new HashSet<>();
        for (ConstraintSet.EffectSpec spec : activeEffects) {
            Effect effect = ForgeRegistries.POTIONS.getValue(spec.id);
            if (effect == null) continue;
            activeEffectIds.add(spec.id.toString());
            int duration = Math.max(60, spec.duration);
            player.func_195064_c(new EffectInstance(effect, duration, spec.amplifier, true, spec.particles));
        }

        // Cleanup: remove effects we applied previously but no longer desire.
        CompoundNBT data = player.getPersistentData();
        String lastEffects = data.func_74764_b("fx") ? data.func_74779_i("fx") : "";
        if (lastEffects != null && !lastEffects.isEmpty()) {
            for (String idStr : lastEffects.split(",")) {
                String id = idStr.trim();
                if (id.isEmpty()) continue;
                if (!activeEffectIds.contains(id)) {
                    Effect effect = ForgeRegistries.POTIONS.getValue(ResourceLocation.func_208304_a(id));
                    if (effect != null) player.func_195063_d(effect);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String id : activeEffectIds) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        if (sb.length() == 0) {
            data.func_82580_o("fx");
        } else {
            data.func_74778_a("fx", sb.toString());
        }
    }

    /** Removes tracked effect constraints from the player. */
    public static void clear(ServerPlayerEntity player) {
        CompoundNBT data = player.getPersistentData();
        String lastEffects = data.func_74764_b("fx") ? data.func_74779_i("fx") : "";
        data.func_82580_o("fx");
        if (lastEffects == null || lastEffects.isEmpty()) return;
        for (String idStr : lastEffects.split(",")) {
            String id = idStr.trim();
            if (id.isEmpty()) continue;
            Effect effect = ForgeRegistries.POTIONS.getValue(ResourceLocation.func_208304_a(id));
            if (effect != null) player.func_195063_d(effect);
        }
    }
}
