// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta
{
	private String displayName;
	private List<String> lore;

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setLore(List<String> lore)
	{
		this.lore = lore;
	}

	/**
	 * " DISPLAYNAME [LORE]", each part only when set.
	 */
	@Override
	public String toString()
	{
		return (displayName == null ? "" : " " + displayName) + (lore == null ? "" : " " + lore);
	}
}
