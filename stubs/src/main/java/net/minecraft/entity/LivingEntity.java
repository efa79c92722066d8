// Stand-in for Minecraft 1.16.5: an entity with health, attributes, status effects and equipment.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.FloatNBT;
import net.minecraft.nbt.NumberNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/**
 * Only max health is registered and only health is saved here; the game's living entities get
 * their full attribute set and also save effects, attributes and more.
 */
public class LivingEntity extends Entity {
    private final Map<Attribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlotType, ItemStack> equipment = new EnumMap<>(EquipmentSlotType.class);
    private float health;

    public LivingEntity(@Nullable EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        registerAttribute(Attributes.field_233818_a_);
        this.health = func_110138_aP();
    }

    /** Gives the entity this attribute at its default value. */
    protected void registerAttribute(Attribute attribute) {
        attributes.put(attribute, new ModifiableAttributeInstance(attribute));
    }

    /** getAttribute: null when the entity does not have it. */
    @Nullable
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getMaxHealth */
    public float func_110138_aP() {
        return (float) func_110148_a(Attributes.field_233818_a_).getValue();
    }

    public float getHealth() {
        return health;
    }

    /** setHealth: kept between 0 and the max health. */
    public void func_70606_j(float health) {
        this.health = Math.max(0f, Math.min(health, func_110138_aP()));
    }

    /** isAlive: not removed and health above 0. */
    @Override
    public boolean func_70089_S() {
        return super.func_70089_S() && health > 0f;
    }

    /** addPotionEffect: replaces any effect of the same kind. */
    public boolean func_195064_c(EffectInstance effect) {
        // Always replaces and reports success here; the game merges with an existing effect of the
        // same kind, keeping the stronger or longer one, and can refuse an effect.
        effects.put(effect.getPotion(), effect);
        return true;
    }

    /** removePotionEffect: true when one was removed. */
    public boolean func_195063_d(Effect effect) {
        return effects.remove(effect) != null;
    }

    @Nullable
    public EffectInstance getActivePotionEffect(Effect effect) {
        return effects.get(effect);
    }

    public ItemStack getItemStackFromSlot(EquipmentSlotType slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.field_190927_a : stack;
    }

    /** setItemStackToSlot */
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getHeldItem */
    public ItemStack func_184586_b(Hand hand) {
        return hand == Hand.MAIN_HAND ? func_184614_ca() : func_184592_cb();
    }

    /** getHeldItemMainhand */
    public ItemStack func_184614_ca() {
        return getItemStackFromSlot(EquipmentSlotType.MAINHAND);
    }

    /** getHeldItemOffhand */
    public ItemStack func_184592_cb() {
        return getItemStackFromSlot(EquipmentSlotType.OFFHAND);
    }

    @Override
    protected boolean ownsKey(String key) {
        return "Health".equals(key);
    }

    @Override
    protected void writeAdditional(CompoundNBT nbt) {
        nbt.func_218657_a("Health", FloatNBT.func_229689_a_(health));
    }

    @Override
    protected void readAdditional(CompoundNBT nbt) {
        if (nbt.func_74781_a("Health") instanceof NumberNBT) {
            func_70606_j(((NumberNBT) nbt.func_74781_a("Health")).func_150288_h());
        }
    }
}
