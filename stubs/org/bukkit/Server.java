// Stand-in for the Bukkit server: loads the plugin that plugin.yml names and reads console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	final PluginManager pluginManager = new PluginManager();

	public static void main(String[] operators) throws Exception
	{
		Bukkit.server = new Server();
		List<String> ops = Arrays.asList(operators);
		JavaPlugin plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile().getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();

		CommandSender console = new CommandSender()
		{
			public String getName()
			{
				return "CONSOLE";
			}

			public void sendMessage(String message)
			{
				System.out.println(message);
			}

			public boolean hasPermission(String permission)
			{
				return true;
			}
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.equals("stop"))
		{
			CommandSender sender = console;
			String[] said = line.split(": ", 2);
			if(said.length == 2)
			{
				String name = said[0];
				Player player = new Player()
				{
					public String getName()
					{
						return name;
					}

					public void sendMessage(String message)
					{
						System.out.println("[" + name + "] " + message);
					}

					public boolean hasPermission(String permission)
					{
						return ops.contains(name);
					}
				};
				if(!said[1].startsWith("/"))
				{
					// Handlers run synchronously on this reading thread, whereas Bukkit normally
					// fires this event off the main thread.
					Bukkit.server.pluginManager.callEvent(new AsyncPlayerChatEvent(player, said[1]));
					continue;
				}
				sender = player;
				line = said[1].substring(1);
			}
			String[] words = line.split(" ");
			if(plugin.getDescription().getCommands().containsKey(words[0]))
			{
				// The result is ignored; Bukkit sends the plugin.yml usage text to the sender when
				// onCommand returns false.
				plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
			else
			{
				sender.sendMessage("Unknown command.");
			}
		}
		plugin.onDisable();
	}
}
