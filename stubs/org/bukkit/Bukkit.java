// Stand-in for the Bukkit API: answers for the running server stand-in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Bukkit
{
	static Server server;

	public static PluginManager getPluginManager()
	{
		return server.pluginManager;
	}
}
