/*
 * Plays scripts of /color through the server and checks its refusals: missing permissions, unknown
 * players, wrong word counts and unknown words, plus the console reload. Tests seed
 * playerData.yml, run their lines through run, then compare the printed transcript and the saved
 * data.
 */
package io.github.vallavo.chatcolorgui;

import static io.github.vallavo.chatcolorgui.JobsTest.GOOD;
import static io.github.vallavo.chatcolorgui.JobsTest.NO_PERMISSION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The refusals and error paths of /color.
 */
public class ColorCommandTest extends PluginTestBase
{
	/**
	 * Prefix of error replies, as the assertions below show; GOOD from JobsTest prefixes the
	 * successful ones.
	 */
	static final String BAD = "§8[§cChatGui§8] ";

	@Test
	public void eachSubcommandNeedsItsPermission() throws Exception
	{
		write("playerData.yml", "Players:\n  Alex:\n    ChatColor: a\n");
		// Steve has no permissions, so each of the five /color lines is refused, and Alex's stored
		// colour must survive the last one.
		String out = run("join Alex", "join Steve", "say Steve /color", "say Steve /color reload", "say Steve /color reset nick",
				"say Steve /color reset chat", "say Steve /color reset chat Alex");
		assertEquals(5, count(out, "[Steve] " + NO_PERMISSION + "\n"));
		// No refused /color may open the selector menu.
		assertFalse(out.contains("opens"));
		assertEquals("a", playerData().getString("Players.Alex.ChatColor"));
	}

	@Test
	public void consoleReloads() throws Exception
	{
		assertEquals("[console] " + GOOD + "§aConfig Reloaded!\n", run("color reload"));
	}

	@Test
	public void nickResetOfAnotherPlayerRebuildsTheirListName() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    NickColor: c\n    NickModifiers: [l]\n");
		String out = run("join Alex color.reset.others", "join Steve", "say Alex /c reset nick Steve");
		assertTrue(out.endsWith("[Alex] " + GOOD + "§7The nick color of Steve was reset!\n[Steve] list name: Steve\n"));
		// A reset writes the string none instead of removing the key.
		assertEquals("none", playerData().getString("Players.Steve.NickModifiers"));
	}

	@Test
	public void unknownPlayersWrongWordCountsAndUnknownWordsAreRefused() throws Exception
	{
		// The five lines give one unknown player, one bare reset and three unknown words.
		String out = run("join Alex color.reset.others", "say Alex /color reset chat Nobody", "say Alex /color reset",
				"say Alex /color foo", "say Alex /color reset foo", "say Alex /color reset foo Alex");
		assertTrue(out.contains("[Alex] " + BAD + "§cPlayer is not online!\n"));
		assertTrue(out.contains("[Alex] " + BAD + "§cSyntax: /color reset chat|nick [Player]\n"));
		assertEquals(3, count(out, "[Alex] " + BAD + "§cCommand Not Found! Type §f/c §cto open the GUI.\n"));
	}
}
