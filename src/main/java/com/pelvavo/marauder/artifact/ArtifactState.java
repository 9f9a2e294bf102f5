package com.pelvavo.marauder.artifact;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelvavo.marauder.MarauderMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * The server-wide saved record of each artifact: whether it is in the world, its latest serial, who
 * currently holds it, and whether it was lost by level.
 */
public final class ArtifactState extends SavedData {

    /** One artifact's persisted state. */
    public static final class Entry {
        /**
         * holder and lost_by_level may be absent from saved data and then load as "" and false;
         * in_world and serial must be present.
         */
        private static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.BOOL.fieldOf("in_world").forGetter(e -> e.inWorld),
                Codec.LONG.fieldOf("serial").forGetter(e -> e.serial),
                Codec.STRING.optionalFieldOf("holder", "").forGetter(e -> e.holder),
                Codec.BOOL.optionalFieldOf("lost_by_level", false).forGetter(e -> e.lostByLevel)
        ).apply(i, Entry::new));

        boolean inWorld;
        long serial;
        String holder;
        boolean lostByLevel;

        Entry(boolean inWorld, long serial, String holder, boolean lostByLevel) {
            this.inWorld = inWorld;
            this.serial = serial;
            this.holder = holder;
            this.lostByLevel = lostByLevel;
        }

        public boolean lostByLevel() { return lostByLevel; }

        public boolean inWorld() { return inWorld; }

        public long serial() { return serial; }

        public String holder() { return holder; }
    }

    private static final Codec<ArtifactState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Entry.CODEC).fieldOf("artifacts").forGetter(s -> s.entries)
    ).apply(i, ArtifactState::new));

    private static final SavedDataType<ArtifactState> TYPE = new SavedDataType<>(
            MarauderMod.id("artifacts"), ArtifactState::new, CODEC, DataFixTypes.SAVED_DATA_COMMAND_STORAGE);

    private final Map<String, Entry> entries;

    private ArtifactState() {
        this(Map.of());
    }

    private ArtifactState(Map<String, Entry> entries) {
        // Copied into a HashMap so entry() can add to it, since the Map.of() from the no-argument
        // constructor cannot be modified.
        this.entries = new HashMap<>(entries);
    }

    public static ArtifactState get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * A default entry for an unseen type is added without setDirty(), so it is saved only once
     * something changes it. The returned Entry is the stored object, not a copy.
     */
    public Entry entry(ArtifactType type) {
        return entries.computeIfAbsent(type.id(), id -> new Entry(false, 0L, "", false));
    }

    /** Issues a fresh serial and records the artifact as now existing, with no holder. */
    long issue(ArtifactType type) {
        Entry entry = entry(type);
        // Serials start at 0, so the first issue returns 1, and a stored 4 becomes 5.
        entry.serial++;
        entry.inWorld = true;
        entry.lostByLevel = false;
        entry.holder = "";
        setDirty();
        return entry.serial;
    }

    /** Records that an already-issued instance exists, keeping the highest serial seen. */
    void markInWorld(ArtifactType type, long serial) {
        Entry entry = entry(type);
        // Never lowers the serial: a stored 5 with an incoming 3 stays 5. Holder and the
        // lost-by-level flag are left as they were.
        entry.serial = Math.max(entry.serial, serial);
        entry.inWorld = true;
        setDirty();
    }

    /** Flags the artifact as lost by level. */
    void markLostByLevel(ArtifactType type) {
        // Only issue() clears this flag; markGone() leaves it set.
        entry(type).lostByLevel = true;
        setDirty();
    }

    /** Records the artifact as gone from the world and clears its holder. */
    void markGone(ArtifactType type) {
        Entry entry = entry(type);
        entry.inWorld = false;
        entry.holder = "";
        setDirty();
    }

    void setHolder(ArtifactType type, String holder) {
        Entry entry = entry(type);
        // Marks dirty only on a real change, so repeated calls with the same holder cause no save.
        if (!entry.holder.equals(holder)) {
            entry.holder = holder;
            setDirty();
        }
    }
}
