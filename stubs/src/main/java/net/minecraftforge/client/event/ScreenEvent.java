// Stand-in for the game.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public abstract class ScreenEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) { super(screen); }

        public static class Post extends Init {
            public Post(Screen screen) { super(screen); }

            /**
             * Only adds to children, unlike Forge, which also registers a renderable listener for
             * drawing.
             */
            public void addListener(GuiEventListener listener) { getScreen().children.add(listener); }
        }
    }
}
