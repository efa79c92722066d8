// Stand-in for Minecraft 1.16.5: a mob with attack damage, AI switch, drop chances and a death loot table.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEntity extends LivingEntity {
    private final Map<EquipmentSlotType, Float> dropChances = new EnumMap<>(EquipmentSlotType.class);
    private boolean noAI;
    @Nullable
    private ResourceLocation deathLootTable;
    private long deathLootTableSeed;

    public MobEntity(@Nullable EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        registerAttribute(Attributes.field_233823_f_);
    }

    /** onInitialSpawn: a skeleton takes its default bow, as in the game; gives the group data back. */
    @Nullable
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason,
                                           @Nullable ILivingEntityData spawnData, @Nullable CompoundNBT dataTag) {
        // Difficulty, reason and data tag are ignored here, while in the game the skeleton's
        // starting equipment also depends on difficulty, which may enchant the bow.
        if (getType() != null && "skeleton".equals(getType().getRegistryName().func_110623_a())) {
            func_184201_a(EquipmentSlotType.MAINHAND,
                    new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "bow"))));
        }
        return spawnData;
    }

    /** setNoAI */
    public void func_94061_f(boolean disable) {
        this.noAI = disable;
    }

    public boolean isAIDisabled() {
        return noAI;
    }

    /** setDropChance */
    public void func_184642_a(EquipmentSlotType slot, float chance) {
        // Chances are only kept in this map and are not written to NBT, unlike the game, which
        // saves them as HandDropChances and ArmorDropChances.
        dropChances.put(slot, chance);
    }

    @Nullable
    public ResourceLocation getDeathLootTable() {
        return deathLootTable;
    }

    @Override
    protected boolean ownsKey(String key) {
        return super.ownsKey(key) || "NoAI".equals(key) || "DeathLootTable".equals(key)
                || "DeathLootTableSeed".equals(key);
    }

    @Override
    protected void writeAdditional(CompoundNBT nbt) {
        super.writeAdditional(nbt);
        nbt.func_74757_a("NoAI", noAI);
        if (deathLootTable != null) {
            nbt.func_74778_a("DeathLootTable", deathLootTable.toString());
            nbt.func_74772_a("DeathLootTableSeed", deathLootTableSeed);
        }
    }

    @Override
    protected void readAdditional(CompoundNBT nbt) {
        super.readAdditional(nbt);
        noAI = nbt.func_74767_n("NoAI");
        if (nbt.func_74764_b("DeathLootTable")) {
            deathLootTable = ResourceLocation.func_208304_a(nbt.func_74779_i("DeathLootTable"));
            deathLootTableSeed = nbt.func_74763_f("DeathLootTableSeed");
        }
    }
}
