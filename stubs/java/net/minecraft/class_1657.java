/* Stand-in for Minecraft's PlayerEntity. */
package net.minecraft;

public class class_1657 extends class_1297 {
    public int field_7520;
    public int field_7495;

    public void method_7316(int levels) {
        field_7520 = Math.max(0, field_7520 + levels);
    }

    /**
     * Only the point total moves here, while Minecraft's addExperience also updates levels and
     * progress.
     */
    public void method_7255(int points) {
        field_7495 = Math.max(0, field_7495 + points);
    }
}
