/*
 * Runs each job of the plugin once through scripted players: opening the selector, picking colours
 * and modifiers in the chat and nick menus, chat formatting, join, reload, about, reset, the
 * console refusal and saving on disable. Each test seeds files through PluginTestBase, plays
 * lines, then checks the transcript and playerData.yml. The constants here are the prefixes and
 * menu titles that the other test classes import.
 */
package io.github.vallavo.chatcolorgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Server;
import org.junit.Test;

/**
 * One test for each job of the plugin, played on the console.
 */
public class JobsTest extends PluginTestBase
{
	/**
	 * Prefix of successful replies; BAD in ColorCommandTest differs from it only in one colour
	 * code.
	 */
	static final String GOOD = "§8[§9ChatGui§8] ";
	static final String NO_PERMISSION = "§8[§cChatGui§8] §cYou do not have permission to do this!";
	/**
	 * Menu titles as they appear after opens and closes in the transcript.
	 */
	static final String SELECTOR = "§8Chat/Nick Selector Menu";
	static final String CHAT_MENU = "§8Chat Color Menu";
	static final String NICK_MENU = "§8Nickname Color Menu";

	@Test
	public void enableCopiesTheConfigCreatesPlayerDataAndRegistersTheCommandAndListener() throws Exception
	{
		// Uses start instead of run so the server stays up and output can be checked in the middle
		// of the script.
		Server server = start();
		// Enabling copies the bundled config.yml unchanged.
		assertEquals(shipped(), read("config.yml"));
		assertTrue(file("playerData.yml").exists());
		server.line("join Steve color.use");
		server.line("say Steve /c");
		// A drag only reaches the plugin if its listener was registered; the cancellation shows up
		// as drag 0 cancelled.
		server.line("drag Steve 0");
		assertTrue(output().contains("[Steve] opens " + SELECTOR));
		assertTrue(output().contains("[server] drag 0 cancelled"));
	}

	@Test
	public void colorOpensTheSelectorMenu() throws Exception
	{
		String out = run("join Steve color.use", "say Steve /color");
		// The nick entry sits at slot 2 and the chat entry at slot 6, the slots later tests click.
		assertTrue(out.contains("[Steve] opens " + SELECTOR + "\n"
				+ "  2: 421:0 §eNick Color [§7Pick the color of your name]\n"
				+ "  6: 386:0 §eChat Color [§7Pick the color of your messages]\n"));
	}

	@Test
	public void selectorOpensTheNickMenuShowingActiveModifiersAsEnabled() throws Exception
	{
		// Bold is stored beforehand, so the menu must show its slot 19 item in the enabled form.
		write("playerData.yml", "Players:\n  Steve:\n    NickModifiers: [l]\n");
		String out = run("join Steve color.use", "say Steve /color", "click Steve 2");
		assertTrue(out.contains("[Steve] closes " + SELECTOR + "\n[Steve] opens " + NICK_MENU + "\n  0: 35:15 §0Black [§7Click to select]\n"));
		// Magic, not stored, keeps item 339:0, while the stored Bold shows 351:10.
		assertTrue(out.contains("  18: 339:0 §f§kMagic [§7Click to turn on or off]\n  19: 351:10 §f§lBold [§7Click to turn on or off]\n"));
		assertTrue(out.contains("  35: 262:0 §cBack [§7Back to the selector]\n"));
	}

	@Test
	public void chatColorIsStoredConfirmedAndClosesTheMenu() throws Exception
	{
		String out = run("join Steve color.use color.chat.a", "say Steve /color", "click Steve 6", "click Steve 10");
		// The close comes after the click is reported cancelled, so it runs as a delayed task once
		// the click event has returned.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your chat color was set to §aGreen\n[server] click 10 cancelled\n[Steve] closes " + CHAT_MENU));
		assertEquals("a", playerData().getString("Players.Steve.ChatColor"));
	}

	@Test
	public void chatModifierIsToggledOnAndItsItemSwapped() throws Exception
	{
		String out = run("join Steve color.use modifier.chat.l", "say Steve /color", "click Steve 6", "click Steve 19");
		// Turning a modifier on swaps slot 19 to the 351:10 item in the open menu.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Bold was added to your chat!\n[Steve] sees 19: 351:10 §f§lBold [§7Click to turn on or off]\n"));
		assertEquals(Arrays.asList("l"), playerData().getStringList("Players.Steve.ChatModifiers"));
	}

	@Test
	public void nickColorIsStoredConfirmedAndRecoloursTheListName() throws Exception
	{
		String out = run("join Steve color.use color.nick.c", "say Steve /color", "click Steve 2", "click Steve 12");
		// Choosing a nick colour recolours the list name at once.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your nick color was set to §cRed\n[Steve] list name: §cSteve\n"));
		assertEquals("c", playerData().getString("Players.Steve.NickColor"));
	}

	@Test
	public void nickModifierIsToggledAndTheListNameRebuilt() throws Exception
	{
		// A stored nick colour is needed for the list name to be rebuilt; NamesTest shows the
		// names left alone without one.
		write("playerData.yml", "Players:\n  Steve:\n    NickColor: c\n");
		String out = run("join Steve color.use modifier.nick.l", "say Steve /color", "click Steve 2", "click Steve 19");
		assertTrue(out.contains("[Steve] " + GOOD + "§7Bold was added to your nick!\n[Steve] sees 19: 351:10 §f§lBold [§7Click to turn on or off]\n[Steve] list name: §c§lSteve\n"));
		assertEquals(Arrays.asList("l"), playerData().getStringList("Players.Steve.NickModifiers"));
	}

	@Test
	public void backReturnsToTheSelector() throws Exception
	{
		String out = run("join Steve color.use", "say Steve /color", "click Steve 6", "click Steve 35");
		// endsWith makes the reopened selector the last output of the script.
		assertTrue(out.endsWith("[server] click 35 cancelled\n[Steve] closes " + CHAT_MENU + "\n[Steve] opens " + SELECTOR
				+ "\n  2: 421:0 §eNick Color [§7Pick the color of your name]\n  6: 386:0 §eChat Color [§7Pick the color of your messages]\n"));
	}

	@Test
	public void clicksAndDragsInTheMenusAreCancelled() throws Exception
	{
		// Nine events in all: three in the selector, three in the chat menu including Back, one
		// more in the selector and two in the nick menu.
		String out = run("join Steve color.use", "say Steve /color", "click Steve 0", "drag Steve 0",
				"click Steve 6", "click Steve 17", "drag Steve 17", "click Steve 35", "click Steve 2", "click Steve 17", "drag Steve 17");
		assertEquals(9, count(out, " cancelled\n"));
		assertFalse(out.contains("not cancelled"));
	}

	@Test
	public void chatTakesTheStoredColoursAndTheNameFollowsTheNickColour() throws Exception
	{
		// Alex has only a chat modifier, so his name stays plain while his message gets it.
		write("playerData.yml", "Players:\n  Steve:\n    ChatColor: a\n    ChatModifiers: [l]\n    NickColor: c\n    NickModifiers: [o]\n  Alex:\n    ChatModifiers: [n]\n");
		String out = run("join Steve", "join Alex", "say Steve hello &4red", "say Alex hi");
		// Steve's chat first reapplies his display and list names, and his own &4 stays
		// untranslated.
		assertTrue(out.endsWith("[Steve] display name: §c§oSteve\n[Steve] list name: §c§oSteve\n<§c§oSteve> §a§lhello &4red\n<Alex> §nhi\n"));
	}

	@Test
	public void joinAppliesTheStoredNickColourToTheListName() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    NickColor: c\n");
		// A join with a plain nick colour sets only the list name; the display name is set when
		// the player chats.
		assertEquals("[Steve] list name: §cSteve\n", run("join Steve"));
	}

	@Test
	public void reloadReadsTheConfigAgain() throws Exception
	{
		Server server = start();
		// The config on disk changes after enable, so the new text can only come from reading the
		// file again.
		write("config.yml", read("config.yml").replace("Config Reloaded!", "Read again!"));
		server.line("join Steve color.reload");
		server.line("say Steve /color reload");
		assertTrue(output().contains("[Steve] " + GOOD + "§aRead again!\n"));
	}

	@Test
	public void aboutShowsTheVersionFromPluginYml() throws Exception
	{
		// Steve joins with no permissions, so the about reply needs none.
		assertTrue(run("join Steve", "say Steve /c ver").endsWith("[Steve] " + GOOD + "§7ChatColorGui v1.0 by PluginAuthor\n"));
	}

	@Test
	public void resetClearsTheOwnColoursAndRebuildsTheListName() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    ChatColor: a\n    ChatModifiers: [l]\n    NickColor: c\n    NickModifiers: [o]\n");
		String out = run("join Steve color.reset.nick color.reset.chat", "say Steve /color reset nick", "say Steve /color reset chat");
		// Resetting the nick also rebuilds the list name without colour.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your nick color was reset!\n[Steve] list name: Steve\n"));
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your chat color was reset!\n"));
		for(String key : new String[] { "ChatColor", "ChatModifiers", "NickColor", "NickModifiers" })
		{
			assertEquals("none", playerData().getString("Players.Steve." + key));
		}
	}

	@Test
	public void resetOfAnotherOnlinePlayer() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    ChatColor: a\n");
		// Lower-case steve still finds Steve because the player lookup ignores case, and the reply
		// names him as he joined.
		String out = run("join Alex color.reset.others", "join Steve", "say Alex /color reset chat steve");
		assertTrue(out.contains("[Alex] " + GOOD + "§7The chat color of Steve was reset!\n"));
		assertEquals("none", playerData().getString("Players.Steve.ChatColor"));
	}

	@Test
	public void consoleCanOnlyReload() throws Exception
	{
		// From the console, /color without words is refused; only reload works there.
		assertEquals("[console] §4Error: Command can only be executed by players!\n", run("color"));
	}

	@Test
	public void aPlayerDataFileThatCannotBeReadIsNotWrittenOver() throws Exception
	{
		// The unclosed flow list makes this YAML unreadable.
		write("playerData.yml", "Players: [\n");
		run("join Steve color.use color.chat.a", "say Steve /color", "click Steve 6", "click Steve 10");
		// Even after a colour is chosen and the server stops, the file keeps its exact text.
		assertEquals("Players: [\n", read("playerData.yml"));
	}

	@Test
	public void disableSavesPlayerDataAndConfig() throws Exception
	{
		Server server = start();
		server.line("join Steve color.use color.chat.a");
		server.line("say Steve /color");
		server.line("click Steve 6");
		server.line("click Steve 10");
		// Deleting the file shows that disable writes the player data from memory.
		file("playerData.yml").delete();
		write("config.yml", read("config.yml").replace("Config Reloaded!", "Read again!"));
		server.stop();
		assertEquals("a", playerData().getString("Players.Steve.ChatColor"));
		// The edit made on disk survives the stop, and the saved text may hold no flow-style map
		// beginning with {Enabled.
		assertTrue(read("config.yml").contains("Reload: ' &aRead again!'"));
		assertFalse(read("config.yml").contains("{Enabled"));
	}
}
