// Stand-in for Minecraft's ValidationContext (collects problems while walking tables), written for this mod.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the game's class, which also takes a loot parameter set and stores problems in a
 * set-backed multimap, this stub checks no parameters and keeps duplicate problem lines.
 */
public class ValidationContext {
    private final List<String> problems;
    private final String path;
    private final LootDataResolver resolver;
    private final Set<LootDataId<?>> visited;

    public ValidationContext(LootDataResolver resolver) { this(new ArrayList<>(), "", resolver, Set.of()); }

    private ValidationContext(List<String> problems, String path, LootDataResolver resolver, Set<LootDataId<?>> visited) {
        this.problems = problems;
        this.path = path;
        this.resolver = resolver;
        this.visited = visited;
    }

    /** reportProblem */
    public void m_79357_(String problem) { problems.add(path + ": " + problem); }

    /** forChild */
    public ValidationContext m_79365_(String child) { return new ValidationContext(problems, path + child, resolver, visited); }

    /** enterElement */
    public ValidationContext m_278632_(String child, LootDataId<?> id) {
        Set<LootDataId<?>> next = new HashSet<>(visited);
        next.add(id);
        return new ValidationContext(problems, path + child, resolver, next);
    }

    /** hasVisitedElement */
    public boolean m_278820_(LootDataId<?> id) { return visited.contains(id); }

    /** resolver */
    public LootDataResolver m_278720_() { return resolver; }

    public List<String> problems() { return problems; }
}
