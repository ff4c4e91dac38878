// Stand-in for Minecraft 26.1 net.minecraft.world.entity.ai.goal.GoalSelector: a mob's AI goals (none here).
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
}
