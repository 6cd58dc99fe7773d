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

	private Object get(String path)
	{
		Object value = root;
		for(String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for(int a = 0; a < keys.length - 1; a++)
		{
			section = (Map<String, Object>) section.computeIfAbsent(keys[a], key -> new LinkedHashMap<String, Object>());
		}
		// Unlike Bukkit, which removes the key when the value is null, this stub keeps the key
		// mapped to null.
		section.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path)
	{
		return get(path) instanceof List ? new ArrayList<>((List<String>) get(path)) : new ArrayList<>();
	}

	public abstract void save(File file) throws IOException;
}
