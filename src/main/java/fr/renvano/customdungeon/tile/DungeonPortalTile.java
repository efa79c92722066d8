/*
 * Holds the per-block state of a dungeon portal: the linked dungeon id, whether it is the exit
 * side, and a texture and colour taken from that dungeon's portal definition. Each setter stores
 * its value and calls func_70296_d. When a world is attached and its field_72995_K flag is false,
 * the setter also sends a block update with flag 3. Saving writes Exit, Dungeon, Texture and
 * Color; the update tag and packet reuse that save, and onDataPacket feeds the received tag back
 * into the load method.
 */
package fr.renvano.customdungeon.tile;

import fr.renvano.customdungeon.data.DungeonRegistry;
import fr.renvano.customdungeon.data.def.DungeonDefinition;
import fr.renvano.customdungeon.registry.ModTiles;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

/** TileEntity du bloc portail : stocke le dungeon associe et son cote (entree/sortie). */
public class DungeonPortalTile extends TileEntity {

    private ResourceLocation dungeonId;
    private boolean exit;
    /**
     * Defaults stay in use until a dungeon definition or saved data supplies its own; the colour
     * is packed RGB.
     */
    private ResourceLocation texture = new ResourceLocation("minecraft", "block/crying_obsidian");
    private int color = 0x5B21B6;

    public DungeonPortalTile() {
        super(ModTiles.PORTAL.get());
    }

    public ResourceLocation getDungeonId() { return dungeonId; }
    /**
     * Binding to an unknown id, or to a dungeon without a portal section, keeps whatever texture
     * and colour the tile already had.
     */
    public void setDungeonId(ResourceLocation id) {
        this.dungeonId = id;
        applyVisuals(id);
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
        }
    }

    public boolean isExit() { return exit; }
    public void setExit(boolean exit) {
        this.exit = exit;
        func_70296_d();
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
        }
    }

    public ResourceLocation getTexture() { return texture; }
    public int getColor() { return color; }

    /** Applique la texture/couleur de la definition. */
    private void applyVisuals(ResourceLocation id) {
        // A null id skips the registry lookup, and def.portal.color is copied even when the
        // definition's texture is null, so only the texture can keep its old value.
        DungeonDefinition def = id == null ? null : DungeonRegistry.dungeon(id);
        if (def != null && def.portal != null) {
            if (def.portal.texture != null) texture = def.portal.texture;
            color = def.portal.color;
        }
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        this.exit = nbt.func_74767_n("Exit");
        // A missing key clears the id rather than keeping the previous one, which matters when
        // onDataPacket reloads a tile that is already live.
        this.dungeonId = nbt.func_74764_b("Dungeon") ? ResourceLocation.func_208304_a(nbt.func_74779_i("Dungeon")) : null;
        if (nbt.func_74764_b("Texture")) {
            ResourceLocation t = ResourceLocation.func_208304_a(nbt.func_74779_i("Texture"));
            if (t != null) texture = t;
        }
        if (nbt.func_74764_b("Color")) color = nbt.func_74762_e("Color");
        // Stored visuals win, and the definition is consulted only without a Texture key; for
        // example, a tag with Dungeon and Color but no Texture takes both texture and colour from
        // the definition, overriding the stored Color.
        if (dungeonId != null && !nbt.func_74764_b("Texture")) applyVisuals(dungeonId);
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        nbt.func_74757_a("Exit", exit);
        if (dungeonId != null) nbt.func_74778_a("Dungeon", dungeonId.toString());
        if (texture != null) nbt.func_74778_a("Texture", texture.toString());
        // The colour is always written, so a reload never drops back to the default colour.
        nbt.func_74768_a("Color", color);
        return nbt;
    }

    @Override
    public CompoundNBT func_189517_E_() { return func_189515_b(new CompoundNBT()); }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        // The tile must have a world, because the load method is handed the current block state
        // from func_195044_w.
        if (pkt.func_148857_g() != null && field_145850_b != null) func_230337_a_(func_195044_w(), pkt.func_148857_g());
    }
}
