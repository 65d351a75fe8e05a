// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14627 = new class_3414(new class_2960("minecraft", "entity.experience_orb.pickup"));
    public static final class_6880.class_6883<class_3414> field_14622 =
            new class_6880.class_6883<>(new class_3414(new class_2960("minecraft", "block.note_block.pling")));
}
