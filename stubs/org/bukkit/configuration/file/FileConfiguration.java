// Stand-in for the Bukkit API: settings in nested sections, a path such as "A.B" naming key B in section A.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration
{
	protected Map<String, Object> root = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create)
	{
		Map<String, Object> section = root;
		for(int a = 0; a < keys.length - 1 && section != null; a++)
		{
			if(create && !(section.get(keys[a]) instanceof Map))
			{
				section.put(keys[a], new LinkedHashMap<String, Object>());
			}
			section = section.get(keys[a]) instanceof Map ? (Map<String, Object>) section.get(keys[a]) : null;
		}
		return section;
	}

	private Object get(String path)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> section = section(keys, false);
		return section == null ? null : section.get(keys[keys.length - 1]);
	}

	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		section(keys, true).put(keys[keys.length - 1], value);
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		if(get(path) instanceof List)
		{
			for(Object value : (List<?>) get(path))
			{
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public abstract void save(File file) throws IOException;
}
