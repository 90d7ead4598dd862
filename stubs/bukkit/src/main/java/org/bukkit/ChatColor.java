// Stand-in for the Bukkit API (the Minecraft server is not available here): the colours the plugin uses.
package org.bukkit;

public enum ChatColor
{
	DARK_PURPLE('5'), GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

	private static final char COLOR_CHAR = '\u00a7';
	private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "" + COLOR_CHAR + code;
	}

	/**
	 * Replaces altColorChar with the section sign wherever it is followed by a colour or format code.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text)
	{
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++)
		{
			if(chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0)
			{
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
