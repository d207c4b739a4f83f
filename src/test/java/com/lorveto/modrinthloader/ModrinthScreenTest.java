/*
 * Runs the mod against a ModrinthServer on a free local port: modrinthloader.api points
 * ModrinthAPI there, and ModrinthLoader is constructed once. Each test starts with an empty mods
 * folder and a fresh TitleScreen. It drives the shared Minecraft through Main.run commands and
 * checks the strings a frame draws and the list's rows. Results can land after the command that
 * asks for them, so tests wait for text through await first.
 */
package com.lorveto.modrinthloader;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import stubs.ModrinthServer;

/** The jobs as the host runs them: the mod on the game stand-in, against the Modrinth stand-in. */
class ModrinthScreenTest {
    static final Path MODS = Path.of("mods");
    static String base;

    @BeforeAll
    static void start() throws Exception {
        base = "http://localhost:" + ModrinthServer.start(0).getAddress().getPort();
        System.setProperty("modrinthloader.api", base + "/v2");
        // Registers the mod on the event bus, as Main does for its arguments; constructing it
        // twice would add two buttons.
        ModrinthLoader.class.getConstructor().newInstance();
    }

    @BeforeEach
    void emptyMods() throws Exception {
        Files.createDirectories(MODS);
        // Removes jars left by earlier tests, since installs and the library count every file.
        for (File f : MODS.toFile().listFiles()) f.delete();
        Minecraft.m_91087_().m_91152_(new TitleScreen());
    }

    static List<String> run(String... commands) throws Exception {
        // Only the last command's output is kept, and only "screen" draws, so other commands give
        // an empty list.
        List<String> printed = List.of();
        for (String c : commands) printed = Main.run(c);
        return printed;
    }

    /** Renders frames until one draws the text, then lets any late load land. */
    static List<String> await(String text) throws Exception {
        for (int i = 0; i < 200 && !run("screen").contains(text); i++) run("wait 25");
        // The extra wait lets later loads reach the frame that is checked.
        List<String> frame = run("wait 300", "screen");
        assertTrue(frame.contains(text), text + " not in " + frame);
        return frame;
    }

    /** Every row of the list (the screen's third child), drawn or not. */
    static List<String> rows() {
        // Reads the entries directly, so rows that aren't drawn count too; a row's narration is
        // its title.
        return ((ObjectSelectionList<?>) Minecraft.m_91087_().f_91080_.children.get(2)).m_6702_().stream().map(e -> e.m_142172_().toString()).toList();
    }

    static List<String> open() throws Exception {
        run("click 55 15");
        return await("Page 1");
    }

    /**
     * Focuses the search box, types the text, then presses Go.
     */
    static void search(String text) throws Exception { run("click 245 30", "type " + text, "click 365 30"); }

    @Test
    void startOpensTheBrowserAndLeavingAsksForARestart() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        TitleScreen title = (TitleScreen) mc.f_91080_;
        assertTrue(run("screen").contains("Modrinth"));
        run("click 55 15");
        assertInstanceOf(ModrinthScreen.class, mc.f_91080_);
        run("click 70 340", "click 70 206", "key 257");
        assertFalse(await("Restart required.").stream().anyMatch(s -> s.startsWith("My Mods")));
        run("click 380 220");
        // The very title screen handed to ModrinthScreen comes back.
        assertSame(title, mc.f_91080_);
        run("click 55 15", "click 70 340", "click 260 220");
        assertFalse(mc.running);
        // Minecraft is one shared instance, so running is restored for later tests.
        mc.running = true;
    }

    @Test
    void browseShowsEachModOnceAndSearchesByGoAndEnter() throws Exception {
        List<String> frame = open();
        // Twenty distinct rows out of twenty: a full page without duplicates.
        assertEquals(20, rows().stream().distinct().count());
        assertEquals(20, rows().size());
        assertEquals(List.of("Swift Chunks", "by Quill", "GET", "?"), frame.subList(frame.indexOf("Swift Chunks"), frame.indexOf("Swift Chunks") + 4));
        search("sky");
        await("Page 1");
        assertEquals(List.of("Sky Ruins"), rows());
        run("click 245 30", "type zzz", "key 257");
        await("Nothing found");
        assertEquals(List.of(), rows());
    }

    @Test
    void categoryShowsOnlyItsMods() throws Exception {
        run("click 55 15", "click 105 112");
        await("Page 1");
        assertEquals(List.of("Crate Stacker", "Drawer Grid", "Pouch Belt"), rows());
    }

    @Test
    void sortCyclesAndAQueryForcesRelevance() throws Exception {
        run("click 55 15", "click 70 159");
        assertTrue(await("Page 1").contains("Sort: newest"));
        assertEquals("Sky Ruins", rows().get(0));
        run("click 70 159");
        assertTrue(await("Page 1").contains("Sort: relevance"));
        // With no text every title scores 2 on the server, so downloads decide and Swift Chunks
        // leads.
        assertEquals("Swift Chunks", rows().get(0));
        search("c");
        assertTrue(await("Page 1").contains("Sort: Relevant"));
        // "c" begins Crate Stacker's title, which outscores titles that only contain the letter.
        assertEquals("Crate Stacker", rows().get(0));
    }

    @Test
    void pagesGoForwardAndBackWithinTheResults() throws Exception {
        open();
        assertTrue(run("click 587 340", "screen").contains("Page 1"), "< is inactive on page 1");
        run("click 617 340");
        await("Page 2");
        // One row on page 2, so the default search matches 21 mods.
        assertEquals(List.of("Hex Lantern"), rows());
        assertTrue(run("click 617 340", "screen").contains("Page 2"), "> is inactive on a short page");
        run("click 587 340");
        await("Page 1");
    }

    @Test
    void getInstallsTheNewestForgeFileOrShowsErr() throws Exception {
        open();
        run("click 600 79");
        await("DONE");
        // The server names the file from the title, lowercased with spaces turned to dashes, plus
        // the newest version number.
        assertEquals("stand-in jar of sC3qY2ap 3.1.0", Files.readString(MODS.resolve("swift-chunks-3.1.0.jar")));
        search("tide");
        await("Page 1");
        run("click 600 79");
        await("ERR");
        Minecraft.m_91087_().m_91152_(new TitleScreen());
        List<String> frame = open();
        // INSTALLED survives a new screen, since installedProjectIds outlives the screen.
        assertEquals("INSTALLED", frame.get(frame.indexOf("Swift Chunks") + 2));
    }

    @Test
    void questionMarkOpensTheProjectPage() throws Exception {
        open();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Util's OS prints the URI it opens, so standard output is captured around the click.
        System.setOut(new PrintStream(printed, true));
        run("click 549 79");
        System.setOut(out);
        assertEquals("Opening https://modrinth.com/mod/sC3qY2ap", printed.toString().trim());
    }

    @Test
    void libraryListsTheJarsWithTheirUpdateStateAndFilters() throws Exception {
        for (String jar : List.of("gearworks-1.0.0.jar", "swift-chunks-3.1.0.jar")) {
            // Fetched from the server so their SHA-1 matches versions it knows; notes.jar matches
            // none.
            Files.write(MODS.resolve(jar), URI.create(base + "/files/" + jar).toURL().openStream().readAllBytes());
        }
        Files.writeString(MODS.resolve("notes.jar"), "not on Modrinth");
        run("click 55 15", "click 70 206");
        List<String> frame = await("My Mods (3)");
        assertEquals(List.of("gearworks-1.0.0.jar", "notes.jar", "swift-chunks-3.1.0.jar"), rows());
        List<String> states = List.of("UPDATE AVAILABLE!", "Installed.", "Latest Version");
        // In file order: gearworks 1.0.0 has a newer version, notes.jar is unknown, and
        // swift-chunks 3.1.0 is the newest.
        assertEquals(states, frame.stream().filter(states::contains).toList());
        search("swift");
        await("My Mods (1)");
    }

    @Test
    void deleteTakesTwoClicksEvenForAFileModrinthDoesNotKnow() throws Exception {
        Files.writeString(MODS.resolve("notes.jar"), "not on Modrinth");
        run("click 55 15", "click 70 206");
        await("My Mods (1)");
        // The first click only asks; the second deletes the file.
        assertTrue(run("click 600 79", "screen").contains("SURE?"));
        assertTrue(run("click 600 79", "screen").contains("REMOVED"));
        assertFalse(Files.exists(MODS.resolve("notes.jar")));
    }
}
