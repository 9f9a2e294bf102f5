package com.pelvavo.marauder.artifact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.kingdom.KingdomChunkGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

/**
 * Artifacts that are lost come back into the world.
 *
 * <p>Unopened chests with an artifact loot table are noted as their chunks load
 * and forgotten once they roll their loot. Every {@value #CHECK_EVERY} ticks, an
 * artifact that is not in the world, was marked lost and has no such chest left
 * is raised: an iron dais with a beacon appears on random flat ground in the
 * overworld, a chest holding the artifact stands beside it, creepers guard it and
 * everyone is told roughly where. The beacon goes out once a player comes within
 * {@value #FLASH_DISTANCE} blocks.
 */
public final class LostArtifacts {
	private LostArtifacts() {}

	/** How often (ticks) the lost-artifact check runs — 5 seconds. */
	private static final int CHECK_EVERY = 100;
	/** Horizontal blocks within which a player puts a raised artifact's light out. */
	private static final int FLASH_DISTANCE = 300;
	/** Creepers left guarding the raised chest. */
	private static final int GUARDS = 5;

	/** Loot tables an artifact can roll from — chests using them are noted. */
	private static final Set<ResourceKey<LootTable>> ARTIFACT_TABLES = new HashSet<>();

	/**
	 * Fills the table set before hooking the chunk listener, so chunks loaded later are checked
	 * against every artifact table. Run once: each call registers another listener.
	 */
	static void register() {
		for (ArtifactType type : ArtifactType.values()) {
			ARTIFACT_TABLES.addAll(type.lootChances().keySet());
		}

		// Note every unopened chest with an artifact loot table whenever its chunk loads.
		ServerChunkEvents.CHUNK_LOAD.register((level, chunk, generated) -> noteChests(level, chunk));
	}

	/** Remembers every unopened artifact chest in a freshly loaded chunk. */
	private static void noteChests(ServerLevel level, LevelChunk chunk) {
		// Fetched lazily, so chunks with no artifact chest never touch the saved data.
		State state = null;
		for (BlockEntity entity : chunk.getBlockEntities().values()) {
			if (!(entity instanceof RandomizableContainer chest)) continue;
			if (chest.getLootTable() == null || !ARTIFACT_TABLES.contains(chest.getLootTable())) continue;

			if (state == null) state = State.get(level.getServer());
			String key = key(level, entity.getBlockPos());
			// put returns null only for a new position, so reloading a chunk with an already noted
			// chest does not mark the data dirty again.
			if (state.unopened.put(key, chest.getLootTable().identifier().toString()) == null) {
				state.setDirty();
			}
		}
	}

	/** The container at {@code origin} rolled its loot: forget it. */
	static void onLootRolled(ServerLevel level, Vec3 origin) {
		State state = State.get(level.getServer());
		// containing floors each coordinate, so any origin inside the chest's block gives the key
		// noteChests wrote.
		if (state.unopened.remove(key(level, BlockPos.containing(origin))) != null) {
			state.setDirty();
		}
	}

	/** Marks the artifact lost and checks right away. */
	static void onLostByLevel(MinecraftServer server, ArtifactType type) {
		ArtifactState.get(server).markLostByLevel(type);
		check(server);
	}

	static void tick(MinecraftServer server) {
		int now = server.getTickCount();
		// Beacons are watched once a second (every 20 ticks). On multiples of 100 ticks both this
		// and the check run.
		if (now % 20 == 0) watchBeacons(server);
		if (now % CHECK_EVERY == 0) check(server);
	}

	/** Raises every artifact that is lost, not in the world and has no unopened chest left. */
	private static void check(MinecraftServer server) {
		ArtifactState artifacts = ArtifactState.get(server);
		State state = State.get(server);

		for (ArtifactType type : ArtifactType.values()) {
			ArtifactState.Entry entry = artifacts.entry(type);
			// Only artifacts that are both absent from the world and marked lost are raised.
			if (entry.inWorld() || !entry.lostByLevel()) continue;
			// Entries leave only when loot rolls, so a chest in an unloaded chunk still counts.
			if (hasChestLeft(state, type)) continue;

			raise(server, type, state);
		}
	}

	/** Is an unopened chest that can roll this artifact still noted, loaded or not? */
	private static boolean hasChestLeft(State state, ArtifactType type) {
		// Compares identifier strings, because that is how unopened stores its tables.
		Set<String> tables = new HashSet<>();
		type.lootChances().keySet().forEach(key -> tables.add(key.identifier().toString()));
		return state.unopened.values().stream().anyMatch(tables::contains);
	}

	/** Raises the artifact: dais, beacon, guarded chest — then tells everyone. */
	private static void raise(MinecraftServer server, ArtifactType type, State state) {
		// Always raised in the overworld, whichever level lost it.
		ServerLevel level = server.overworld();
		BlockPos ground = findGround(level);
		// Nothing is recorded on failure, so a later check tries again.
		if (ground == null) return;

		// A 3×3 iron dais, then the beacon and the light above it.
		List<String> was = new ArrayList<>();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				BlockPos pos = ground.offset(dx, 0, dz);
				was.add(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString());
				// UPDATE_ALL notifies neighbours and sends the change to clients.
				level.setBlock(pos, Blocks.IRON_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
		BlockPos beacon = ground.above();
		level.setBlock(beacon, Blocks.BEACON.defaultBlockState(), Block.UPDATE_ALL);
		level.setBlock(beacon.above(), Blocks.STAINED_GLASS.pick(DyeColor.YELLOW).defaultBlockState(), Block.UPDATE_ALL);

		// The chest stands two blocks east of the beacon, facing it.
		BlockPos chest = beacon.east(2);
		level.setBlock(chest, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.WEST), Block.UPDATE_ALL);
		if (level.getBlockEntity(chest) instanceof ChestBlockEntity box) {
			// Slot 13 is the centre of the 27-slot chest: row 1, column 4.
			box.setItem(13, Artifacts.issue(server, type));
		}

		guard(level, chest);
		// Positions are packed with asLong, and the replaced ground is kept so flash can put it
		// back.
		state.beacons.add(new Beacon(type.id(), level.dimension().identifier().toString(),
				chest.asLong(), beacon.asLong(), was));
		state.setDirty();

		MarauderMod.LOGGER.info("Artifact {} raised itself in a chest at {}", type.id(), chest.toShortString());

		// Rounds to the nearest 100, e.g. 1249 → 1200 and 1250 → 1300, so the message gives an
		// area, not the spot.
		int nearX = Math.round(chest.getX() / 100.0f) * 100;
		int nearZ = Math.round(chest.getZ() / 100.0f) * 100;
		server.getPlayerList().broadcastSystemMessage(Component.empty()
				.append(Component.translatable(type.translationKey())
						.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD))
				.append(Component.literal(" calls out! A pillar of light rises over the land,"
						+ " somewhere near " + nearX + ", " + nearZ + ". Creepers guard it.")
						.withStyle(ChatFormatting.GOLD)),
				false);
	}

	/**
	 * Random flat dry ground around the world origin (kingdom worlds) or the
	 * respawn point; null after 16 failed tries.
	 */
	private static BlockPos findGround(ServerLevel level) {
		RandomSource random = level.getRandom();
		boolean kingdom = level.getChunkSource().getGenerator() instanceof KingdomChunkGenerator;
		BlockPos centre = kingdom ? BlockPos.ZERO : level.getRespawnData().pos();
		// Kingdom worlds search within 900 blocks of 0,0; others within 1500 of the respawn point.
		int radius = kingdom ? 900 : 1500;

		for (int attempt = 0; attempt < 16; attempt++) {
			// nextInt(2r + 1) - r is uniform over -r..r, e.g. -900..900.
			int x = centre.getX() + random.nextInt(radius * 2 + 1) - radius;
			int z = centre.getZ() + random.nextInt(radius * 2 + 1) - radius;
			// Loads or generates the chunks of x and of the chest column x+2, so the heightmap
			// reads real terrain.
			level.getChunk(x >> 4, z >> 4);
			level.getChunk((x + 2) >> 4, z >> 4);
			BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
			BlockPos ground = top.below();
			// top is the first free block above the surface, so the ground block sits just below
			// it and top must be above sea level.
			if (top.getY() <= level.getSeaLevel() || !groundOk(level, ground)) continue;

			// The dais and the chest's column need sturdy dry ground with room above.
			boolean flat = true;
			// Covers dx -1..2 (the dais plus the chest column) and dz -1..1, stopping at the first
			// bad cell.
			for (int dx = -1; dx <= 2 && flat; dx++) {
				for (int dz = -1; dz <= 1 && flat; dz++) {
					BlockPos check = ground.offset(dx, 0, dz);
					flat = groundOk(level, check) && level.getBlockState(check.above()).canBeReplaced();
				}
			}
			if (flat) return ground;
		}
		return null;
	}

	/**
	 * No fluid, no leaves, and a sturdy top face.
	 */
	private static boolean groundOk(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return level.getFluidState(pos).isEmpty()
				&& !state.is(BlockTags.LEAVES)
				&& state.isFaceSturdy(level, pos, Direction.UP);
	}

	/** Persistent creepers in a ring of radius 4 around the chest. */
	private static void guard(ServerLevel level, BlockPos chest) {
		RandomSource random = level.getRandom();
		for (int i = 0; i < GUARDS; i++) {
			// Five angles 72° apart at radius 4, rounded. E.g. i = 1 gives cos·4 ≈ 1.24 → 1 and
			// sin·4 ≈ 3.80 → 4.
			double angle = i * Math.PI * 2 / GUARDS;
			int x = chest.getX() + (int) Math.round(Math.cos(angle) * 4);
			int z = chest.getZ() + (int) Math.round(Math.sin(angle) * 4);
			// Ignores leaves, so guards are set below a canopy rather than on top of it.
			BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));

			Creeper creeper = EntityTypes.CREEPER.create(level, EntitySpawnReason.EVENT);
			if (creeper == null) continue;
			creeper.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, random.nextFloat() * 360.0f, 0.0f);
			creeper.finalizeSpawn(level, level.getCurrentDifficultyAt(at), EntitySpawnReason.EVENT, null);
			// Keeps the guards from despawning while no player is near.
			creeper.setPersistenceRequired();
			level.addFreshEntity(creeper);
		}
	}

	/** Watches raised artifacts: any non-spectator within {@value #FLASH_DISTANCE} blocks puts the light out. */
	private static void watchBeacons(MinecraftServer server) {
		State state = State.get(server);
		if (state.beacons.isEmpty()) return;

		state.beacons.removeIf(beacon -> {
			ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION,
					Identifier.parse(beacon.dimension())));
			// A dimension that no longer exists drops its entry without flashing.
			if (level == null) return true;

			BlockPos at = BlockPos.of(beacon.beacon());
			for (ServerPlayer player : level.players()) {
				double dx = player.getX() - at.getX();
				double dz = player.getZ() - at.getZ();
				// Height is ignored: squared horizontal distance is compared with 300² = 90000.
				if (!player.isSpectator() && dx * dx + dz * dz <= (double) FLASH_DISTANCE * FLASH_DISTANCE) {
					flash(level, beacon);
					state.setDirty();
					// Returning true removes the entry, so each light goes out only once.
					return true;
				}
			}
			return false;
		});
	}

	/** The light goes out: particles up the beam and a harmless bolt, then the pillar and dais go. */
	private static void flash(ServerLevel level, Beacon beacon) {
		BlockPos at = BlockPos.of(beacon.beacon());
		// Loads the chunk so the block changes below take effect.
		level.getChunk(at.getX() >> 4, at.getZ() >> 4);

		// 21 bursts, from 0 to 120 blocks up in steps of 6.
		for (int y = 0; y <= 120; y += 6) {
			level.sendParticles(ColorParticleOption.create(ParticleTypes.FLASH, 0xffffff),
					true, true, at.getX() + 0.5, at.getY() + y, at.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
			level.sendParticles(ParticleTypes.END_ROD, true, true,
					at.getX() + 0.5, at.getY() + y, at.getZ() + 0.5, 12, 0.6, 3.0, 0.6, 0.05);
		}
		LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
		if (bolt != null) {
			bolt.snapTo(at.getX() + 0.5, at.getY() + 1, at.getZ() + 0.5);
			// Visual only: no fire and no damage.
			bolt.setVisualOnly(true);
			level.addFreshEntity(bolt);
		}
		level.playSound(null, at, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 4.0f, 0.6f);

		// Remove the beacon and glass, restore the ground under the dais.
		level.setBlock(at.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		BlockPos ground = at.below();
		int i = 0;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				// Falls back to dirt when fewer than nine ids were saved.
				Block block = i < beacon.ground().size()
						? BuiltInRegistries.BLOCK.getValue(Identifier.parse(beacon.ground().get(i)))
						: Blocks.DIRT;
				level.setBlock(ground.offset(dx, 0, dz), block.defaultBlockState(), Block.UPDATE_ALL);
				i++;
			}
		}
		MarauderMod.LOGGER.info("The light over the {} chest went out", beacon.artifact());
	}

	/**
	 * Format is dimension|x|y|z, e.g. "minecraft:overworld|10|64|-3". Noting and forgetting must
	 * build the same string.
	 */
	private static String key(Level level, BlockPos pos) {
		return level.dimension().identifier() + "|" + pos.getX() + "|" + pos.getY() + "|" + pos.getZ();
	}

	private record Beacon(String artifact, String dimension, long chest, long beacon, List<String> ground) {
		private static final Codec<Beacon> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.fieldOf("artifact").forGetter(Beacon::artifact),
				Codec.STRING.fieldOf("dimension").forGetter(Beacon::dimension),
				Codec.LONG.fieldOf("chest").forGetter(Beacon::chest),
				Codec.LONG.fieldOf("beacon").forGetter(Beacon::beacon),
				Codec.STRING.listOf().fieldOf("ground").forGetter(Beacon::ground)
		).apply(i, Beacon::new));
	}

	static final class State extends SavedData {
		private static final Codec<State> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("unopened").forGetter(s -> s.unopened),
				Beacon.CODEC.listOf().fieldOf("beacons").forGetter(s -> s.beacons)
		).apply(i, State::new));
		private static final SavedDataType<State> TYPE =
				new SavedDataType<>(MarauderMod.id("lost_artifacts"), State::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

		/** Unopened artifact chests: position key → loot table. */
		final Map<String, String> unopened;
		final List<Beacon> beacons;

		private State() {
			this(Map.of(), List.of());
		}

		private State(Map<String, String> unopened, List<Beacon> beacons) {
			// Map.of() and List.of() are unmodifiable. Copying gives the mutable collections the
			// rest of the class changes.
			this.unopened = new HashMap<>(unopened);
			this.beacons = new ArrayList<>(beacons);
		}

		static State get(MinecraftServer server) {
			return server.getDataStorage().computeIfAbsent(TYPE);
		}
	}
}
