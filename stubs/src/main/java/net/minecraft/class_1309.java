// Stand-in for Minecraft's LivingEntity (class_1309): health and status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_1309 extends class_1297 {
    public float health = 20;
    public final List<class_1293> effects = new ArrayList<>();

    public float method_6032() { return health; }

    /**
     * Fixed at 20 here; Minecraft reads it from the entity's max-health attribute.
     */
    public float method_6063() { return 20; }

    public boolean method_29504() { return health <= 0; }

    public Collection<class_1293> method_6026() { return effects; }
}
