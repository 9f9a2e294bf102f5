// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    /**
     * Fixed at 25 ticks; Minecraft shortens the charge by 5 ticks per Quick Charge level.
     */
    private static final int CHARGE_TICKS = 25;

    public CrossbowItem(Properties properties) { super(properties); }
    @Override public Predicate<ItemStack> getSupportedHeldProjectiles() { return ARROW_OR_FIREWORK; }
    @Override public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }
    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }
    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        ChargedProjectiles charged = stack.get(DataComponents.CHARGED_PROJECTILES);
        if (charged != null && !charged.isEmpty()) {
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            if (level instanceof ServerLevel server) {
                for (ItemStack ammo : charged.itemCopies()) {
                    Projectile projectile = createProjectile(level, player, stack, ammo, true);
                    projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.15F, 1.0F);
                    server.addFreshEntity(projectile);
                }
                stack.hurtAndBreak(1, player, hand);
            }
            return InteractionResult.CONSUME;
        }
        if (player.getProjectile(stack).isEmpty()) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }
    @Override public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
        if (getUseDuration(stack, user) - remainingTicks < CHARGE_TICKS || isCharged(stack) || !(user instanceof Player player)) return false;
        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) return false;
        // Loads one copy only; Minecraft loads three projectiles when the crossbow has Multishot.
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(ammo.copyWithCount(1))));
        if (!player.hasInfiniteMaterials()) ammo.shrink(1);
        return true;
    }
    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return CHARGE_TICKS + 3; }
}
