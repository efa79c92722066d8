// Stand-in for Minecraft 1.16.5: a player: profile, inventory, abilities, experience and scoreboard name.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.LivingEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    /** inventory */
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    /** abilities */
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    /** experienceLevel */
    public int field_71068_ca;
    /** Progress towards the next level, 0 to 1. */
    public float experience;
    public int experienceTotal;
    private final GameProfile gameProfile;

    public PlayerEntity(World world, GameProfile gameProfile) {
        super(null, world);
        this.gameProfile = gameProfile;
        setUniqueId(gameProfile.getId());
    }

    /** getGameProfile */
    public GameProfile func_146103_bH() {
        return gameProfile;
    }

    /** getScoreboardName: the profile name. */
    @Override
    public String func_195047_I_() {
        return gameProfile.getName();
    }

    /** sendStatusMessage: chat, or the action bar; a server player records it. */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
    }

    /** getLuck: the stand-in has no luck attribute or effect, so always the base value 0. */
    public float func_184817_da() {
        return 0f;
    }

    /** giveExperiencePoints: adds to the total and raises the level as the game does. */
    public void func_195068_e(int points) {
        experience += (float) points / xpBarCap();
        experienceTotal = Math.max(0, experienceTotal + points);
        while (experience >= 1.0F) {
            experience = (experience - 1.0F) * xpBarCap();
            field_71068_ca++;
            experience /= xpBarCap();
        }
    }

    /** Points needed to fill the current level's bar. */
    public int xpBarCap() {
        if (field_71068_ca >= 30) return 112 + (field_71068_ca - 30) * 9;
        return field_71068_ca >= 15 ? 37 + (field_71068_ca - 15) * 5 : 7 + field_71068_ca * 2;
    }

    /** getWorldScoreboard */
    public Scoreboard func_96123_co() {
        return field_70170_p.func_73046_m().getScoreboard();
    }

    /** Hands and armour live in the inventory. */
    @Override
    public ItemStack getItemStackFromSlot(EquipmentSlotType slot) {
        return field_71071_by.func_70301_a(inventorySlot(slot));
    }

    @Override
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
        field_71071_by.func_70299_a(inventorySlot(slot), stack);
    }

    private int inventorySlot(EquipmentSlotType slot) {
        switch (slot) {
            case MAINHAND: return field_71071_by.currentItem;
            case OFFHAND: return 40;
            case FEET: return 36;
            case LEGS: return 37;
            case CHEST: return 38;
            default: return 39;
        }
    }

    public enum SleepResult {
        NOT_POSSIBLE_HERE
    }
}
