// Stand-in for Minecraft's StatusEffectInstance (class_1293): a duration in ticks, -1 for infinite.
package net.minecraft;

public class class_1293 {
    private final String effect;
    public int duration;

    public class_1293(String effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public int method_5584() { return duration; }

    public boolean method_48559() { return duration == -1; }

    public String method_5586() { return "effect.minecraft." + effect; }
}
