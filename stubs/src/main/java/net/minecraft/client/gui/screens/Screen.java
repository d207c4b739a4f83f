// Stand-in for the game.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener, Renderable {
    public final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {}

    // Shown: drops its children and inits anew.
    public void m_6575_(Minecraft mc, int w, int h) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = w; f_96544_ = h; focused = null;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) { children.add(widget); return widget; }

    public void m_7522_(GuiEventListener child) {
        if (focused != null) focused.m_93692_(false);
        focused = child;
        if (child != null) child.m_93692_(true);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        for (GuiEventListener child : children) if (child instanceof Renderable r) r.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        for (GuiEventListener child : children) if (child.m_6375_(mx, my, button)) { m_7522_(child); return true; }
        return false;
    }

    /**
     * Keys go straight to the focused child; the game's screen also closes on Escape and moves
     * focus on Tab.
     */
    @Override public boolean m_7933_(int key, int scan, int modifiers) { return focused != null && focused.m_7933_(key, scan, modifiers); }
    @Override public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    public void m_7379_() { f_96541_.m_91152_(null); }
}
