package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * The passive powers of artifacts: attribute modifiers, status effects, damage
 * immunities, Mjolnir's flight and the tending of gardens around Merlin's Staff.
 */
public final class ArtifactPowers {

    private ArtifactPowers() {}

    private static final Identifier EXCALIBUR_ARMOR =
            MarauderMod.id("excalibur_armor");
    private static final Identifier MERCURY_STRIDE =
            MarauderMod.id("mercury_stride");
    private static final Identifier NEPTUNE_STRIDE =
            MarauderMod.id("neptune_stride");

    public static boolean inHand(Player player, Item item) {
        return player.getMainHandItem().is(item) || player.getOffhandItem().is(item);
    }

    public static boolean worn(Player player, Item item) {
        return player.getItemBySlot(EquipmentSlot.FEET).is(item);
    }

    /** True if the item sits in any inventory slot or on the cursor. */
    public static boolean carried(Player player, Item item) {
        var inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(item)) return true;
        }
        return player.containerMenu.getCarried().is(item);
    }

    /** Whether the player possesses the artifact in the way its aura requires. */
    public static boolean auraActive(Player player, ArtifactType type) {
        Item item = ArtifactContent.item(type);
        return switch (type.auraPossession()) {
            case WORN -> worn(player, item);
            case IN_HAND -> inHand(player, item);
            case CARRIED -> carried(player, item);
        };
    }

    /** Treaty bow in hand, or Mercury boots worn. */
    public static boolean tireless(Player player) {
        return inHand(player, ArtifactContent.WILL_TREATY_BOW)
                || worn(player, ArtifactContent.MERCURY_BOOTS);
    }

    /** Mercury boots worn. */
    public static boolean fleetFooted(Player player) {
        return worn(player, ArtifactContent.MERCURY_BOOTS);
    }

    /** Holy Avenger carried. */
    public static boolean blessed(Player player) {
        return carried(player, ArtifactContent.HOLY_AVENGER);
    }

    /** Merlin's Staff in hand while it is dark outside, outside creative and spectator mode. */
    public static boolean veiled(Player player) {
        return inHand(player, ArtifactContent.MERLIN_STAFF)
                && player.level().isDarkOutside() && !player.isCreative() && !player.isSpectator();
    }

    /** Merlin's Staff carried. */
    public static boolean befriendsVillages(Player player) {
        return carried(player, ArtifactContent.MERLIN_STAFF);
    }

    /**
     * Cancels the damage artifacts guard against: lightning for Mjolnir, Excalibur
     * or a shielded player; fire for a shielded player, Mjolnir or Brokkr's
     * pickaxe; suffocation and falling blocks for the pickaxe; drowning for
     * Neptune's trident.
     */
    static boolean allowDamage(ServerPlayer player, DamageSource source) {
        boolean mjolnir = inHand(player, ArtifactContent.MJOLNIR);
        int now = player.level().getServer().getTickCount();
        if (source.is(DamageTypes.LIGHTNING_BOLT)
                && (mjolnir || carried(player, ArtifactContent.EXCALIBUR)
                    || ArtifactLightning.isShielded(player, now))) {
            // Absorbing a bolt renews the 60-tick shield. A player standing in a storm therefore
            // stays immune to the fire that follows each bolt.
            ArtifactLightning.shield(player);
            player.clearFire();
            return false;
        }
        if (source.is(DamageTypeTags.IS_FIRE) && ArtifactLightning.isShielded(player, now)) {
            player.clearFire();
            return false;
        }
        if (mjolnir || inHand(player, ArtifactContent.BROKKR_PICKAXE)) {
            // Fire is cancelled here without clearing the burning; the per-tick power tick puts it
            // out.
            if (source.is(DamageTypeTags.IS_FIRE)) return false;
        }
        // False only when Brokkr's pickaxe is in hand and the damage is from walls or falling
        // blocks, or when the damage is drowning and Neptune's trident is in hand. All other
        // damage is allowed.
        return !(inHand(player, ArtifactContent.BROKKR_PICKAXE)
                && (source.is(DamageTypes.IN_WALL)
                    || source.is(DamageTypes.FALLING_BLOCK)
                    || source.is(DamageTypes.FALLING_ANVIL)
                    || source.is(DamageTypes.FALLING_STALACTITE)))
                && !(source.is(DamageTypes.DROWN) && inHand(player, ArtifactContent.NEPTUNE_TRIDENT));
    }

    /** Applies all per-tick artifact powers to a living player. */
    static void tick(ServerPlayer player, int now) {
        boolean excalibur = carried(player, ArtifactContent.EXCALIBUR);
        boolean mjolnir = inHand(player, ArtifactContent.MJOLNIR);
        boolean brokkr = inHand(player, ArtifactContent.BROKKR_PICKAXE);
        boolean boots = worn(player, ArtifactContent.MERCURY_BOOTS);
        boolean trident = inHand(player, ArtifactContent.NEPTUNE_TRIDENT);

        modifier(player, Attributes.ARMOR, EXCALIBUR_ARMOR, 2.0, excalibur);
        modifier(player, Attributes.MOVEMENT_EFFICIENCY, MERCURY_STRIDE, 1.0, boots);
        modifier(player, Attributes.WATER_MOVEMENT_EFFICIENCY, NEPTUNE_STRIDE, 1.0, trident);
        hammerFlight(player, mjolnir);

        // Mjolnir and Brokkr's pickaxe keep their holder from burning.
        if ((mjolnir || brokkr) && player.isOnFire()) player.clearFire();

        // Mercury boots shrug off slowness.
        if (boots) player.removeEffect(MobEffects.SLOWNESS);
        // The trident cures poison and keeps the air supply full.
        if (trident) {
            player.removeEffect(MobEffects.POISON);
            player.setAirSupply(player.getMaxAirSupply());
        }

        if (now % 20 == 0) {
            everySecond(player, now, excalibur, boots, trident);
        }
        if (carried(player, ArtifactContent.MERLIN_STAFF) && player.level() instanceof ServerLevel level) {
            tendGardens(level, player);
        }
        boolean blessed = blessed(player);
        if (blessed) {
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.SLOWNESS);
        }
        HolyLight.follow(player, blessed);
        NightVeil.tick(player);
    }

    /**
     * Runs every 20 ticks. Effects given here last longer than that (50 and 260 ticks), so they
     * refresh before they run out.
     */
    private static void everySecond(ServerPlayer player, int now, boolean excalibur, boolean boots, boolean trident) {
        // Excalibur: poison's duration cannot be shortened in place, so strip it and
        // re-apply it one extra second shorter, making it wear off twice as fast.
        MobEffectInstance poison = player.getEffect(MobEffects.POISON);
        // Poison with 20 ticks or less left is left to wear off by itself. For example, 100 ticks
        // of poison ends after about 50.
        if (excalibur && poison != null && poison.getDuration() > 20) {
            player.removeEffect(MobEffects.POISON);
            player.addEffect(new MobEffectInstance(MobEffects.POISON, poison.getDuration() - 20,
                    poison.getAmplifier(), poison.isAmbient(), poison.isVisible(), poison.showIcon()));
        }
        // Merlin's veil: invisibility only while it is dark outside.
        if (inHand(player, ArtifactContent.MERLIN_STAFF) && player.level().isDarkOutside()) {
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 50, 0, true, false, true));
        }
        if (trident) {
            player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 260, 0, true, false, true));
        }
        // Mercury boots heal half a heart every two seconds while the player is fed.
        if (boots && now % 40 == 0 && player.isHurt() && player.getFoodData().getFoodLevel() >= 6) {
            player.heal(1.0F);
        }
    }

    /**
     * Adds or removes the modifier only when its state differs from what is wanted. The fixed id
     * keeps at most one copy per attribute, and the modifier is transient, so it is not saved with
     * the player.
     */
    private static void modifier(ServerPlayer player, Holder<Attribute> attribute, Identifier id,
            double amount, boolean wanted) {
        var instance = player.getAttribute(attribute);
        if (instance == null) return;
        boolean present = instance.hasModifier(id);
        if (wanted && !present) {
            instance.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
        } else if (!wanted && present) {
            instance.removeModifier(id);
        }
    }

    // Mjolnir grants flight. The tag marks that the grant came from the hammer, so
    // losing the hammer revokes flight and eases an airborne player down with slow
    // falling.
    private static void hammerFlight(ServerPlayer player, boolean mjolnir) {
        // In creative and spectator mode only the tag is dropped. Abilities stay as the game mode
        // set them, and leaving the mode later triggers no revoke, because the tag is gone.
        if (player.isCreative() || player.isSpectator()) {
            player.removeTag(HAMMER_FLIGHT_TAG);
            return;
        }
        var abilities = player.getAbilities();
        if (mjolnir) {
            // The abilities are updated only when they change, so they are not resent every tick.
            if (!abilities.mayfly) {
                abilities.mayfly = true;
                player.onUpdateAbilities();
            }
            player.addTag(HAMMER_FLIGHT_TAG);
        } else if (player.removeTag(HAMMER_FLIGHT_TAG)) {
            boolean wasAirborne = abilities.flying || !player.onGround();
            abilities.mayfly = false;
            abilities.flying = false;
            player.onUpdateAbilities();
            if (wasAirborne) {
                // Fall distance is reset along with the slow falling, so the drop already made
                // does not count on landing.
                player.resetFallDistance();
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, true, false, true));
            }
        }
    }

    /** Reach of the garden tending around a player carrying Merlin's Staff. */
    private static final int GARDEN_CHUNK_RADIUS = 2;
    private static final int GARDEN_SECTION_RADIUS = 1;

    /**
     * Gives extra random ticks to garden plants in the loaded chunks around the
     * player: per section, as many draws as the level's {@code randomTickSpeed}.
     */
    private static void tendGardens(ServerLevel level, ServerPlayer player) {
        // Each tick makes speed draws in each of 3 sections across 25 chunks. With speed 3 that is
        // 225 positions per tick. A speed of 0 or less tends nothing.
        int speed = level.getGameRules().get(GameRules.RANDOM_TICK_SPEED);
        if (speed <= 0) return;
        // Positions come from this shared source; the plant tick itself uses the level random.
        RandomSource random = GARDEN_RANDOM;
        int cx = player.getBlockX() >> 4;
        int cz = player.getBlockZ() >> 4;
        // The arithmetic shift rounds down for negative coordinates, so block Y -1 falls in
        // section -1.
        int cy = player.getBlockY() >> 4;
        for (int chunkX = cx - GARDEN_CHUNK_RADIUS; chunkX <= cx + GARDEN_CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = cz - GARDEN_CHUNK_RADIUS; chunkZ <= cz + GARDEN_CHUNK_RADIUS; chunkZ++) {
                // Chunks that are not loaded are skipped, so tending never loads a chunk.
                if (!level.hasChunk(chunkX, chunkZ)) continue;
                for (int sectionY = cy - GARDEN_SECTION_RADIUS; sectionY <= cy + GARDEN_SECTION_RADIUS; sectionY++) {
                    for (int i = 0; i < speed; i++) {
                        BlockPos pos = new BlockPos(
                                (chunkX << 4) + random.nextInt(16),
                                (sectionY << 4) + random.nextInt(16),
                                (chunkZ << 4) + random.nextInt(16));
                        // Draws in sections above or below the world are dropped one by one.
                        if (!level.isInWorldBounds(pos)) continue;
                        BlockState state = level.getBlockState(pos);
                        if (isGardenPlant(state) && state.isRandomlyTicking()) {
                            state.randomTick(level, pos, level.getRandom());
                        }
                    }
                }
            }
        }
    }

    private static boolean isGardenPlant(BlockState state) {
        return state.is(BlockTags.CROPS) || state.is(BlockItemTags.SAPLINGS.block())
                || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.COCOA)
                || state.is(Blocks.NETHER_WART) || state.is(Blocks.SUGAR_CANE)
                || state.is(Blocks.CACTUS) || state.is(Blocks.BAMBOO) || state.is(Blocks.BAMBOO_SAPLING);
    }

    private static final String HAMMER_FLIGHT_TAG = "marauder_mjolnir_flight";

    private static final RandomSource GARDEN_RANDOM = RandomSource.create();
}
