/*
 * Checks how rainbow colours and stored nick data turn into coloured chat, display names and list
 * names, through menu choices, chat and join.
 */
package io.github.vallavo.chatcolorgui;

import static io.github.vallavo.chatcolorgui.JobsTest.GOOD;
import static io.github.vallavo.chatcolorgui.JobsTest.NICK_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Rainbow chat and names, and the names built from stored nick data.
 */
public class NamesTest extends PluginTestBase
{
	@Test
	public void rainbowChatColoursLetterByLetter() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    ChatModifiers: [l]\n");
		String out = run("join Steve color.use color.chat.r", "say Steve /color", "click Steve 6", "click Steve 16", "say Steve hi");
		// The colour name in the confirmation is itself shown in the rainbow letter colours.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your chat color was set to §r§cR§6a§ei§an§9b§5o§dw\n"));
		// Each letter takes the next colour of the cycle, c then 6, followed by the stored bold.
		assertTrue(out.endsWith("<Steve> §c§lh§6§li\n"));
	}

	@Test
	public void rainbowNickColoursTheListAndDisplayNameLetterByLetter() throws Exception
	{
		String out = run("join Steve color.use color.nick.r", "say Steve /color", "click Steve 2", "click Steve 16", "say Steve hi");
		// Choosing the nick colour sets the list name at once, one colour per letter of Steve.
		assertTrue(out.contains("[Steve] list name: §cS§6t§ee§av§9e\n[server] click 16"));
		assertTrue(out.endsWith("[Steve] display name: §cS§6t§ee§av§9e\n[Steve] list name: §cS§6t§ee§av§9e\n<§cS§6t§ee§av§9e> hi\n"));
	}

	@Test
	public void joinWithRainbowNickAndModifiersTranslatesTheDisplayName() throws Exception
	{
		write("playerData.yml", "Players:\n  Steve:\n    NickColor: r\n    NickModifiers: [l]\n");
		// Unlike a plain nick colour at join, rainbow also sets the display name, each letter
		// followed by its bold.
		assertTrue(run("join Steve").startsWith("[Steve] display name: §c§lS§6§lt§e§le"));
	}

	@Test
	public void nickModifierWithoutAStoredNickColourLeavesTheNamesAlone() throws Exception
	{
		String out = run("join Steve color.use modifier.nick.l", "say Steve /color", "click Steve 2", "click Steve 19");
		assertTrue(out.endsWith("[Steve] " + GOOD + "§7Bold was added to your nick!\n[Steve] sees 19: 351:10 §f§lBold [§7Click to turn on or off]\n"
				+ "[server] click 19 cancelled\n[Steve] closes " + NICK_MENU + "\n"));
		// Without a stored nick colour neither name is touched, though the modifier is still
		// stored.
		assertFalse(out.contains("list name"));
		assertEquals(Arrays.asList("l"), playerData().getStringList("Players.Steve.NickModifiers"));
	}
}
