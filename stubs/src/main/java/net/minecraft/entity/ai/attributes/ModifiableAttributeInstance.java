// Stand-in for Minecraft 1.16.5: an entity's value of one attribute (a base value, no modifiers here).
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance {
    private double baseValue;

    public ModifiableAttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    /** setBaseValue */
    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    public double getValue() {
        return baseValue;
    }
}
