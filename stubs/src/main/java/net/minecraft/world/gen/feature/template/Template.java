// Stand-in for Minecraft 1.16.5: a structure template read from NBT (size, palette, blocks), placed at an origin.
package net.minecraft.world.gen.feature.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public class Template {
    private BlockPos size = new BlockPos(0, 0, 0);
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();

    /** read: "size" [x, y, z], "palette" [{Name, Properties}], "blocks" [{pos: [x, y, z], state: index}]. */
    public void func_186256_b(CompoundNBT nbt) {
        positions.clear();
        states.clear();
        ListNBT sizeList = nbt.func_150295_c("size", 3);
        size = new BlockPos(sizeList.func_186858_c(0), sizeList.func_186858_c(1), sizeList.func_186858_c(2));

        List<BlockState> palette = new ArrayList<>();
        ListNBT paletteList = nbt.func_150295_c("palette", 10);
        for (int i = 0; i < paletteList.size(); i++) {
            palette.add(stateOf(paletteList.func_150305_b(i)));
        }
        ListNBT blocks = nbt.func_150295_c("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundNBT block = blocks.func_150305_b(i);
            int index = block.func_74762_e("state");
            if (index < 0 || index >= palette.size()) {
                continue;
            }
            ListNBT pos = block.func_150295_c("pos", 3);
            positions.add(new BlockPos(pos.func_186858_c(0), pos.func_186858_c(1), pos.func_186858_c(2)));
            states.add(palette.get(index));
        }
    }

    /** The block named by a palette entry in its default state (an unknown id gives air). */
    private static BlockState stateOf(CompoundNBT entry) {
        ResourceLocation id = ResourceLocation.func_208304_a(entry.func_74779_i("Name"));
        return (id == null ? Blocks.field_150350_a : ForgeRegistries.BLOCKS.getValue(id)).func_176223_P();
    }

    public BlockPos getSize() {
        return size;
    }

    /** placeInWorld: sets every block of the template at pos + its offset (flags 2). */
    public void func_237152_b_(IServerWorld world, BlockPos pos, PlacementSettings settings, Random random) {
        for (int i = 0; i < positions.size(); i++) {
            BlockPos offset = positions.get(i);
            world.func_180501_a(pos.func_177982_a(offset.func_177958_n(), offset.func_177956_o(), offset.func_177952_p()),
                    states.get(i), 2);
        }
    }
}
