/*
 * Records recent search queries for suggestion lists; AUTHORITY must match the provider's manifest
 * entry, and query-only mode stores no second line.
 */
package com.android.manpianyi.activity;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.android.manpianyi.activity.SearchSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionProvider() {
		super();
		setupSuggestions(AUTHORITY, MODE);
	}
}
