// Stand-in for the game.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.eventbus.api.*;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus() {
        private final List<Object> targets = new CopyOnWriteArrayList<>();

        // A Class object isn't taken as a holder of static handlers, as Forge takes it.
        @Override public void register(Object target) { targets.add(target); }

        @Override
        public void post(Object event) {
            for (Object target : targets) for (Method m : target.getClass().getMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
                try { m.invoke(target, event); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            }
        }
    };
}
