// Stand-in for the Bukkit API: plugin.yml as read from the class path.
package org.bukkit.plugin;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));

	public String getMain()
	{
		return (String) yml.get("main");
	}

	public String getVersion()
	{
		return String.valueOf(yml.get("version"));
	}

	public String getWebsite()
	{
		return (String) yml.get("website");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands()
	{
		return (Map<String, Object>) yml.get("commands");
	}
}
