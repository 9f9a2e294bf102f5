// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Entry(priority, goal));
    }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) e.run(false);
        for (Entry e : goals) {
            if (e.running || blocked(e) || !e.goal.canUse()) continue;
            // Stops conflicting running goals without asking whether they may be interrupted, as
            // the game does.
            for (Entry o : goals) if (o.running && conflicts(o, e)) o.run(false);
            e.run(true);
        }
        for (Entry e : goals) if (e.running) e.goal.tick();
    }

    private boolean blocked(Entry e) {
        for (Entry o : goals) if (o.running && o.priority <= e.priority && conflicts(o, e)) return true;
        return false;
    }

    private static boolean conflicts(Entry a, Entry b) {
        for (Goal.Flag f : a.goal.getFlags()) if (b.goal.getFlags().contains(f)) return true;
        return false;
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        void run(boolean on) {
            running = on;
            if (on) goal.start(); else goal.stop();
        }
    }
}
