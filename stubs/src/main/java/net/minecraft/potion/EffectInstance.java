// Stand-in for Minecraft 1.16.5: an applied status effect (kind, duration, amplifier, flags).
package net.minecraft.potion;

public class EffectInstance {
    private final Effect potion;

    public EffectInstance(Effect potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.potion = potion;
    }

    public Effect getPotion() {
        return potion;
    }
}
