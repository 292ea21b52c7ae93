/*
 * Enforces a build-planning mode for players whose names are in plugin.building, with all state
 * kept in plugin.pconfig and written out through plugin.savec() after each change. While in the
 * mode, each placed block is recorded under "<name>.blocks" as an "x:y:z:world:MATERIAL" entry,
 * and most other interaction is cancelled. Outside the mode, a player can open a storage view
 * through the chest saved at "<name>.chest" (and listed under "playerchests"). Clicking an item in
 * that view turns one matching planned entry into a real block, and once no entries remain, the
 * chest and the plan records are removed. Movement of builders is held near "<name>.loc", and
 * quitting hands the player to methods.finishBuild.
 */
package me.prirovo.creativeplanning;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
	/**
	 * These three references are read once, when the listener is constructed, so the singletons
	 * must already be set up by then.
	 */
	CreativePlanning plugin = CreativePlanning.getMain();
	Messages msg = Messages.getInstance();
	Methods methods = Methods.getInstance();

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		// Players outside build mode may only break their own registered chest, and may not break
		// any online player's planned block.
		if (!plugin.building.contains(player.getName())) {
			Location loc = event.getBlock().getLocation();
			int x = loc.getBlockX();
			int y = loc.getBlockY();
			int z = loc.getBlockZ();
			String world = loc.getWorld().getName();

			// Chest locations are keyed without a material, e.g. x=10, y=64, z=-5 in "world" gives
			// "10:64:-5:world".
			String location = x + ":" + y + ":" + z + ":" + world;
			ArrayList<String> clocs = new ArrayList<String>();
			clocs.addAll(plugin.pconfig.getStringList("playerchests"));
			if (clocs.contains(location)) {
				// Only the chest's owner may break it; doing so drops the whole plan by clearing
				// the chest and block entries and unregistering the location before the block is
				// set to air.
				if (location.equalsIgnoreCase(plugin.pconfig.getString(player.getName() + ".chest"))) {
					plugin.pconfig.set(player.getName() + ".chest", null);
					plugin.pconfig.set(player.getName() + ".blocks", null);
					clocs.remove(location);
					plugin.pconfig.set("playerchests", clocs);
					plugin.savec();
					msg.msg(player, plugin.config.getString("messages.cancelbuild"));
					event.getBlock().setType(Material.AIR);
				} else {
					// A registered chest owned by someone else cannot be broken.
					event.setCancelled(true);
				}

			}

			// Planned blocks of any online player cannot be broken outside build mode
			for (Player p : Bukkit.getOnlinePlayers()) {
				ArrayList<String> blocks = new ArrayList<String>();
				blocks.addAll(plugin.pconfig.getStringList(p.getName() + ".blocks"));

				for (String s : blocks) {
					// Block entries carry a material suffix, so the whole location key and its
					// ':' must start the entry.
					if (s.startsWith(location + ":")) {
						event.setCancelled(true);
						break;
					}
				}
			}
			// Returning here keeps non-builders out of the plan-editing path below.
			return;
		}
		ArrayList<String> blocks = new ArrayList<String>();
		blocks.addAll(plugin.pconfig.getStringList(player.getName() + ".blocks"));
		Location loc = event.getBlock().getLocation();
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		String world = loc.getWorld().getName();
		String block = event.getBlock().getType().toString();
		// The key includes the current material, e.g. "10:64:-5:world:STONE", so it only matches
		// an entry if the block is still the type that was placed.
		String blocklocation = x + ":" + y + ":" + z + ":" + world + ":" + block;
		// A builder may only break blocks they placed for the plan, and breaking one removes its
		// entry; any other block stays protected.
		if (blocks.contains(blocklocation)) {
			blocks.remove(blocklocation);
			plugin.pconfig.set(player.getName() + ".blocks", blocks);
			plugin.savec();
		} else {
			event.setCancelled(true);
		}

	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Player player = event.getPlayer();
		// Only builders' placements are recorded; other players place blocks normally and nothing
		// is stored.
		if (plugin.building.contains(player.getName())) {
			ArrayList<String> blocks = new ArrayList<String>();
			blocks.addAll(plugin.pconfig.getStringList(player.getName() + ".blocks"));
			Location loc = event.getBlock().getLocation();
			int x = loc.getBlockX();
			int y = loc.getBlockY();
			int z = loc.getBlockZ();
			String world = loc.getWorld().getName();
			String block = event.getBlock().getType().toString();
			String blocklocation = x + ":" + y + ":" + z + ":" + world + ":" + block;
			// The entry is appended and the whole list is written back, since the list read from
			// the config is a separate copy.
			blocks.add(blocklocation);
			plugin.pconfig.set(player.getName() + ".blocks", blocks);
			plugin.savec();
		}

	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (plugin.building.contains(player.getName())) {
			// Holding any of these items cancels the interaction; some are matched by numeric type
			// id rather than by Material constant.
			if (player.getItemInHand().getType() == Material.POTION
					|| player.getItemInHand().getType() == Material.MONSTER_EGG
					|| player.getItemInHand().getType() == Material.EGG || player.getItemInHand().getTypeId() == 384
					|| player.getItemInHand().getType() == Material.ENDER_PORTAL_FRAME
					|| player.getItemInHand().getType() == Material.EYE_OF_ENDER
					|| player.getItemInHand().getType() == Material.FLINT_AND_STEEL
					|| player.getItemInHand().getType() == Material.BOW
					|| player.getItemInHand().getType() == Material.SAND
					|| player.getItemInHand().getType() == Material.ANVIL
					|| player.getItemInHand().getType() == Material.GRAVEL || player.getItemInHand().getTypeId() == 29
					|| player.getItemInHand().getTypeId() == 33 || player.getItemInHand().getType() == Material.REDSTONE) {
				event.setCancelled(true);
			}
			// Outside the item bans, a builder may left-click blocks and right-click blocks other
			// than chests and other containers; every other action, such as clicking air, is cancelled.
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Any block whose state holds an inventory is blocked, and chests and trapped
				// chests are also checked by type.
				if (event.getClickedBlock().getState() instanceof InventoryHolder) {
					event.setCancelled(true);
				}
				if (event.getClickedBlock().getType() == Material.CHEST
						|| event.getClickedBlock().getType() == Material.TRAPPED_CHEST) {
					event.setCancelled(true);
				}
			} else if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
				event.setCancelled(true);
			}

			// Builders never reach the chest-opening logic below.
			return;
		}

		// Only a plain CHEST is checked here; a right-click on a registered chest is always
		// cancelled, and only its owner gets the storage view from methods.openStorage.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getClickedBlock().getType() == Material.CHEST) {
				Location loc = event.getClickedBlock().getLocation();
				int x = loc.getBlockX();
				int y = loc.getBlockY();
				int z = loc.getBlockZ();
				String world = loc.getWorld().getName();

				String location = x + ":" + y + ":" + z + ":" + world;
				ArrayList<String> clocs = new ArrayList<String>();
				clocs.addAll(plugin.pconfig.getStringList("playerchests"));
				if (clocs.contains(location)) {
					if (location.equalsIgnoreCase(plugin.pconfig.getString(player.getName() + ".chest"))) {
						event.setCancelled(true);
						methods.openStorage(player);
					}
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		Player player = event.getPlayer();

		// Builders cannot drop items.
		if (plugin.building.contains(player.getName())) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onEntityInteract(PlayerInteractEntityEvent event) {
		Player player = event.getPlayer();
		// Builders cannot interact with entities.
		if (plugin.building.contains(player.getName())) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		Inventory inv = event.getInventory();
		// The storage view is recognised by a title equal to the clicking player's name, ignoring
		// case.
		if (inv.getTitle().equalsIgnoreCase(player.getName())) {
			if (event.getCurrentItem() != null) {
				// Every click on a real item is cancelled, so items in this view are never moved
				// by the normal click handling.
				event.setCancelled(true);
				ArrayList<String> blocks = new ArrayList<String>();
				blocks.addAll(plugin.pconfig.getStringList(player.getName() + ".blocks"));
				ItemStack item = event.getCurrentItem();

				// Clicks in the player's own inventory part of the view
				if (event.getRawSlot() >= 36) {
					if (!blocks.isEmpty()) {

						for (String s : blocks) {

							// Field 4 of an entry is the material, and the first entry whose
							// material matches is used. For example, with ["1:2:3:world:DIRT",
							// "4:5:6:world:STONE"], clicking STONE places stone at 4,5,6.
							if (s.split(":")[4].equalsIgnoreCase(item.getType().toString())) {
								// One item is used up per placed block: a single item is removed,
								// and a larger stack loses one.
								if (item.getAmount() <= 1) {
									player.getInventory().remove(item);
								} else {
									item.setAmount(event.getCurrentItem().getAmount() - 1);
								}

								int x = Integer.parseInt(s.split(":")[0]);
								int y = Integer.parseInt(s.split(":")[1]);
								int z = Integer.parseInt(s.split(":")[2]);
								World world = Bukkit.getWorld(s.split(":")[3]);
								Location loc = new Location(world, x, y, z);
								loc.getBlock().setType(item.getType());
								// The return further down ends the loop right after this removal,
								// so iteration never continues over the changed list.
								blocks.remove(s);
								plugin.pconfig.set(player.getName() + ".blocks", blocks);
								plugin.savec();
								inv.clear();
								// The view is rebuilt from the remaining entries with one stack
								// per material, sized to its count. For example, two DIRT entries
								// and one STONE entry give DIRT x2 and STONE x1.
								HashMap<String, Integer> list = new HashMap<String, Integer>();
								ArrayList<String> types = new ArrayList<String>();
								for (String st : blocks) {
									String ite = st.split(":")[4];
									if (list.containsKey(ite)) {
										int amount = list.get(ite) + 1;
										list.put(ite, amount);
										if (!types.contains(ite)) {
											types.add(ite);
											msg.msg(player, ite + amount);
										}
									} else {
										list.put(ite, 1);
										types.add(ite);
									}
								}

								for (String st : types) {
									// Stored material names come from getType().toString(), so
									// they are turned back into materials by name here.
									ItemStack is = new ItemStack(Material.getMaterial(st));
									is.setAmount(list.get(st));
									inv.addItem(is);
								}
								// With no entries left, the plan is complete: the player gets the
								// completion message, the plan records and chest registration are
								// cleared, and the chest block is removed.
								if (blocks.isEmpty()) {
									player.closeInventory();
									// The chest location is read before its entry is cleared,
									// because its coordinates are needed to remove the block
									// afterwards.
									String location = plugin.pconfig.getString(player.getName() + ".chest");
									msg.msg(player, plugin.config.getString("messages.buildcomplete"));
									plugin.pconfig.set(player.getName() + ".blocks", null);
									ArrayList<String> chests = new ArrayList<String>();
									chests.addAll(plugin.pconfig.getStringList("playerchests"));
									chests.remove(plugin.pconfig.getString(player.getName() + ".chest"));
									plugin.pconfig.set(player.getName() + ".chest", null);
									plugin.pconfig.set("playerchests", chests);
									plugin.savec();
									int xx = Integer.parseInt(location.split(":")[0]);
									int yy = Integer.parseInt(location.split(":")[1]);
									int zz = Integer.parseInt(location.split(":")[2]);
									World w = Bukkit.getWorld(location.split(":")[3]);
									Location l = new Location(w, xx, yy, zz);
									l.getBlock().setType(Material.AIR);
									plugin.pconfig.set(player.getName() + ".loc", null);
								}
								return;
							}

						}
					} else {
						player.closeInventory();
						String location = plugin.pconfig.getString(player.getName() + ".chest");
						msg.msg(player, plugin.config.getString("messages.buildcomplete"));
						plugin.pconfig.set(player.getName() + ".blocks", null);
						ArrayList<String> chests = new ArrayList<String>();
						chests.addAll(plugin.pconfig.getStringList("playerchests"));
						chests.remove(plugin.pconfig.getString(player.getName() + ".chest"));
						plugin.pconfig.set(player.getName() + ".chest", null);
						plugin.pconfig.set("playerchests", chests);
						plugin.savec();
						item.setAmount(item.getAmount() + 1);
						player.getInventory().remove(item);
						player.getInventory().addItem(item);
						int x = Integer.parseInt(location.split(":")[0]);
						int y = Integer.parseInt(location.split(":")[1]);
						int z = Integer.parseInt(location.split(":")[2]);
						World world = Bukkit.getWorld(location.split(":")[3]);
						Location loc = new Location(world, x, y, z);
						loc.getBlock().setType(Material.AIR);
					}
				}

			}
		}

	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (plugin.building.contains(player.getName())) {
			// Every builder is expected to have a "<name>.loc" entry in the same x:y:z:world form,
			// since it is split and parsed without checks.
			String location = plugin.pconfig.getString(player.getName() + ".loc");
			int x = Integer.parseInt(location.split(":")[0]);
			int y = Integer.parseInt(location.split(":")[1]);
			int z = Integer.parseInt(location.split(":")[2]);
			World world = Bukkit.getWorld(location.split(":")[3]);
			Location loc = new Location(world, x, y, z);
			Location ploc = player.getLocation();
			// Push the player back when they stray more than 50 blocks from the build location
			int pxm = ploc.getBlockX() - 50;
			int pxp = ploc.getBlockX() + 50;
			int pzm = ploc.getBlockZ() - 50;
			int pzp = ploc.getBlockZ() + 50;
			// Each axis is checked separately. For example, with build x=100 and player x=151,
			// pxm=101 exceeds 100, so the player is moved back to x=150. ploc is changed in place,
			// so a later teleport also includes earlier shifts.
			if (pxm > loc.getBlockX()) {
				ploc.add(-1, 0, 0);
				player.teleport(ploc);
			}
			if (pxp < loc.getBlockX()) {
				ploc.add(1, 0, 0);
				player.teleport(ploc);
			}

			if (pzm > loc.getBlockZ()) {
				ploc.add(0, 0, -1);
				player.teleport(ploc);
			}
			if (pzp < loc.getBlockZ()) {
				ploc.add(0, 0, 1);
				player.teleport(ploc);
			}
		}
	}

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		// Only damage dealt directly by a builder is cancelled; damage to builders is not
		// affected.
		if (event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
			if (plugin.building.contains(player.getName())) {
				event.setCancelled(true);
			}
		}

	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// A builder who quits is handed to methods.finishBuild.
		if (plugin.building.contains(player.getName())) {
			methods.finishBuild(player);
		}
	}
}
