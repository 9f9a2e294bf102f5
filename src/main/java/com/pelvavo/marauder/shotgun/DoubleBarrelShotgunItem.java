/*
 * Loads up to two shells into a gun in crossbow style and fires one barrel per use as a fan of
 * pellets. The stack's CHARGED_PROJECTILES component is the shared state: loadShells fills it
 * during charging and fireBarrel takes its first shell. use() decides between the two paths by
 * whether that component is empty. onUseTick loads once enough ticks have elapsed. releaseUsing
 * fires nothing and only reports whether the gun is loaded.
 */
package com.pelvavo.marauder.shotgun;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The double-barrel shotgun. Charging loads up to two shells from the
 * player's inventory into {@link DataComponents#CHARGED_PROJECTILES};
 * each use of a loaded gun fires one barrel.
 */
public class DoubleBarrelShotgunItem extends CrossbowItem {

    /**
     * Loading triggers once 12 ticks of use have elapsed. getUseDuration is 15, so at that point
     * remainingTicks is 3.
     */
    public static final int CHARGE_TICKS = 12;
    /**
     * Caps how many shells one charge loads, and so how many shots a charge gives.
     */
    public static final int BARRELS      = 2;
    /**
     * Pellets spawned per barrel; fireBarrel spreads them symmetrically around the aim.
     */
    public static final int PELLETS      = 5;

    /** Yaw step between neighbouring pellets, in degrees. */
    private static final float SPREAD_DEGREES = 12.0F;
    /**
     * Speed and random inaccuracy passed to shootFromRotation for each pellet, on top of the fixed
     * fan offset.
     */
    private static final float VELOCITY = 3.15F;
    private static final float INACCURACY = 1.0F;
    /**
     * Cooldown applied after every barrel, so two loaded shots are at least 6 ticks apart.
     */
    private static final int BARREL_COOLDOWN_TICKS = 6;

    /**
     * Accepts exactly the stacks ShellType.of recognises, and is used for both held and inventory
     * ammo searches.
     */
    private static final Predicate<ItemStack> SHELLS =
            stack -> ShellType.of(stack) != null;

    public DoubleBarrelShotgunItem(Item.Properties properties) {
        super(properties);
    }

    // ---- Ammo: shells only, in either hand's projectile search ------------

    @Override
    public Predicate<ItemStack> getSupportedHeldProjectiles() {
        return SHELLS;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return SHELLS;
    }

    // ---- Charging ----------------------------------------------------------

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // A few ticks past CHARGE_TICKS, so loading happens before the use ends.
        return CHARGE_TICKS + 3;
    }

    /**
     * An empty gun fails unless a shell can be found, and otherwise starts charging. A loaded gun
     * fires only on the server but returns CONSUME on both sides.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        ChargedProjectiles charged = stack.get(DataComponents.CHARGED_PROJECTILES);

        if (charged == null || charged.isEmpty()) {
            // Nothing loaded: only start charging if the inventory holds a shell.
            if (player.getProjectile(stack).isEmpty()) {
                return InteractionResult.FAIL;
            }
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }

        if (level instanceof ServerLevel serverLevel) {
            fireBarrel(serverLevel, player, hand, stack, charged);
        }
        return InteractionResult.CONSUME;
    }

    // ---- Loading ------------------------------------------------------------

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingTicks) {
        // Server-only and player-only, because loadShells takes ammo from a player's inventory.
        if (level instanceof ServerLevel && user instanceof Player player) {
            // Ticks since use began, for example 15 - 3 = 12, which reaches CHARGE_TICKS.
            int elapsed = getUseDuration(stack, user) - remainingTicks;
            if (elapsed == 1) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CROSSBOW_LOADING_START, SoundSource.PLAYERS,
                        0.8F, 1.3F);
            }
            // isCharged stops later ticks from loading again after a success. If no shell is
            // found, each remaining tick retries.
            if (elapsed >= CHARGE_TICKS && !isCharged(stack) && loadShells(player, stack)) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CROSSBOW_LOADING_END, SoundSource.PLAYERS,
                        1.0F, 1.4F);
            }
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
        // Releasing never fires; it only reports whether the gun is loaded.
        return isCharged(stack);
    }

    /**
     * Pull one shell per barrel from the player's inventory. With infinite
     * materials nothing is consumed, and a non-shell fallback projectile
     * becomes a regular shell.
     */
    private static boolean loadShells(Player player, ItemStack gun) {
        // getProjectile is called again for each barrel because shrinking may have emptied the
        // first stack. With infinite materials nothing shrinks, so the same stack is copied twice.
        List<ItemStack> shells = new ArrayList<>();
        for (int barrel = 0; barrel < BARRELS; barrel++) {
            ItemStack ammo = player.getProjectile(gun);
            if (ammo.isEmpty()) {
                break;
            }
            // A non-shell fallback becomes a regular shell only with infinite materials; otherwise
            // loading stops with what was gathered.
            if (ShellType.of(ammo) == null) {
                if (!player.hasInfiniteMaterials()) {
                    break; // only shells count outside creative
                }
                ammo = new ItemStack(ShotgunContent.shell(ShellType.REGULAR));
            }
            // Copied before shrink, so the loaded shell keeps a count of 1.
            shells.add(ammo.copyWithCount(1));
            if (!player.hasInfiniteMaterials()) {
                ammo.shrink(1);
            }
        }
        // No shell found: the component is left untouched and no load sound plays.
        if (shells.isEmpty()) {
            return false;
        }
        gun.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(shells));
        return true;
    }

    // ---- Firing -------------------------------------------------------------

    private void fireBarrel(ServerLevel level, Player player, InteractionHand hand,
                            ItemStack gun, ChargedProjectiles charged) {
        // Makes a mutable copy and fires the first-loaded shell. use() has already ensured the
        // list is non-empty.
        List<ItemStack> remaining = new ArrayList<>(charged.itemCopies());
        ItemStack shell = remaining.remove(0);
        // Writes EMPTY after the last barrel, so the next use takes the charging path again.
        gun.set(DataComponents.CHARGED_PROJECTILES,
                remaining.isEmpty() ? ChargedProjectiles.EMPTY
                        : ChargedProjectiles.ofNonEmpty(remaining));

        ShellType type = ShellType.of(shell);
        // An unrecognised shell falls back to REGULAR. The effect is resolved once per barrel, so
        // an arcane roll applies to all five pellets.
        PelletEffect effect = (type != null ? type : ShellType.REGULAR).resolve(level.getRandom());

        // Fan the pellets evenly left to right, centred on the player's aim.
        for (int i = 0; i < PELLETS; i++) {
            // With 5 pellets and 12 degrees, i = 0..4 gives yaw offsets of -24, -12, 0, 12 and 24.
            float yawOffset = (i - (PELLETS - 1) / 2.0F) * SPREAD_DEGREES;
            ShotgunPellet pellet = new ShotgunPellet(level, player, effect);
            pellet.shootFromRotation(player, player.getXRot(),
                    player.getYRot() + yawOffset, 0.0F, VELOCITY, INACCURACY);
            level.addFreshEntity(pellet);
        }

        // Smoke appears 1.2 blocks ahead of the eyes along the look direction.
        Vec3 muzzle = player.getEyePosition().add(player.getLookAngle().scale(1.2D));
        level.sendParticles(ParticleTypes.SMOKE,
                muzzle.x, muzzle.y, muzzle.z,
                10, 0.08D, 0.08D, 0.08D, 0.02D);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 0.6F, 1.8F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0F, 0.7F);

        // Each barrel costs one durability, counts as one item use, and starts the cooldown.
        gun.hurtAndBreak(1, player, hand);
        player.awardStat(Stats.ITEM_USED.get(this));
        player.getCooldowns().addCooldown(gun, BARREL_COOLDOWN_TICKS);
    }
}
