/*
 * Covers the remaining click branches in the chat and nick menus: refused choices, the
 * KeepInvOpenAfterSelection setting, turning a modifier off, Back from the nick menu, and clicks
 * on empty or outside slots. Each test plays one scripted session and checks the transcript and
 * the saved player data.
 */
package io.github.vallavo.chatcolorgui;

import static io.github.vallavo.chatcolorgui.JobsTest.CHAT_MENU;
import static io.github.vallavo.chatcolorgui.JobsTest.GOOD;
import static io.github.vallavo.chatcolorgui.JobsTest.NICK_MENU;
import static io.github.vallavo.chatcolorgui.JobsTest.NO_PERMISSION;
import static io.github.vallavo.chatcolorgui.JobsTest.SELECTOR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The branches of clicks in the chat and nick menus.
 */
public class MenuTest extends PluginTestBase
{
	@Test
	public void eachChoiceNeedsItsPermissionAndARefusalClosesTheMenu() throws Exception
	{
		// With only color.use, the chat colour, chat modifier, nick colour and nick modifier are
		// each tried once, reopening /color each time because a refusal closes the menu.
		String out = run("join Steve color.use", "say Steve /color", "click Steve 6", "click Steve 10", "say Steve /color", "click Steve 6", "click Steve 19",
				"say Steve /color", "click Steve 2", "click Steve 10", "say Steve /color", "click Steve 2", "click Steve 19");
		assertEquals(4, count(out, "[Steve] " + NO_PERMISSION + "\n"));
		assertEquals(2, count(out, "closes " + CHAT_MENU));
		assertEquals(2, count(out, "closes " + NICK_MENU));
		// Refused choices store nothing, not even a section for Steve.
		assertFalse(playerData().contains("Players.Steve"));
	}

	@Test
	public void keepInvOpenAfterSelectionLeavesTheMenusOpen() throws Exception
	{
		write("config.yml", shipped().replace("KeepInvOpenAfterSelection: false", "KeepInvOpenAfterSelection: true"));
		// After the chat colour, Back at 35 returns to the selector and slot 2 opens the nick menu
		// for a nick colour.
		String out = run("join Steve color.use color.chat.a color.nick.a", "say Steve /color", "click Steve 6", "click Steve 10",
				"click Steve 35", "click Steve 2", "click Steve 10");
		// The next line after the cancelled click is the Back click, so no close came between
		// them.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Your chat color was set to §aGreen\n[server] click 10 cancelled\n[server] click 35"));
		assertTrue(out.endsWith("[Steve] list name: §aSteve\n[server] click 10 cancelled\n"));
	}

	@Test
	public void aModifierClickedAgainIsRemovedAndItsItemSwappedBack() throws Exception
	{
		// Nick colour c is stored so that removing bold rebuilds a visible list name.
		write("playerData.yml", "Players:\n  Steve:\n    ChatModifiers: [l]\n    NickColor: c\n    NickModifiers: [l]\n");
		String out = run("join Steve color.use modifier.chat.l modifier.nick.l", "say Steve /color", "click Steve 6", "click Steve 19",
				"say Steve /color", "click Steve 2", "click Steve 19");
		assertTrue(out.contains("[Steve] " + GOOD + "§7Bold was removed from your chat!\n[Steve] sees 19: 339:0 §f§lBold [§7Click to turn on or off]\n"));
		// The list name keeps its colour and loses only the bold code.
		assertTrue(out.contains("[Steve] " + GOOD + "§7Bold was removed from your nick!\n[Steve] sees 19: 339:0 §f§lBold [§7Click to turn on or off]\n[Steve] list name: §cSteve\n"));
		assertTrue(playerData().getStringList("Players.Steve.ChatModifiers").isEmpty());
		assertTrue(playerData().getStringList("Players.Steve.NickModifiers").isEmpty());
	}

	@Test
	public void backInTheNickMenuReturnsToTheSelector() throws Exception
	{
		String out = run("join Steve color.use", "say Steve /color", "click Steve 2", "click Steve 35");
		assertTrue(out.contains("[Steve] closes " + NICK_MENU + "\n[Steve] opens " + SELECTOR + "\n"));
	}

	@Test
	public void clicksOutsideTheEnabledSlotsDoNothing() throws Exception
	{
		// Slot 0 of the selector and slot 17 of the chat menu do nothing, and -999 lies outside
		// every slot.
		String out = run("join Steve color.use color.chat.a", "say Steve /color", "click Steve 0", "click Steve 6", "click Steve 17", "click Steve -999");
		assertTrue(out.endsWith("[server] click 17 cancelled\n[server] click -999 cancelled\n"));
		// The one close comes from leaving the selector for the chat menu.
		assertEquals(1, count(out, "closes"));
	}
}
