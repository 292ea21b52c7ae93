package org.bukkit;

/** Stand-in for the Bukkit 1.8.8 API: the materials CreativePlanning names and a few building blocks and containers, with their 1.8 ids. */
public enum Material {
    AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), GLASS(20), DISPENSER(23),
    PISTON_STICKY_BASE(29), PISTON_BASE(33), CHEST(54), FURNACE(61), ENDER_PORTAL_FRAME(120), ANVIL(145), TRAPPED_CHEST(146),
    HOPPER(154), FLINT_AND_STEEL(259), BOW(261), REDSTONE(331), EGG(344), POTION(373), EYE_OF_ENDER(381), MONSTER_EGG(383), EXP_BOTTLE(384);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Returns null for a name that is no material. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
