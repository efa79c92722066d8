/*
 * Defines the portal block, which owns a DungeonPortalTile holding a dungeon id, an exit flag and
 * a color. On the server, a right-click resolves in a fixed order. An exit portal makes the player
 * leave. A bound portal writes its id onto a held key or sigil that has none. An unbound portal
 * takes the id from a held item whose "Dungeon" tag names a registered dungeon. Otherwise the
 * player enters the bound, enabled dungeon. The same "Dungeon" NBT string links items and portals,
 * and the particle effect is tinted from the tile's color.
 */
package fr.renvano.customdungeon.block;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.registry.ModItems;
import fr.renvano.customdungeon.runtime.DungeonManager;
import fr.renvano.customdungeon.tile.DungeonPortalTile;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/**
 * The Portal block. Interacting with it either sends the player back (exit portals), binds the
 * portal or the held key/sigil to a dungeon, or enters the dungeon the portal is bound to.
 */
public class DungeonPortalBlock extends Block {

    public DungeonPortalBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151576_e)
                .func_200948_a(50f, 1200f)          // hardness 50, blast resistance 1200
                .func_235838_a_(s -> 11)
                .func_200947_a(SoundType.field_185851_d)
                .func_226896_b_()
                .func_235861_h_());
    }

    /**
     * Every state gets a tile, which is what the use handler and particle code look up at the
     * block position.
     */
    @Override public boolean hasTileEntity(BlockState state) { return true; }
    @Nullable
    @Override public TileEntity createTileEntity(BlockState state, IBlockReader world) { return new DungeonPortalTile(); }

    /**
     * Each path through here ends in CONSUME except the flag check, which returns SUCCESS, and a
     * missing portal tile, which returns PASS.
     */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player,
                                           Hand hand, BlockRayTraceResult hit) {
        // Every later step casts the player to ServerPlayerEntity, so they only run when this flag
        // is clear.
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof DungeonPortalTile)) return ActionResultType.PASS;
        DungeonPortalTile portal = (DungeonPortalTile) te;

        // An exit portal always sends the player out, whatever they hold.
        if (portal.isExit()) {
            // Runs before any item check, so the held stack cannot bind or trigger entry at an
            // exit portal.
            DungeonManager.leave((ServerPlayerEntity) player, false);
            return ActionResultType.CONSUME;
        }

        ItemStack held = player.func_184586_b(hand);

        // A key/sigil that carries no dungeon yet gets bound to this portal's dungeon.
        if (portal.getDungeonId() != null && bindHeld(held, portal.getDungeonId(), player)) {
            // Binding a blank key takes priority over entering, so the first click tags the item
            // and a second click enters.
            return ActionResultType.CONSUME;
        }
        // Unbound portal: try to bind from an item tagged to a known dungeon.
        if (portal.getDungeonId() == null && held.func_77942_o() && held.func_77978_p().func_74764_b("Dungeon")) {
            // The null check covers a string that does not parse, and an id unknown to
            // DungeonRegistry is skipped too. In both cases control falls through to the unbound
            // message.
            ResourceLocation tag = ResourceLocation.func_208304_a(held.func_77978_p().func_74779_i("Dungeon"));
            if (tag != null && DungeonRegistry.dungeon(tag) != null) {
                portal.setDungeonId(tag);
                player.func_146105_b(new TranslationTextComponent(
                        "message.customdungeon.portal.bound", tag.toString()), true);
                return ActionResultType.CONSUME;
            }
        }
        // Still null here means neither binding branch applied.
        ResourceLocation id = portal.getDungeonId();
        if (id == null) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.portal.unbound"), true);
            return ActionResultType.CONSUME;
        }
        DungeonDefinition def = DungeonRegistry.dungeon(id);
        // Catches ids whose definition is absent from the registry or disabled, and String.valueOf
        // renders the id in the message.
        if (def == null || !def.enabled) {
            player.func_146105_b(new TranslationTextComponent("message.customdungeon.unknown", String.valueOf(id)), true);
            return ActionResultType.CONSUME;
        }
        // The held stack and the "portal" source label are passed on, and the click is consumed
        // whatever tryEnter does.
        DungeonManager.tryEnter((ServerPlayerEntity) player, def, "portal", held);
        return ActionResultType.CONSUME;
    }

    /** Bind a key or sigil in hand to a dungeon if it carries none yet. */
    private static boolean bindHeld(ItemStack held, ResourceLocation dungeonId, PlayerEntity player) {
        // Returning false lets the caller continue to the other branches.
        if (held.func_190926_b() || dungeonId == null) return false;
        boolean isKey = held.func_77973_b() == ModItems.DUNGEON_KEY.get();
        boolean isSigil = held.func_77973_b() == ModItems.DUNGEON_SIGIL.get();
        if (!isKey && !isSigil) return false;
        // An item already tagged, even for another dungeon, is never overwritten, and it goes on
        // to try entering this portal's dungeon.
        if (held.func_77942_o() && held.func_77978_p().func_74764_b("Dungeon")) return false;
        // Uses the same "Dungeon" key that the unbound-portal branch reads.
        held.func_196082_o().func_74778_a("Dungeon", dungeonId.toString());
        player.func_146105_b(new TranslationTextComponent(
                "message.customdungeon.key.bound_item", dungeonId.toString()), true);
        return true;
    }

    @Override
    public void func_180655_c(BlockState state, World world, BlockPos pos, Random rand) {
        // Only when nextInt(3) returns 0, about one call in three, does a particle spawn.
        if (rand.nextInt(3) != 0) return;
        // Fallback color for when no portal tile is present.
        int color = 0x5B21B6;
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof DungeonPortalTile) color = ((DungeonPortalTile) te).getColor();
        // Unpacks 0xRRGGBB into 0..1 channels; for 0x5B21B6, r = 91/255 ≈ 0.357, g = 33/255 ≈
        // 0.129, b = 182/255 ≈ 0.714.
        float r = ((color >> 16) & 0xFF) / 255f, g = ((color >> 8) & 0xFF) / 255f, b = (color & 0xFF) / 255f;
        // Spawns at a random point inside the block's unit cube, with all three speed arguments
        // zero.
        world.func_195594_a(new RedstoneParticleData(r, g, b, 1.0f),
                pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + rand.nextDouble(),
                pos.func_177952_p() + rand.nextDouble(), 0, 0, 0);
    }

    /**
     * Ignores the placement context and always returns the default state.
     */
    @Override
    public BlockState func_196258_a(BlockItemUseContext ctx) {
        return func_176223_P();
    }
}
