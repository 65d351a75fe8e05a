// Stand-in for Minecraft's BrandCustomPayload (class_8709).
package net.minecraft;

public record class_8709(String brand) {
    public void method_56481(class_2540 buf) { buf.method_10814(brand); }
}
