package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderConfig;
import com.pelvavo.marauder.MarauderMod;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The artifacts themselves: serial accounting and the level 25 gate for carrying them.
 *
 * Every artifact carries its serial number (and its bearer's UUID) in its custom data
 * component.
 *
 * The invariants, enforced on every sweep of an artifact stack:
 *  - a stack with serial 0 while the artifact is already in the world is an echo -> destroyed;
 *  - a stack whose serial is lower than the ledger is a counterfeit -> destroyed;
 *  - a stack that is allowed to exist has its enchantments reset to the canonical set.
 */
public final class Artifacts {

    /** Where the serial (and bearer) live inside the vanilla custom-data component. */
    private static final String DATA_KEY = "marauder_artifact";

    /**
     * Minimum gap between two refusal messages for the same player: while the player
     * keeps trying it stays quiet, 2 seconds after the last message a fresh one shows.
     */
    private static final int REFUSAL_MESSAGE_GAP_TICKS = 40;

    /**
     * Set when the server starts and cleared when it stops. While it is null, release and
     * broadcast do nothing and currentSerial reports 0.
     */
    private static MinecraftServer server;
    /**
     * Each cached set holds enchantment holders resolved against one server's registries. It is
     * cleared on start and stop so those holders never outlive that server.
     */
    private static final Map<ArtifactType, ItemEnchantments> CANONICAL =
            new EnumMap<>(ArtifactType.class);
    /**
     * Stores the player's tickCount at the last refusal message, keyed by UUID. It is only cleared
     * when the server stops.
     */
    private static final Map<UUID, Integer> LAST_REFUSAL = new HashMap<>();

    private Artifacts() {
    }

    static void onServerStarted(MinecraftServer started) {
        server = started;
        CANONICAL.clear();
    }

    static void onServerStopped() {
        server = null;
        CANONICAL.clear();
        LAST_REFUSAL.clear();
    }

    // <<<< Identity >>>>

    public static ArtifactType typeOf(ItemStack stack) {
        // An empty stack never counts as an artifact, whatever its item.
        return stack.isEmpty() ? null : ArtifactContent.typeOf(stack.getItem());
    }

    public static boolean isArtifact(ItemStack stack) {
        return typeOf(stack) != null;
    }

    /** Creative and spectator players are exempt from the artifact rules. */
    static boolean exempt(Player player) {
        return player.isCreative() || player.isSpectator();
    }

    /** Level 25 (or exemption) is needed to carry an artifact. */
    public static boolean worthy(Player player) {
        return exempt(player) || player.experienceLevel >= ArtifactType.REQUIRED_LEVEL;
    }

    // <<<< Custom data >>>>

    private static CompoundTag data(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // A missing component or a missing key both yield an empty tag, which reads as serial 0
        // and bearer "". The tag is a copy, so all writes must go through writeData.
        return custom == null ? new CompoundTag()
                : custom.copyTag().getCompound(DATA_KEY).orElseGet(CompoundTag::new);
    }

    static long serialOf(ItemStack stack) {
        // Serial 0 marks an unserialed stack. enforce treats it as an echo, or as the newly found
        // artifact.
        return data(stack).getLongOr("serial", 0);
    }

    private static String bearerOf(ItemStack stack) {
        // "" means no bearer yet, and it never equals a player's UUID string.
        return data(stack).getStringOr("bearer", "");
    }

    private static void writeData(ItemStack stack, long serial, String bearer) {
        // The whole compound is replaced, so callers must always pass both the serial and the
        // bearer.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag artifact = new CompoundTag();
            artifact.putLong("serial", serial);
            artifact.putString("bearer", bearer);
            tag.put(DATA_KEY, artifact);
        });
    }

    // <<<< Canon >>>>

    /**
     * The enchantments an artifact must carry, resolved against the given registry access
     * and cached per type. Missing enchantments are logged and skipped.
     */
    static ItemEnchantments canonicalEnchantments(RegistryAccess registries,
                                                  ArtifactType type) {
        // The value is computed once per type from the first registry access given. An enchantment
        // missing at that point stays missing until the cache is cleared.
        return CANONICAL.computeIfAbsent(type, t -> {
            ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            Registry<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
            for (Map.Entry<ResourceKey<Enchantment>, Integer> entry : t.enchantments().entrySet()) {
                Holder<Enchantment> holder = lookup.get(entry.getKey()).orElse(null);
                if (holder == null) {
                    MarauderMod.LOGGER.warn("Artifact {}: enchantment {} is missing",
                            t.id(), entry.getKey().identifier());
                    continue;
                }
                enchantments.set(holder, entry.getValue());
            }
            // The cached set is immutable, so one instance can be set on many stacks.
            return enchantments.toImmutable();
        });
    }

    // <<<< Lifecycle >>>>

    public static boolean isAvailable(MinecraftServer server, ArtifactType type) {
        return !ArtifactState.get(server).entry(type).inWorld();
    }

    /** Brings a fresh artifact into the world under a new serial. */
    public static ItemStack issue(MinecraftServer server, ArtifactType type) {
        // The ledger assigns the serial before the stack exists.
        long serial = ArtifactState.get(server).issue(type);
        ItemStack stack = new ItemStack(ArtifactContent.item(type));
        stack.set(DataComponents.ENCHANTMENTS,
                canonicalEnchantments(server.registryAccess(), type));
        // The bearer is left empty, so the first worthy player to hold it becomes the bearer in
        // enforce.
        writeData(stack, serial, "");
        MarauderMod.LOGGER.info("Artifact {} issued (serial {})", type.id(), serial);
        return stack;
    }

    /** Marks the artifact as gone from the world and announces it. */
    public static void release(ArtifactType type, String why) {
        if (server == null) {
            return;
        }
        ArtifactState state = ArtifactState.get(server);
        // Only the first release of an artifact that is in the world marks it gone and announces
        // it. Later calls return early.
        if (!state.entry(type).inWorld()) {
            return;
        }
        state.markGone(type);
        MarauderMod.LOGGER.info("Artifact {} left the world: {}", type.id(), why);
        broadcast(Component.empty().append(name(type))
                .append(Component.literal(" has vanished from the world. It will return in a "
                                + "treasure chest found by someone of level 25 or more.")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)));
    }

    static void announceFound(ArtifactType type, Player finder) {
        broadcast(Component.empty().append(name(type))
                .append(Component.literal(" has been found by " + finder.getName().getString() + "!")
                        .withStyle(ChatFormatting.GOLD)));
    }

    private static Component name(ArtifactType type) {
        return Component.translatable(type.translationKey())
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
    }

    private static void broadcast(Component message) {
        if (server != null && MarauderConfig.get().announceArtifacts) {
            // false sends the message to chat rather than the action bar.
            server.getPlayerList().broadcastSystemMessage(message, false);
        }
    }

    // <<<< Enforcement >>>>

    /**
     * Every stack the player holds is judged; every artifact that stays is brought
     * back into line with the ledger.
     */
    static void sweep(ServerPlayer player) {
        ArtifactState state = ArtifactState.get(player.level().getServer());
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            ItemStack kept = enforce(player, stack, state);
            // enforce returns the same instance when the stack is kept (possibly changed in
            // place), so the slot is only written when the stack was removed.
            if (kept != stack) {
                inventory.setItem(slot, kept);
            }
        }
        // Cursor items live in the menu, not in the inventory.
        ItemStack carried = player.containerMenu.getCarried();
        // Checking the cursor stops an artifact held in the menu from escaping the sweep.
        ItemStack keptCarried = enforce(player, carried, state);
        if (keptCarried != carried) {
            player.containerMenu.setCarried(keptCarried);
        }
    }

    /** Judges one stack, returning EMPTY (gone) or the stack as it is allowed to exist. */
    private static ItemStack enforce(ServerPlayer player, ItemStack stack, ArtifactState state) {
        ArtifactType type = typeOf(stack);
        if (type == null) {
            return stack;
        }
        ArtifactState.Entry entry = state.entry(type);
        long serial = serialOf(stack);

        if (serial == 0) {
            // An unserialed stack while the real artifact is already in the world is an echo.
            if (entry.inWorld()) {
                return crumble(player, type);
            }
            // No artifact of this type is in the world: this stack becomes the real one.
            serial = state.issue(type);
            // The serial is written before the level check. A refused stack is therefore dropped
            // already carrying the ledger's serial.
            writeData(stack, serial, "");
            announceFound(type, player);
        } else if (serial < entry.serial()) {
            return crumble(player, type);
        } else if (!entry.inWorld() || serial > entry.serial()) {
            // A newer serial, or one recorded as gone, is back in the world.
            state.markInWorld(type, serial);
        }

        // Exempt players keep the stack as it is.
        if (exempt(player)) {
            // The ledger has already been updated above; exempt players only skip the bearer,
            // holder and enchantment steps.
            return stack;
        }

        String uuid = player.getStringUUID();
        // In both branches the slot is emptied. The bearer loses the artifact to release, while
        // anyone else gets it dropped at their feet.
        if (player.experienceLevel < ArtifactType.REQUIRED_LEVEL) {
            if (uuid.equals(bearerOf(stack))) {
                // The bearer dropped below level 25: the artifact vanishes.
                vanish(player, type, "its bearer fell below level 25");
            } else {
                // A copy is dropped because the original stack is replaced by EMPTY in the slot.
                refuse(player, stack.copy(), type);
            }
            return ItemStack.EMPTY;
        }

        if (!uuid.equals(bearerOf(stack))) {
            // The serial is kept; only the bearer changes, and only when it differs.
            writeData(stack, serial, uuid);
        }
        state.setHolder(type, player.getName().getString());

        // Reset the enchantments to the canonical set.
        ItemEnchantments canonical = canonicalEnchantments(player.registryAccess(), type);
        // The component is only set when it differs from the canonical set.
        if (!canonical.equals(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY))) {
            stack.set(DataComponents.ENCHANTMENTS, canonical);
        }
        return stack;
    }

    private static ItemStack crumble(ServerPlayer player, ArtifactType type) {
        player.sendSystemMessage(Component.empty().append(name(type))
                .append(Component.literal(" in your pack was only an echo of the true artifact, "
                        + "and crumbles to dust.").withStyle(ChatFormatting.GRAY)));
        return ItemStack.EMPTY;
    }

    private static void vanish(ServerPlayer player, ArtifactType type, String why) {
        player.sendSystemMessage(Component.empty().append(name(type))
                .append(Component.literal(" slips from your grasp and vanishes - you are no "
                        + "longer level 25.")
                        .withStyle(ChatFormatting.RED)));
        // A null player means every nearby player hears it, the bearer included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0f, 1.2f);
        release(type, player.getName().getString() + ": " + why);
        LostArtifacts.onLostByLevel(player.level().getServer(), type);
    }

    /** Not yours to bear - it is dropped. */
    private static void refuse(ServerPlayer player, ItemStack stack, ArtifactType type) {
        player.drop(stack, false);
        player.sendSystemMessage(Component.empty().append(name(type))
                .append(Component.literal(" will not stay with you. Reach level 25 to wield it.")
                        .withStyle(ChatFormatting.RED)));
    }

    // <<<< Death and breakage >>>>

    /** Artifacts are removed from a dying player's inventory and released. */
    public static void onDeathDrops(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ArtifactType type = typeOf(inventory.getItem(slot));
            if (type != null) {
                // The slot is cleared before death drops, so the artifact never lands on the
                // ground.
                inventory.setItem(slot, ItemStack.EMPTY);
                player.sendSystemMessage(Component.empty().append(name(type))
                        .append(Component.literal(" vanishes as you fall.").withStyle(ChatFormatting.RED)));
                release(type, player.getName().getString() + " died");
                LostArtifacts.onLostByLevel(player.level().getServer(), type);
            }
        }
    }

    /** An artifact broke; it is released if it was the current one. */
    public static void onWornOut(ItemStack stack, ServerPlayer player) {
        ArtifactType type = typeOf(stack);
        // Only a stack at or above the ledger serial releases the artifact. A breaking superseded
        // copy leaves the current one in the world.
        if (type != null && serialOf(stack) >= currentSerial(type)) {
            // player may be null; the release still happens.
            if (player != null) {
                player.sendSystemMessage(Component.empty().append(name(type))
                        .append(Component.literal(" is worn out, and fades away.").withStyle(ChatFormatting.RED)));
            }
            release(type, "worn out");
        }
    }

    /** Fell into the void - gone. */
    public static void onLostInVoid(ItemStack stack) {
        ArtifactType type = typeOf(stack);
        if (type != null && serialOf(stack) >= currentSerial(type)) {
            release(type, "fell into the void");
        }
    }

    private static long currentSerial(ArtifactType type) {
        return server == null ? 0 : ArtifactState.get(server).entry(type).serial();
    }

    // <<<< The level 25 gate at the moment of pickup >>>>

    /**
     * Returns true if the pickup must be refused. The player is told why, with a pause
     * between repeats.
     */
    public static boolean refusesPickup(Player player, ItemStack stack) {
        ArtifactType type = typeOf(stack);
        if (type == null || worthy(player)) {
            return false;
        }
        // tickCount restarts for a new player entity. The now < last check treats a counter that
        // went backwards as a fresh start.
        int now = player.tickCount;
        Integer last = LAST_REFUSAL.get(player.getUUID());
        // Worked example: with last = 100, ticks 101 to 140 stay quiet and tick 141 shows the
        // message again.
        if (last == null || now - last > REFUSAL_MESSAGE_GAP_TICKS || now < last) {
            LAST_REFUSAL.put(player.getUUID(), now);
            player.sendOverlayMessage(Component.empty().append(name(type))
                    .append(Component.literal(" is too mighty for you - reach level 25.")
                            .withStyle(ChatFormatting.RED)));
        }
        // The pickup is refused even when the message is suppressed.
        return true;
    }
}
