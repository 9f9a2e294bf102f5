// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.component;

public record Weapon(int itemDamagePerAttack) {
}
