// Stand-in for Minecraft 1.16.5: an entity with world, position, rotation, UUID, persistent data and flags.
package net.minecraft.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.command.CommandSource;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Entity {
    /** NBT keys the stand-in reads itself; any other key read is kept and written back as it was. */
    private static final Set<String> OWN_KEYS = new HashSet<>(Arrays.asList(
            "ForgeData", "Silent", "Invulnerable", "Glowing", "CustomNameVisible"));

    @Nullable
    private final EntityType<?> type;
    /** world */
    public World field_70170_p;
    /** rotationYaw */
    public float field_70177_z;
    /** rotationPitch */
    public float field_70125_A;
    private double posX;
    private double posY;
    private double posZ;
    private UUID uniqueId = UUID.randomUUID();
    private CompoundNBT persistentData = new CompoundNBT();
    private CompoundNBT otherNbt = new CompoundNBT();
    private boolean removed;
    @Nullable
    private ITextComponent customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean invulnerable;
    private boolean glowing;

    public Entity(@Nullable EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
    }

    @Nullable
    public EntityType<?> getType() {
        return type;
    }

    /** getPosX */
    public double func_226277_ct_() {
        return posX;
    }

    /** getPosY */
    public double func_226278_cu_() {
        return posY;
    }

    /** getPosZ */
    public double func_226281_cx_() {
        return posZ;
    }

    /** getPosition: the block the entity stands in. */
    public BlockPos func_233580_cy_() {
        return new BlockPos(posX, posY, posZ);
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        func_70634_a(x, y, z);
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
    }

    /** setPositionAndUpdate */
    public void func_70634_a(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

    /** getBoundingBox: a 0.6 x 1.8 box standing at the position. */
    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(posX - 0.3, posY, posZ - 0.3, posX + 0.3, posY + 1.8, posZ + 0.3);
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return uniqueId;
    }

    protected void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    /** Forge: data kept with the entity (saved under "ForgeData"). */
    public CompoundNBT getPersistentData() {
        return persistentData;
    }

    /** isAlive */
    public boolean func_70089_S() {
        return !removed;
    }

    /** remove */
    public void func_70106_y() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** setCustomName */
    public void func_200203_b(@Nullable ITextComponent name) {
        this.customName = name;
    }

    @Nullable
    public ITextComponent getCustomName() {
        return customName;
    }

    /** setCustomNameVisible */
    public void func_174805_g(boolean visible) {
        this.customNameVisible = visible;
    }

    /** setSilent */
    public void func_174810_b(boolean silent) {
        this.silent = silent;
    }

    /** setInvulnerable */
    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** setGlowing */
    public void func_184195_f(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean isGlowing() {
        return glowing;
    }

    /** sendMessage: an entity that is not a player ignores messages. */
    public void func_145747_a(ITextComponent message, UUID sender) {
    }

    /** getServer */
    @Nullable
    public MinecraftServer func_184102_h() {
        return field_70170_p == null ? null : field_70170_p.func_73046_m();
    }

    /** The op level commands run with for this entity (0 unless a player). */
    public int getPermissionLevel() {
        return 0;
    }

    /** hasPermissionLevel */
    public boolean func_211513_k(int level) {
        return getPermissionLevel() >= level;
    }

    /** getCommandSource */
    public CommandSource func_195051_bN() {
        return new CommandSource(func_184102_h(), this, getPermissionLevel());
    }

    /** getScoreboardName */
    public String func_195047_I_() {
        return uniqueId.toString();
    }

    /** writeWithoutTypeId */
    public CompoundNBT func_189511_e(CompoundNBT nbt) {
        nbt.func_197643_a(otherNbt.func_74737_b());
        nbt.func_218657_a("ForgeData", persistentData.func_74737_b());
        nbt.func_74757_a("Silent", silent);
        nbt.func_74757_a("Invulnerable", invulnerable);
        nbt.func_74757_a("Glowing", glowing);
        nbt.func_74757_a("CustomNameVisible", customNameVisible);
        writeAdditional(nbt);
        return nbt;
    }

    /** read: position and rotation are not part of the stand-in's NBT and stay as they are. */
    public void func_70020_e(CompoundNBT nbt) {
        otherNbt = new CompoundNBT();
        for (String key : nbt.func_150296_c()) {
            if (!OWN_KEYS.contains(key) && !ownsKey(key)) otherNbt.func_218657_a(key, nbt.func_74781_a(key).func_74737_b());
        }
        if (nbt.func_74764_b("ForgeData")) persistentData = nbt.func_74775_l("ForgeData").func_74737_b();
        silent = nbt.func_74767_n("Silent");
        invulnerable = nbt.func_74767_n("Invulnerable");
        glowing = nbt.func_74767_n("Glowing");
        customNameVisible = nbt.func_74767_n("CustomNameVisible");
        readAdditional(nbt);
    }

    /** Keys a subclass reads in {@link #readAdditional}. */
    protected boolean ownsKey(String key) {
        return false;
    }

    protected void writeAdditional(CompoundNBT nbt) {
    }

    protected void readAdditional(CompoundNBT nbt) {
    }
}
