// Stand-in for the Bukkit API: reads and writes a FileConfiguration as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration configuration = new YamlConfiguration();
		try(Reader reader = new FileReader(file))
		{
			// Malformed YAML throws here; Bukkit logs it and returns empty.
			Map<String, Object> loaded = new Yaml().load(reader);
			if(loaded != null)
			{
				configuration.root = loaded;
			}
		}
		catch(IOException e)
		{
			// a missing file gives an empty configuration
		}
		return configuration;
	}

	@Override
	public void save(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file))
		{
			new Yaml(options).dump(root, writer);
		}
	}
}
