// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public enum ArmorType {
    BOOTS(EquipmentSlot.FEET);

    private final EquipmentSlot slot;
    ArmorType(EquipmentSlot slot) { this.slot = slot; }
    public EquipmentSlot getSlot() { return slot; }
}
