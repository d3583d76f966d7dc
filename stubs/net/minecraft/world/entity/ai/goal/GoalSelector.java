// Stand-in for Minecraft's GoalSelector (host game), written for this mod: goals kept in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/**
 * A started goal keeps its flags until it stops, whereas the game lets a goal with a lower
 * priority number take them from an interruptable running goal.
 */
public class GoalSelector {
    public static final class Entry {
        public final int priority; public final Goal goal; boolean running;
        Entry(int p, Goal g) { priority = p; goal = g; }
        public boolean isRunning() { return running; }
    }
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        Entry e = new Entry(priority, goal);
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, e);
    }
    public void m_25363_(Goal goal) {
        for (Iterator<Entry> it = goals.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e.goal == goal) { if (e.running) { e.running = false; goal.m_8041_(); } it.remove(); }
        }
    }
    public void m_262460_(java.util.function.Predicate<Goal> filter) {
        for (Entry e : new ArrayList<>(goals)) if (filter.test(e.goal)) m_25363_(e.goal);
    }
    public List<Entry> m_148105_() { return Collections.unmodifiableList(goals); }
    public List<Goal> getGoals() { List<Goal> l = new ArrayList<>(); for (Entry e : goals) l.add(e.goal); return l; }
    public List<Goal> getRunningGoals() { List<Goal> l = new ArrayList<>(); for (Entry e : goals) if (e.running) l.add(e.goal); return l; }

    /** Stops goals that can no longer continue, starts usable goals whose flags are free (lower priority value first), ticks running goals. */
    public void m_25373_() {
        for (Entry e : goals) if (e.running && !e.goal.m_8045_()) { e.running = false; e.goal.m_8041_(); }
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (Entry e : goals) if (e.running) taken.addAll(e.goal.m_7684_());
        for (Entry e : goals) {
            if (e.running) continue;
            boolean free = true;
            for (Goal.Flag f : e.goal.m_7684_()) if (taken.contains(f)) { free = false; break; }
            if (free && e.goal.m_8036_()) { e.running = true; taken.addAll(e.goal.m_7684_()); e.goal.m_8056_(); }
        }
        for (Entry e : goals) if (e.running) e.goal.m_8037_();
    }
}
