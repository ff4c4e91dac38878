// Stand-in for Minecraft 26.1 net.minecraft.client.Minecraft: the client, seeing the server's player and level.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public Player player;
    public Level level;
    public Screen screen;

    public Minecraft(Player player, Level level) {
        this.player = player;
        this.level = level;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(320, 240);
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    /** On the client thread, as here, the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }
}
