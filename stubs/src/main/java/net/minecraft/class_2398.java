// Stand-in for Minecraft's ParticleTypes (class_2398): each type prints as its field's name.
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11216 = of("field_11216");
    public static final class_2394 field_11211 = of("field_11211");
    public static final class_2394 field_50250 = of("field_50250");

    private static class_2394 of(String name) {
        return new class_2394() {
            @Override
            public String toString() { return name; }
        };
    }
}
