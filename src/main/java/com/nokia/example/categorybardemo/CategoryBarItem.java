package com.nokia.example.categorybardemo;

import unnamed.CategoryNode;

/**
 * Custom category item in the category bar.
 */
public class CategoryBarItem extends CategoryNode {
	private String title;
	private String key;

	/**
	 * This constructor creates a CategoryBarItem.
	 * 
	 * @param text Category title
	 */
	public CategoryBarItem(String text, String key) {
		// Title and key are stored exactly as given. Neither is checked for null, and the key is
		// independent of the title.
		this.title = text;
		this.key = key;
	}

	/**
	 * @return A key used to identify the item.
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * @return The title of this navigation item.
	 */
	public final String getTitle() {
		return title;
	}
}
