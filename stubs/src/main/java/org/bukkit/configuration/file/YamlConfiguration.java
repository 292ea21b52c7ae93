package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit 1.8.8 API: a configuration kept as a YAML file. An ItemStack is written as a
 * section marked "==: ItemStack" and read back as one; a value YAML cannot hold, such as a player, is left out.
 */
public class YamlConfiguration extends FileConfiguration {

    /** Empty when the file does not exist; an unreadable file is printed and read as empty. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                Object loaded = fromYaml(new Yaml().load(in));
                if (loaded instanceof Map) {
                    config.root = (Map<String, Object>) loaded;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /** Makes the file's folder when it is missing. */
    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Yaml(options).dump(toYaml(root), out);
        }
    }

    private static Object toYaml(Object value) {
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        // Only type and amount are written here; Bukkit also writes damage and item meta, and
        // leaves out an amount of one.
        if (value instanceof ItemStack) {
            section.put("==", "ItemStack");
            section.put("type", ((ItemStack) value).getType().name());
            section.put("amount", ((ItemStack) value).getAmount());
            return section;
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toYaml(entry.getValue());
                if (child != null) {
                    section.put(entry.getKey().toString(), child);
                }
            }
            return section;
        }
        boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof List;
        return plain ? value : null;
    }

    private static Object fromYaml(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if ("ItemStack".equals(map.get("=="))) {
            ItemStack item = new ItemStack(Material.getMaterial(map.get("type").toString()));
            // The amount must be present here; Bukkit reads a missing amount as 1.
            item.setAmount(((Number) map.get("amount")).intValue());
            return item;
        }
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            section.put(entry.getKey().toString(), fromYaml(entry.getValue()));
        }
        return section;
    }
}
