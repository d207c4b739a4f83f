/*
 * Forge mod that registers itself on the event bus in its constructor, so onScreenInit sees each
 * screen as its init ends. On a title screen it adds a 100 by 20 "Modrinth" button at (5, 5) that
 * opens ModrinthScreen and passes it that title screen.
 */
package com.lorveto.modrinthloader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("modrinthloader")
public class ModrinthLoader {
    public ModrinthLoader() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof TitleScreen titleScreen) {
            event.addListener(Button.m_253074_(Component.m_237113_("Modrinth"), btn -> Minecraft.m_91087_().m_91152_(new ModrinthScreen(titleScreen))).m_252987_(5, 5, 100, 20).m_253136_());
        }
    }
}
