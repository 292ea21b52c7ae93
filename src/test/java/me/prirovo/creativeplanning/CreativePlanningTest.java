/*
 * Drives the plug-in through scripted player and console acts, then checks the printed lines and
 * the YAML files it saves. Each test begins with config.yml and playerData.yml deleted, so
 * defaults are written anew and no player has saved build state. Calling enable() again mid-test
 * starts a new server over the same files, which checks what survives a reload. run() clears the
 * shared buffer first, so each assertion sees only the lines its own acts printed.
 */
package me.prirovo.creativeplanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays acts in the stand-in server, which loads the built plug-in from target/classes in a class loader of
 * its own (tests run in target/, so the data folder is target/plugins/CreativePlanning).
 */
public class CreativePlanningTest {

    /**
     * The default prefix "&7[&9CP&7]&r " with each '&' code turned into the section sign, as
     * players receive it.
     */
    private static final String PREFIX = "\u00a77[\u00a79CP\u00a77]\u00a7r ";
    private static final File FOLDER = new File("plugins/CreativePlanning");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void enableAfresh() throws Exception {
        new File(FOLDER, "config.yml").delete();
        new File(FOLDER, "playerData.yml").delete();
        enable();
    }

    /** Starts a new server, which loads and enables the plug-in once more. */
    private void enable() throws Exception {
        server = new Server(new PrintStream(out, true, "UTF-8"));
        server.load(new File("classes"));
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.act(line);
        }
        return out.toString("UTF-8");
    }

    private static FileConfiguration playerData() {
        return YamlConfiguration.loadConfiguration(new File(FOLDER, "playerData.yml"));
    }

    /** alice plans STONE at 2 64 0 and 3 64 0 and DIRT at 11 64 0, then finishes; bob has no permission. */
    private void plan() throws Exception {
        // After the last /build the chest stands at alice's starting spot, 0 64 0, which the later
        // tests click and break.
        run("join alice cp.build", "join bob", "alice /build", "alice place 2 64 0 STONE", "alice place 3 64 0 STONE",
                "alice place 11 64 0 DIRT", "alice /build");
    }

    @Test
    public void enableWritesDefaultsAndKeepsEdits() throws Exception {
        File file = new File(FOLDER, "config.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (String key : Arrays.asList("buildcomplete", "cancelbuild", "finishbuild", "startbuild", "onlyplayer", "noperm")) {
            assertTrue(key, config.contains("messages." + key));
        }
        assertEquals("&7[&9CP&7]&r ", config.getString("prefix"));
        // Edits one message and starts over without deleting the file; bob then gets the edited
        // text, so the plug-in fills in only missing keys and keeps existing ones.
        config.set("messages.noperm", "&4No.");
        config.save(file);
        enable();
        assertEquals("[bob] " + PREFIX + "\u00a74No.\n", run("join bob", "bob /build"));
    }

    @Test
    public void buildStartsOnlyForPlayersWithPermission() throws Exception {
        // alice's empty inventory line shows her five dirt were taken on entering build mode,
        // while bob gets the noperm text and the console the onlyplayer text.
        assertEquals("[alice] " + PREFIX + "\u00a7bYou are now in build mode, when you are finished retype /build.\n"
                + "[bob] " + PREFIX + "\u00a74You do not have permission to use this.\n"
                + "[console] " + PREFIX + "\u00a74You must be a player to execute this command.\n"
                + "CREATIVE 0 64 0\nSURVIVAL 0 64 0\n",
                run("join alice cp.build", "join bob", "alice give DIRT 5", "alice /build", "bob /build", "console /build",
                        "alice inv", "bob inv"));
        // Locations are stored as x:y:z:world, so the spawn 0 64 0 becomes "0:64:0:world".
        assertEquals("0:64:0:world", playerData().getString("alice.loc"));
        assertEquals(5, playerData().getItemStack("alice.inventory.contents.0").getAmount());
        // The new server gives alice a fresh, empty survival player, yet her second /build still
        // hands back the five dirt, so build state is kept in playerData.yml across a reload.
        enable();
        run("join alice cp.build", "alice /build");
        assertEquals("SURVIVAL 0 64 0 0=DIRTx5\n", run("alice inv"));
    }

    @Test
    public void planningRecordsPlacedBlocksOnly() throws Exception {
        // bob is not building, so his stone at 5 64 0 goes down freely; alice may break her own
        // dirt at 2 64 0 but not his stone, so the one "cancelled" is hers and the block stays
        // STONE. Her own messages are stripped out.
        assertEquals("cancelled\nSTONE\n", run("join alice cp.build", "join bob", "bob place 5 64 0 STONE", "alice /build",
                "alice place 1 64 0 STONE", "alice place 2 64 0 DIRT", "alice break 2 64 0", "alice break 5 64 0",
                "block 5 64 0").replaceAll("\\[alice\\].*\n", ""));
        // Entries are x:y:z:world:MATERIAL, and breaking the dirt took it out of the plan, leaving
        // only the stone at 1 64 0.
        assertEquals(Collections.singletonList("1:64:0:world:STONE"), playerData().getStringList("alice.blocks"));
    }

    @Test
    public void finishingReturnsToSurvivalAndPutsTheChest() throws Exception {
        run("join alice cp.build", "alice give DIRT 5", "alice /build", "alice place 1 64 0 STONE", "alice move 10 64 10");
        // Finishing takes her from 10 64 10 back to 0 64 0 with the dirt restored, turns the
        // planned stone at 1 64 0 back to air and puts a chest where she started.
        assertEquals("[alice] " + PREFIX + "\u00a7bYou have finished your build. Place materials for it in the chest.\n"
                + "SURVIVAL 0 64 0 0=DIRTx5\nAIR\nCHEST\n", run("alice /build", "alice inv", "block 1 64 0", "block 0 64 0"));
        assertEquals("0:64:0:world", playerData().getString("alice.chest"));
        assertEquals(Collections.singletonList("0:64:0:world"), playerData().getStringList("playerchests"));
        assertFalse(playerData().contains("alice.loc"));
    }

    @Test
    public void buildModeRestrictsWhatThePlayerDoes() throws Exception {
        run("join alice cp.build", "alice /build", "alice place 3 64 0 CHEST");
        // Of the three left clicks only those holding POTION and PISTON_BASE are cancelled;
        // holding STONE passes.
        assertEquals("cancelled\ncancelled\n", run("alice hold POTION", "alice left 1 64 0", "alice hold PISTON_BASE",
                "alice left 1 64 0", "alice hold STONE", "alice left 1 64 0"));
        // Right clicks on a block or the air, dropping, touching and hitting an entity are each
        // cancelled, even on the chest she herself placed at 3 64 0.
        assertEquals("cancelled\ncancelled\ncancelled\ncancelled\ncancelled\n",
                run("alice right 3 64 0", "alice right", "alice drop", "alice touch", "alice hit"));
        // A move to 52 64 -60 leaves her at 51 64 -59, still in creative, with the held stone in
        // slot 0.
        assertEquals("CREATIVE 51 64 -59 0=STONEx1\n", run("alice move 52 64 -60", "alice inv"));
        // Quitting while building ends the build, so a chest is recorded at her saved spot.
        run("alice quit");
        assertEquals("0:64:0:world", playerData().getString("alice.chest"));
    }

    @Test
    public void chestsAndPlannedBlocksAreProtected() throws Exception {
        plan();
        // Only the chest at 0 64 0 and the planned DIRT spot at 11 64 0 are guarded; 1 64 0 is in
        // no plan, so bob may place and break there.
        assertEquals("cancelled\ncancelled\n", run("bob break 0 64 0", "bob break 11 64 0", "bob place 1 64 0 DIRT",
                "bob break 1 64 0"));
        // The owner may break her own chest, which cancels the build and takes the chest off the
        // list.
        assertEquals("[alice] " + PREFIX + "\u00a7bYour current building has been canceled.\nAIR\n",
                run("alice break 0 64 0", "block 0 64 0"));
        assertEquals(Collections.emptyList(), playerData().getStringList("playerchests"));
    }

    @Test
    public void onlyTheOwnerOpensTheStorageView() throws Exception {
        plan();
        // Right clicking the chest is cancelled either way; for bob no view opens, for alice a
        // view named after her lists what the plan still needs, two stone and one dirt.
        assertEquals("cancelled\nno view\ncancelled\nalice 0=STONEx2 1=DIRTx1\n",
                run("bob right 0 64 0", "bob view", "alice right 0 64 0", "alice view"));
    }

    @Test
    public void clickingMaterialsBuildsThePlan() throws Exception {
        plan();
        // Nine single cobblestones fill hotbar slots 0 to 8, so the stone and dirt given next land
        // in slots 9 and 10, which clicks 36 and 37 below pick.
        for (int i = 0; i < 9; i++) {
            server.act("alice give COBBLESTONE 1");
        }
        run("alice give STONE 2", "alice give DIRT 1", "alice right 0 64 0");
        // One click on her stone places one planned stone, at 2 64 0, takes one from slot 9 and
        // lowers the view's stone count from two to one.
        assertEquals("cancelled\nSTONE\nalice 0=STONEx1 1=DIRTx1\n", run("alice click 36", "block 2 64 0", "alice view"));
        assertTrue(run("alice inv").contains(" 9=STONEx1 10=DIRTx1\n"));
        // The last needed item completes the build: its message prints before that click's
        // "cancelled", the remaining blocks stand, the chest is gone and the view is closed;
        // replaceFirst drops the first click's "cancelled".
        assertEquals("[alice] " + PREFIX + "\u00a72CONGRATULATIONS! Your build is now completed.\ncancelled\n"
                + "STONE\nDIRT\nAIR\nno view\n", run("alice click 36", "alice click 37", "block 3 64 0", "block 11 64 0",
                "block 0 64 0", "alice view").replaceFirst("cancelled\n", ""));
        assertFalse(playerData().contains("alice.blocks"));
        assertEquals(Collections.emptyList(), playerData().getStringList("playerchests"));
    }
}
