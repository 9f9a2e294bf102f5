/*
 * Keeps the quest's progress as world saved data, stored under the kingdom_quests id. get asks the
 * server's data storage for the one stored instance and creates an empty one if none exists yet.
 * The codec moves the fields to and from the save. Callers edit the package-visible fields
 * directly and must then call changed(), or the edit is not marked for saving.
 */
package com.pelvavo.marauder.kingdom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelvavo.marauder.MarauderMod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Everything the quest needs to remember: the stage, which crypt halls are
 * lit, which horde spawners are broken, the sentries and whether the mine gate
 * is open. One instance, saved with the world. */
final class KingdomQuestState extends SavedData {
    /**
     * Both sets are saved as lists copied at save time. On load the private constructor turns them
     * back into sets, so a repeated entry in a saved list becomes one entry.
     */
    private static final Codec<KingdomQuestState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("stage").forGetter(state -> state.stage),
            Codec.STRING.listOf().fieldOf("lit_halls").forGetter(state -> List.copyOf(state.litHalls)),
            Codec.LONG.listOf().fieldOf("broken_spawners").forGetter(state -> List.copyOf(state.brokenSpawners)),
            Codec.unboundedMap(Codec.STRING, Codec.LONG).fieldOf("sentries").forGetter(state -> state.sentries),
            Codec.BOOL.fieldOf("mine_open").forGetter(state -> state.mineOpen)
    ).apply(instance, (stage, litHalls, brokenSpawners, sentries, mineOpen) ->
            new KingdomQuestState(stage, litHalls, brokenSpawners, sentries, mineOpen)));

    /**
     * get hands this to the storage: the id, the factory for an empty state and the codec.
     */
    private static final SavedDataType<KingdomQuestState> TYPE = new SavedDataType<>(
            MarauderMod.id("kingdom_quests"), KingdomQuestState::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    int stage;
    final Set<String> litHalls;
    final Set<Long> brokenSpawners;
    /** Sentries, keyed by name. */
    final Map<String, Long> sentries;
    boolean mineOpen;

    private KingdomQuestState() {
        // A new world starts at stage 0, with no lit halls, no broken spawners, no sentries and
        // the mine gate closed.
        this(0, List.of(), List.of(), Map.of(), false);
    }

    /**
     * The defaults from List.of and Map.of are immutable, so each collection is copied into a
     * HashSet or HashMap that later edits can change.
     */
    private KingdomQuestState(int stage, List<String> litHalls, List<Long> brokenSpawners, Map<String, Long> sentries, boolean mineOpen) {
        this.stage = stage;
        this.litHalls = new HashSet<>(litHalls);
        this.brokenSpawners = new HashSet<>(brokenSpawners);
        this.sentries = new HashMap<>(sentries);
        this.mineOpen = mineOpen;
    }

    static KingdomQuestState get(MinecraftServer server) {
        // Returns the stored instance, or builds one with TYPE's no-argument factory.
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Call after every change to a field so the state is written out with the world.
     */
    void changed() { setDirty(); }
}
