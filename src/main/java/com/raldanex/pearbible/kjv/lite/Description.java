/*
 * Shows the description of one book, whose _id arrives as the "id" extra, in a WebView styled by
 * the reader's settings. onCreate first checks prefsReady. It then loads the name, description,
 * author and time from the b_titles table. Next, applyTextSettings turns the Bible display
 * settings into CSS strings stored back in Bible's static fields, and finally showDescription
 * builds an HTML page from them. The database is opened while loading and closed in onStop.
 */
package com.raldanex.pearbible.kjv.lite;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Description extends android.support.v7.app.AppCompatActivity{

	private long bookId = 0;
    /**
     * Checked at the start of onCreate; while it is false the activity finishes without showing
     * anything.
     */
    public static boolean prefsReady = false;

	private String bookName;
	private String bookDescription;
	private String bookAuthor;
	private String bookTime;
	
	private void loadBookInfo() {
		BibleDatabase.open();
		// Columns come back in the order description, name, author, time, so index 0 is the
		// description and index 1 the name.
		Cursor c = BibleDatabase.getDatabase().rawQuery("SELECT description,name,author,time FROM b_titles where _id="+ bookId,null);
        if (c != null) {
    		c.moveToFirst();
    		// With no matching row, all four fields stay null. Author and time are then turned
    		// into empty strings below, while a null description makes showDescription leave the
    		// WebView empty.
    		if(c.getCount() !=0) {
    			bookName = c.getString(1);
    			bookDescription = c.getString(0);
        		bookAuthor = c.getString(2);
        		bookTime = c.getString(3);
    		}
    		c.close();
    	}
        
        if(bookAuthor == null)
        	bookAuthor = "";
        if(bookTime == null)
        	bookTime = "";
	}
	
	private void showDescription() {
		WebView text = (WebView)findViewById(R.id.text);
		if(bookDescription != null) {

			// The page embeds CSS fragments kept in Bible, so applyTextSettings must run first.
			String htmlData = "<meta name=viewport content=target-densitydpi=device-dpi/><html><head><meta charset=utf-8><title>" + bookName + "</title>" +
			"<style type=text/css>body { background-image: url(file:///android_asset/img/" + Bible.background + "); } " +
			"@font-face {font-family: myFont;src: url(file:///android_asset/fonts/" + Bible.fontFace + "-F.ttf);font-weight: normal;font-style: normal;} " +
			"@font-face {font-family: myFont;src: url(file:///android_asset/fonts/" + Bible.fontFace + "-FB.ttf);font-weight: bold;font-style: bold;} " +
					"p.text{border: 0;color: #000000;font-family: myFont;" + Bible.fontWeightCss + Bible.textAlignCss + Bible.lineHeightCss + "} p.header{color: #000000; font-family: myFont; font-weight: bold; text-align:center;} </style></head><body>" +
					"<p class=header>"+ bookName + "</p>" + "<p class=text>" + bookDescription + "</p></body></html>";

			// Scripting and script-opened windows are turned off, so the page is shown with HTML
			// and CSS only.
			text.getSettings().setJavaScriptEnabled(false);
			text.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			text.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
			text.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Same guard as in About: when Bible is also not initialized, Splash is started with
		// result 1001 set, and the activity always finishes here.
		if(prefsReady == false) {
			Log.e("100500", "prefs init failed!!!");
			if(Bible.appInitialized == false) {
				try {
					Log.e("100500", "bible destroyed");
					Intent intent = new Intent(this, Splash.class);
					startActivity(intent);
					this.setResult(1001);
				}catch(Exception ex){}
			}
			finish();
			return;
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.app_item_description));

		setContentView(R.layout.activities_description);

		Bundle b = getIntent().getExtras();
        // The book id selects the b_titles row, so it must be set before loadBookInfo runs.
        bookId = b.getLong("id");
        
        loadBookInfo();
        // applyTextSettings must come after setContentView, since it looks up the WebView, and
        // before showDescription, whose HTML reads the CSS strings it sets.
        applyTextSettings();
        
		showDescription();
	};

	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the database opened in loadBookInfo when the screen is no longer visible.
		BibleDatabase.close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void applyTextSettings() {
		WebView text = (WebView)findViewById(R.id.text);
        WebSettings settings = text.getSettings();
        
        //Line height
        switch((int)Bible.lineInterval){
		// Unknown intervals fall through to case 1, giving line-height 1.2; 0 gives 1.0 and 2
		// gives 1.4.
		default:
	    case 1:
			Bible.lineHeightCss = "line-height: 1.2;";
	        break;
		case 0:
			Bible.lineHeightCss = "line-height: 1.0;";
			break;
		case 2:
			Bible.lineHeightCss = "line-height: 1.4;";
			break;
        }
        
		//Font Size
        int fontSize;
        // Values 0 to 6 map to sizes 18 up to 30 in steps of 2. Any other value falls through to
        // the case 3 size of 24.
        switch(Bible.currentTab){
        default:
		case 3:
			fontSize = 24;
		    break;
		case 0:
			fontSize = 18;
		    break;
		case 1:
			fontSize = 20;
		    break;
		case 2:
			fontSize = 22;
		    break;
		case 4:
			fontSize = 26;
		    break;
		case 5:
			fontSize = 28;
		    break;
		case 6:
			fontSize = 30;
		    break;
        }
		settings.setDefaultFontSize(fontSize);
		
		//Alignment
		switch((int)Bible.textAlignment){
		// Any alignment other than 0 (left) or 1 (center) is treated as justify.
		default:
		case 2:
			Bible.textAlignCss = "text-align:justify;";
	        break;
		case 0:
			Bible.textAlignCss = "text-align:left;";
	        break;
		case 1:
			Bible.textAlignCss = "text-align:center;";
		    break;
        }

		// The highlight tags are reset to the same values on every call.
		Bible.highlightOpenTag = "<b style=background-color:blue;color:white;>";
		Bible.highlightCloseTag = "</b>";

		//Bold font Style
		if(Bible.fontBold == true) {
			Bible.fontWeightCss = "font-weight: bold;";
		}
		else {
			Bible.fontWeightCss = "";
		}


		//HR style
		int estHrWidth = (int)(fontSize * getResources().getDisplayMetrics().density);
		// The separator margin is a share of the font size in pixels. For example, with fontSize
		// 20 and density 2.0, estHrWidth is 40, so style 1 gets 20px, style 2 gets 13px after
		// integer division, and styles 3 to 5 get 10px. Only the text margin:0px; is replaced, and
		// an unknown style leaves separatorHtml as it was.
		switch((int)Bible.hrStyle){
		case 1: {
			Bible.separatorHtml = Bible.hrCssAlt;
			Bible.separatorHtml = Bible.separatorHtml.replaceAll("margin:0px;", "margin:" + Integer.toString(estHrWidth / 2) + "px;");
		}break;
		case 2: {
			Bible.separatorHtml = Bible.hrCssThick;
			Bible.separatorHtml = Bible.separatorHtml.replaceAll("margin:0px;", "margin:" + Integer.toString(estHrWidth / 3) + "px;");
		}break;
		case 3: {
			Bible.separatorHtml = Bible.hrCssBorder;
			Bible.separatorHtml = Bible.separatorHtml.replaceAll("margin:0px;", "margin:" + Integer.toString(estHrWidth / 4) + "px;");
		}break;
		case 4: {
			Bible.separatorHtml = Bible.hrCssDouble;
			Bible.separatorHtml = Bible.separatorHtml.replaceAll("margin:0px;", "margin:" + Integer.toString(estHrWidth / 4) + "px;");
		}break;
		case 5: {
			Bible.separatorHtml = Bible.hrCssDotted;
			Bible.separatorHtml = Bible.separatorHtml.replaceAll("margin:0px;", "margin:" + Integer.toString(estHrWidth / 4) + "px;");
		}break;
		case 0:
			Bible.separatorHtml = Bible.hrCssDefault;
			break;
		default:
			break;
		}

		//Hide bold font for names
		if(Bible.highlightNames == false)
			Bible.namesCss = "b.n{font-family: myFont; font-weight: normal;}";

		// Styles 0 and 1 hide verse numbers, 2 and 3 make them bold, and 4 makes them bold
		// superscript at 75% size; any other value sets no rule.
		switch((int)Bible.verseNumberStyle) {
		case 2:
			Bible.verseNumberCss = "span{font-weight:bold;}";
			break;
		case 3:
			Bible.verseNumberCss = "span{font-weight:bold;}";
			break;
		case 4:
			Bible.verseNumberCss = "span{font-weight:bold; vertical-align:super; font-size:75%; }";
			break;
		case 0:
			Bible.verseNumberCss = "span{display:none; }";
			break;
		case 1:
			Bible.verseNumberCss = "span{display:none; }";
			break;
		default:
			Bible.verseNumberCss = "";
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		boolean l=false;
		// Back closes the description; other keys get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			l=true;
		}
		else
		{
			l=super.onKeyDown(keyCode, event);
		}
		return l;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean l=false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				l=true;
				break;
			default:
				l=super.onOptionsItemSelected(item);
				break;
		}
		return l;
	}

}
