// Stand-in for the game.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public volatile boolean running = true;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public void execute(Runnable task) { tasks.add(task); }

    // The client thread's turn.
    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        // Always 640 by 360, unlike the game, which passes the scaled window size.
        screen.m_6575_(this, 640, 360);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }

    public void m_91395_() { running = false; }
}
