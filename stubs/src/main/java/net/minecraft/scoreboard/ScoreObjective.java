// Stand-in for Minecraft 1.16.5: a named scoreboard objective.
package net.minecraft.scoreboard;

public class ScoreObjective {
    private final String name;

    public ScoreObjective(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
