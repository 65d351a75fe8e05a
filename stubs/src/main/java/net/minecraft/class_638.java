// Stand-in for Minecraft's ClientWorld (class_638): its players, and particles printed as "[particle] <type> x y z".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    public final List<class_742> players = new ArrayList<>();

    public List<class_742> method_18456() { return players; }

    /**
     * The velocities are ignored here; Minecraft gives the particle that motion.
     */
    public void method_8406(class_2394 type, double x, double y, double z, double vx, double vy, double vz) {
        System.out.printf("[particle] %s %.2f %.2f %.2f%n", type, x, y, z);
    }
}
