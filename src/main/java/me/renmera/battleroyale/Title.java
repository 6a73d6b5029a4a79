package me.renmera.battleroyale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * A title with its subtitle. The fade in, stay and fade out times are in seconds.
 */
public class Title {
    private String title, subtitle;
    private int fadeIn, stay, fadeOut;

    public Title(String title, String subtitle) {
        this(title, subtitle, 1, 3, 1);
    }

    public Title(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public void send(Player p) {
        // sendTitle takes ticks, 20 a second.
        p.sendTitle(this.title, this.subtitle, this.fadeIn * 20, this.stay * 20, this.fadeOut * 20);
    }

    public void broadcast() {
        for(Player allPlayer : Bukkit.getOnlinePlayers()) {
            this.send(allPlayer);
        }
    }
}
