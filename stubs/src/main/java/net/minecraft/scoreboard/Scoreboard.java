// Stand-in for Minecraft 1.16.5: objectives by name and the scores of each holder.
package net.minecraft.scoreboard;

import javax.annotation.Nullable;
import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, ScoreObjective> objectives = new HashMap<>();
    private final Map<String, Map<ScoreObjective, Score>> scores = new HashMap<>();

    /** getObjective. */
    @Nullable
    public ScoreObjective func_96518_b(String name) {
        return objectives.get(name);
    }

    /** getOrCreateScore: a new score is 0. */
    public Score func_96529_a(String holder, ScoreObjective objective) {
        return scores.computeIfAbsent(holder, h -> new HashMap<>()).computeIfAbsent(objective, o -> new Score());
    }

    public ScoreObjective addObjective(String name) {
        return objectives.computeIfAbsent(name, ScoreObjective::new);
    }
}
