/*
 * Takes a search term, substitutes it into a URL template passed in the intent, and opens the
 * system search UI with that term. Queries that come back in a new intent are saved as recent
 * suggestions.
 */
package com.android.manpianyi.activity.second;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.manpianyi.R;

public class ShouyeSearchInput extends BaseActivity implements View.OnClickListener {

	private String query;
	private String searchUrl;
	private EditText edittext_search;
	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouyeinput);
		
		textView=(TextView) findViewById(R.id.btn_sousuo);
		textView.setOnClickListener(this);
		// A URL template in which every "#searchword#" is replaced by the typed text.
		searchUrl=getIntent().getStringExtra("searchurl");
		edittext_search=(EditText) findViewById(R.id.edittext_searchss);

	}

	@Override
	public boolean onSearchRequested() {
		// Opens search with no initial text and without selecting it, with no app data, and
		// locally instead of globally.
		startSearch(null , false , null, false);
		return true;
	}

	// 用onNewIntent()方法来处理用户搜索过程：
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		query= intent.getStringExtra(SearchManager.QUERY);
		System.out.println(query);
		// 保存到系统搜索记录文件.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
		"com.android.manpianyi.activity.SearchSuggestionProvider", 1);
		// Saved under the SearchSuggestionProvider authority with no second display line.
		suggestions.saveRecentQuery(query, null);
		System.out.println("保存成功");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sousuo:
			    
			// Example: the template "…?q=#searchword#" with the input "shoes" becomes "…?q=shoes";
			// String.replace changes every occurrence.
			searchUrl=searchUrl.replace("#searchword#", edittext_search.getText().toString());
			startSearch(edittext_search.getText().toString(), false, null, false);
			break;

		default:
			break;
		}
	}

}
