// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.equipment;

public class ArmorMaterials {
    public static final ArmorMaterial GOLD = new ArmorMaterial(91, 25);
}
