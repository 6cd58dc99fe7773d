/*
 * Appends each chat message to a per-day YAML log file, but only while both the plugin's enabled
 * and message-recording flags are set. Each entry's key joins a type tag, a millisecond timestamp
 * and the player name, and its value is the message text.
 */
package de.selredex.chatlogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener
{
	private Main plugin;

	public AsyncPlayerChatListener(Main plugin)
	{
		this.plugin = plugin;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		if(plugin.enabled == true && plugin.msg == true)
		{
			Date now = new Date();
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss:SSS");

			File log = new File("plugins/Chatlogger", "log_" + date.format(now) + ".log");
			// Chat events arrive off the main thread, and the synchronized onCommand locks the
			// same plugin instance, so this lock keeps the load, set and save of one day's file
			// from interleaving with another write.
			synchronized(plugin)
			{
				FileConfiguration logcfg = YamlConfiguration.loadConfiguration(log);

				// Example key: "[MSG][14:03:05:123] Steve"; a second message with an identical key
				// replaces the first.
				logcfg.set("[MSG][" + time.format(now) + "] " + e.getPlayer().getName(), e.getMessage());
				plugin.save(log, logcfg);
			}
		}
	}
}
