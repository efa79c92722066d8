// Stand-in for Minecraft 1.16.5: the attributes the mod sets on mobs.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    /** MAX_HEALTH "generic.max_health" */
    public static final Attribute field_233818_a_ = new Attribute("generic.max_health", 20.0D);
    /** ATTACK_DAMAGE "generic.attack_damage" */
    public static final Attribute field_233823_f_ = new Attribute("generic.attack_damage", 2.0D);
}
