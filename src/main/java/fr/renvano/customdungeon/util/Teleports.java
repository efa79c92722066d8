/*
 * Moves a player to a position in a given server world, and resolves the dungeon dimension's world
 * from its id. The block overload centres the target and keeps the player's current facing. It
 * then delegates to the coordinate overload, which chooses between a move within the same world
 * and a transfer to another world.
 */
package fr.renvano.customdungeon.util;

import fr.renvano.customdungeon.CustomDungeon;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/** Utilitaires de teleportation (intra/inter-dimension). */
public final class Teleports {

    private Teleports() {}

    public static void send(ServerPlayerEntity player, ServerWorld world, BlockPos pos) {
        // Adds 0.5 to x and z to land on the block centre, so (10, 64, -3) becomes (10.5, 64,
        // -2.5); y stays on the block's base.
        send(player, world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                player.field_70177_z, player.field_70125_A);
    }

    public static void send(ServerPlayerEntity player, ServerWorld world, double x, double y, double z,
                            float yaw, float pitch) {
        // This is an identity comparison, so only the exact same world instance takes the in-place
        // path.
        if (player.func_71121_q() == world) {
            player.func_70634_a(x, y, z);
            player.field_70177_z = yaw;
            player.field_70125_A = pitch;
        } else {
            player.func_200619_a(world, x, y, z, yaw, pitch);
        }
    }

    /** Resout la dimension du dungeon (defaut customdungeon:dungeon). */
    @Nullable
    public static ServerWorld dungeonWorld(ServerWorld any, ResourceLocation dimension) {
        // A null dimension falls back to customdungeon:dungeon.
        RegistryKey<World> key = RegistryKey.func_240903_a_(Registry.field_239699_ae_,
                dimension != null ? dimension : new ResourceLocation("customdungeon", "dungeon"));
        ServerWorld world = any.func_73046_m().func_71218_a(key);
        // A missing world is logged with the expected dimension JSON path and null is returned, so
        // callers must check for it.
        if (world == null) {
            CustomDungeon.LOGGER.error("Dimension {} introuvable. Verifie data/{}/dimension/{}.json",
                    key.func_240901_a_(), key.func_240901_a_().func_110624_b(), key.func_240901_a_().func_110623_a());
        }
        return world;
    }
}
