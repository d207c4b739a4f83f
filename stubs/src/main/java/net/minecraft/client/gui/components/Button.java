// Stand-in for the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected static final Button.CreateNarration f_252438_ = new CreateNarration() {};
    private final Button.OnPress onPress;

    protected Button(int x, int y, int w, int h, Component message, Button.OnPress onPress, Button.CreateNarration narration) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    /**
     * Starts at 0 by 0, so without m_252987_ it can't be clicked; the game's builder defaults to
     * 150 by 20.
     */
    public static Button.Builder m_253074_(Component message, Button.OnPress onPress) { return new Builder(new Button(0, 0, 0, 0, message, onPress, f_252438_)); }

    @Override
    protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!super.m_6375_(mx, my, button)) return false;
        onPress.m_93750_(this);
        return true;
    }

    public interface OnPress { void m_93750_(Button button); }

    public interface CreateNarration {}

    public static class Builder {
        private final Button button;
        Builder(Button button) { this.button = button; }
        public Button.Builder m_252987_(int x, int y, int w, int h) { button.x = x; button.y = y; button.f_93618_ = w; button.f_93619_ = h; return this; }
        public Button m_253136_() { return button; }
    }
}
