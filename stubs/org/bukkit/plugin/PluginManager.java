// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for(Method m : listener.getClass().getMethods()) {
            if(m.isAnnotationPresent(EventHandler.class)) this.handlers.put(m, listener);
        }
    }

    /** Calls every handler of the event's type; one that throws is reported and the rest go on. */
    public void callEvent(Object event) {
        this.handlers.forEach((m, listener) -> {
            if(m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(listener, event);
                } catch(ReflectiveOperationException e) {
                    Bukkit.getServer().print("CONSOLE", "Could not pass " + event.getClass().getSimpleName() + ": " + (e.getCause() == null ? e : e.getCause()));
                }
            }
        });
    }
}
