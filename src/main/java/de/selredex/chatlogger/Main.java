/*
 * Bukkit plugin entry point that reads or seeds config.yml under plugins/Chatlogger in init and
 * copies its flags into public fields, which the chat listener then reads. onCommand handles two
 * jobs: for player senders it writes any command whose name matches a configured entry to the same
 * daily log, and for "log" it switches the enabled flag both in memory and in the config. save is
 * the shared writer for both config and log files.
 */
package de.selredex.chatlogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	public String prefix;
	/**
	 * Size of Commands_to_record as read by init. It stays 0 when command recording is off, so
	 * onCommand's matching loop then runs zero times.
	 */
	public int count;

	/**
	 * Mirrors of the config flags, set at the end of init; enabled is also changed by the log
	 * command.
	 */
	public boolean enabled;
	public boolean msg;
	public boolean cmd;

	public File config = new File("plugins/Chatlogger", "config.yml");
	/**
	 * Loaded in a field initializer, so it is read when the plugin object is constructed, before
	 * onEnable runs.
	 */
	public FileConfiguration cfg = YamlConfiguration.loadConfiguration(config);

	public ArrayList<String> cmds = new ArrayList<>();

	@Override
	public void onEnable()
	{
		// init runs before the listener is registered, so the flags are set before the first chat
		// event is handled.
		init();
		Bukkit.getPluginManager().registerEvents(new AsyncPlayerChatListener(this), this);

		this.prefix = "§cChatlogger §8>> §7";

		System.out.println("[Chatlogger] Plugin enabled! v" + this.getDescription().getVersion());
		System.out.println("[AD] Get your personal plugin on " + this.getDescription().getWebsite());
	}
	public void onDisable()
	{
		System.out.println("[Chatlogger] Plugin disabled!");
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(sender instanceof Player)
		{
			if(enabled == true && this.cmd == true)
			{
				// The first configured name that matches case-insensitively logs the command and
				// breaks, so a name listed twice is written only once.
				for(int a = 0; a < count; a++)
				{
					if(cmd.getName().equalsIgnoreCase(cfg.getStringList("Chatlogger.Commands_to_record").get(a)))
					{
						String argsstr = "";

						System.out.println(args.length);

						for(int b = 0; b < args.length; b++)
						{
							argsstr += " " + args[b];
						}
						Date now = new Date();
						SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss:SSS");

						File log = new File("plugins/Chatlogger", "log_" + date.format(now) + ".log");
						FileConfiguration logcfg = YamlConfiguration.loadConfiguration(log);

						logcfg.set("[CMD][" + time.format(now) + "] " + sender.getName(), "/" + cmd.getName().toLowerCase() + " " + argsstr);
						save(log, logcfg);

						break;
					}
				}
			}
		}
			// Runs for any sender type and after the recording step, so a listed "log" command is
			// logged before it is handled.
			if(cmd.getName().equalsIgnoreCase("log"))
			{
				if(args.length >= 1)
				{
					if(sender instanceof Player)
					{
						if(sender.hasPermission("chatlogger.admin"))
						{
							if(args[0].equalsIgnoreCase("enable"))
							{
								// The test reads the config value, and the branches below always
								// update the field and the config together.
								if(cfg.getBoolean("Chatlogger.Enabled") == true)
								{
									sender.sendMessage(prefix + "Already enabled");
								}
								else
								{
									sender.sendMessage(prefix + "Enabled");
									enabled = true;
									cfg.set("Chatlogger.Enabled", true);
									save(config, cfg);
								}
							}
							else if(args[0].equalsIgnoreCase("disable"))
							{
								if(cfg.getBoolean("Chatlogger.Enabled") == false)
								{
									sender.sendMessage(prefix + "Already disabled");
								}
								else
								{
									sender.sendMessage(prefix + "Disabled");
									enabled = false;
									cfg.set("Chatlogger.Enabled", false);
									save(config, cfg);
								}
							}
							else
							{
								sender.sendMessage(prefix + "Use 'enable' and 'disable' as parameter");
							}
						}
						else
						{
							sender.sendMessage(prefix + "You are not allowed to use this command!");
						}
					}
					else
					{
						// Console branch: it offers the same toggle without a permission check and
						// uses a plain "[Chatlogger]" prefix.
						if(args[0].equalsIgnoreCase("enable"))
						{
							if(cfg.getBoolean("Chatlogger.Enabled") == true)
							{
								sender.sendMessage("[Chatlogger] Already enabled");
							}
							else
							{
								sender.sendMessage("[Chatlogger] Enabled");
								enabled = true;
								cfg.set("Chatlogger.Enabled", true);
								save(config, cfg);
							}
						}
						else if(args[0].equalsIgnoreCase("disable"))
						{
							if(cfg.getBoolean("Chatlogger.Enabled") == false)
							{
								sender.sendMessage("[Chatlogger] Already disabled");
							}
							else
							{
								sender.sendMessage("[Chatlogger] Disabled");
								enabled = false;
								cfg.set("Chatlogger.Enabled", false);
								save(config, cfg);
							}
						}
						else
						{
							sender.sendMessage("[Chatlogger] Use 'enable' and 'disable' as parameter");
						}
					}
				}
				else
				{
					if(sender instanceof Player)
					{
						sender.sendMessage(prefix + "Plugin by Alex Example. Visit " + this.getDescription().getWebsite());
					}
					else
					{
						sender.sendMessage("[Chatlogger] Thanks for using my plugin. Visit " + this.getDescription().getWebsite() + " for personal plugins.");
					}
				}
			}
		// Returns false on every path, and Bukkit then shows the sender the command's usage text.
		return false;
	}

	public void init()
	{
		// A missing or false value is written as false, so a fresh config starts with logging
		// disabled.
		if(cfg.getBoolean("Chatlogger.Enabled") != true)
		{
			cfg.set("Chatlogger.Enabled", false);
			save(config, cfg);
		}
		// Write defaults only when the option is missing, so a configured false is kept
		if(!cfg.contains("Chatlogger.Record_Messages"))
		{
			cfg.set("Chatlogger.Record_Messages", true);
			save(config, cfg);
		}
		if(!cfg.contains("Chatlogger.Record_Commands"))
		{
			cfg.set("Chatlogger.Record_Commands", true);
			save(config, cfg);
		}
		// The command list is only prepared when command recording is on; otherwise count stays 0.
		if(cfg.getBoolean("Chatlogger.Record_Commands") == true)
		{
			// An empty or missing list is seeded with six default command names and saved.
			if(cfg.getStringList("Chatlogger.Commands_to_record").isEmpty())
			{
				cmds.add("msg");
				cmds.add("whisper");
				cmds.add("op");
				cmds.add("deop");
				cmds.add("kick");
				cmds.add("ban");
				
				cfg.set("Chatlogger.Commands_to_record", new ArrayList<>(cmds));
				save(config, cfg);
			}
			// The list is read again after any seeding, so count reflects the saved entries.
			if(!cfg.getStringList("Chatlogger.Commands_to_record").isEmpty())
			{
				count = cfg.getStringList("Chatlogger.Commands_to_record").size();

				for(int a = 0; a < count; a++)
				{
					cmds.add(cfg.getStringList("Chatlogger.Commands_to_record").get(a));
				}
			}
		}

		// Read last, after the defaults are written, so a fresh file yields enabled false, msg
		// true and cmd true.
		enabled = cfg.getBoolean("Chatlogger.Enabled");
		msg = cfg.getBoolean("Chatlogger.Record_Messages");
		cmd = cfg.getBoolean("Chatlogger.Record_Commands");
	}

	/**
	 * Any exception is printed to the console and swallowed, so callers carry on with their
	 * in-memory changes even when the file write fails.
	 */
	public void save(File config, FileConfiguration cfg)
	{
		try
		{
			cfg.save(config);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.err.println("[Chatlogger] File could not be saved! Please report this error.");
		}
	}
}
