// Stand-in for the game's host, not its code: constructs the mods named on its command line, shows the title
// screen and carries out the commands on standard input (README).
package net.minecraft.client.main;

import java.io.*;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;

public class Main {
    private static int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        for (String mod : args) Class.forName(mod).getConstructor().newInstance();
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; Minecraft.m_91087_().running && (line = in.readLine()) != null; ) run(line).forEach(System.out::println);
    }

    // Carries out one command, then runs the client queue; returns what it prints.
    public static List<String> run(String command) throws InterruptedException {
        Minecraft mc = Minecraft.m_91087_();
        String[] words = command.trim().split("\\s+", 3);
        GuiGraphics g = new GuiGraphics();
        switch (words[0]) {
            case "click" -> mc.f_91080_.m_6375_(mouseX = Integer.parseInt(words[1]), mouseY = Integer.parseInt(words[2]), 0);
            case "type" -> command.trim().substring(5).chars().forEach(c -> mc.f_91080_.m_5534_((char) c, 0));
            case "key" -> mc.f_91080_.m_7933_(Integer.parseInt(words[1]), 0, 0);
            case "wait" -> {
                for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end; Thread.sleep(10)) mc.runTasks();
            }
            case "screen" -> mc.f_91080_.m_88315_(g, mouseX, mouseY, 0);
            default -> {}
        }
        mc.runTasks();
        return g.drawn;
    }
}
