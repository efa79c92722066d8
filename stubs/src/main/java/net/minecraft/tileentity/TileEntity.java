// Stand-in for Minecraft 1.16.5: data attached to a block position (world, pos, NBT save/load, update packet).
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    /** world */
    @Nullable
    protected World field_145850_b;
    /** pos */
    protected BlockPos field_174879_c = BlockPos.field_177992_a;

    public TileEntity(TileEntityType<?> type) {
        this.type = type;
    }

    public TileEntityType<?> getType() {
        return type;
    }

    @Nullable
    public World getWorld() {
        return field_145850_b;
    }

    public BlockPos getPos() {
        return field_174879_c;
    }

    /** Set by the world when it makes the tile entity for a block. */
    public void setWorldAndPos(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos.func_185334_h();
    }

    /** getBlockState: the block holding this tile entity. */
    public BlockState func_195044_w() {
        return field_145850_b.func_180495_p(field_174879_c);
    }

    /** markDirty: the stand-in keeps everything in memory, so nothing to flag. */
    public void func_70296_d() {
    }

    /** read: the position saved by {@link #func_189515_b}. */
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        this.field_174879_c = new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
    }

    /** write: the type id and the position. */
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        ResourceLocation id = type == null ? null : type.getRegistryName();
        if (id != null) nbt.func_74778_a("id", id.toString());
        nbt.func_74768_a("x", field_174879_c.func_177958_n());
        nbt.func_74768_a("y", field_174879_c.func_177956_o());
        nbt.func_74768_a("z", field_174879_c.func_177952_p());
        return nbt;
    }

    /** getUpdateTag: the data sent with the chunk. */
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    /** getUpdatePacket: none by default. */
    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() {
        return null;
    }

    /** Forge: a client got this tile entity's update packet; nothing by default. */
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    }
}
