/*
 * Shows the marks, bookmarks and notes saved for the active Bible file in one list, with three
 * checkbox tabs choosing which table is read. The static cursor, selected and itemIds fields are
 * shared state. reloadCursor queries the table for Bible.currentTab, resetSelection sizes the
 * arrays to the row count, and loadIds fills itemIds with each row's _id. Startup, every tab
 * switch and every delete run these three in that order before the adapter gets the cursor.
 * Tapping a row points Bible at the row's book and closes the screen, and rows ticked through
 * their checkboxes can be deleted from the menu. The cursor and database are closed in onStop and
 * queried again in onResume.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class Tabs extends android.support.v7.app.AppCompatActivity{
	/**
	 * Rows of the table for the current tab, shared by the adapters and the static helpers; null
	 * after closeCursor or when currentTab is not 0, 1 or 2.
	 */
	public static Cursor cursor = null;
	/**
	 * Must be true for onCreate to build the screen; otherwise the activity finishes at once.
	 */
	public static boolean dataReady = false;
	public static SimpleCursorAdapter adapter;
	/**
	 * One flag per cursor row, indexed by row position; each row's checkbox area toggles it, and
	 * the delete paths read it.
	 */
	public static boolean[] selected;
	
	/**
	 * The _id of each row at the same position as in selected, so deletes can run after the cursor
	 * has been closed.
	 */
	public static long[] itemIds;
	/**
	 * Tracks whether the menu's select action last ticked or cleared every row; each use flips it.
	 */
	public static boolean allSelected = false;
	/**
	 * The id passed in is the row's _id column, which CursorAdapter requires under that exact
	 * name, hence the "as _id" aliases in reloadCursor.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){//ver open
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {	

			BibleDatabase.prepareLookup();
			// Bible.currentTab picks the tab here and throughout this class: 0 reads the mark table,
			// 1 bookmark, 2 note.
			switch(Bible.currentTab){
				case 0:
					// Each case clears the cached text, moves Bible to the book stored with the
					// tapped row, sets pendingVerse to -1 and takes pendingMode from the same row.
					Bible.cachedText = null;
					int bookId = VerseLookup.getMarkBook((int)id);
					Bible.setBook(bookId);
					Bible.currentBook = bookId;
					Bible.pendingVerse = -1;
					Bible.pendingMode = VerseLookup.getMarkMode((int)id);
				break;
				case 1:
					Bible.cachedText = null;
					int chapterId = VerseLookup.getBookmarkBook((int)id);
					Bible.setBook(chapterId);
					Bible.currentBook = chapterId;
					Bible.pendingVerse = -1;
					Bible.pendingMode = VerseLookup.getBookmarkMode((int)id);
				break;
				case 2:
					Bible.cachedText = null;
					int recordId = VerseLookup.getNoteBook((int)id);
					Bible.setBook(recordId);
					Bible.currentBook = recordId;
					Bible.pendingVerse = -1;
					Bible.pendingMode = VerseLookup.getNoteMode((int)id);
				break;
			}
			// The screen closes as soon as Bible's state is set; nothing in this class opens the
			// book itself.
			finish();
		}
	};
	
	/**
	 * Asks before deleting the ticked rows. Whichever button is pressed, the dialog checkbox's
	 * state is saved to Bible.skipDeleteWarning, so a ticked box makes later menu deletes skip
	 * this dialog.
	 */
	public void confirmDelete(){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    final View view = LayoutInflater.from(this).inflate(R.layout.alerts_delete_warning, null);
	    builder.setView(view);
	    builder.setTitle(getString(R.string.app_item_delete_confirmation_title));
	    builder.setInverseBackgroundForced(true);
	    builder.setPositiveButton(getString(R.string.app_item_yes), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	Bible.skipDeleteWarning = ((CheckBox)view.findViewById(R.id.checkBox)).isChecked();
	        	
	        	// The count is read before closeCursor sets cursor to null; the loop then works
	        	// from selected and itemIds alone.
	        	int n = cursor.getCount();
	        	closeCursor();
	        	for(int i = 0; i < n; i++){
	        		if(selected[i]){
	        			switch(Bible.currentTab){
	        				case 0:
	        					AnnotationStore.deleteMark((int)itemIds[i]);
	        				break;
	        				case 1:
	        					AnnotationStore.deleteBookmark((int)itemIds[i]);
	        				break;
	        				case 2:
	        					AnnotationStore.deleteNote((int)itemIds[i]);
	        				break;
	        			}
	        		}
	        	}
	        	// The table is queried again and the selection arrays rebuilt for the new row
	        	// count; changeCursor hands the new cursor to the adapter and closes the one it
	        	// held.
	        	reloadCursor();
	        	resetSelection();
	        	loadIds();
        		adapter.changeCursor(cursor);
        		
        		// noItems is true when the cursor is null or has no rows; then the list is hidden
        		// and the empty message is shown instead.
        		boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
        		ListView list = (ListView)findViewById(R.id.list);
    			TextView textView = (TextView)findViewById(R.id.message_no_items);
    			if(noItems){
    				list.setVisibility(View.GONE);
    				textView.setVisibility(View.VISIBLE);
    			}
    			else{ 
    				list.setVisibility(View.VISIBLE);
    				textView.setVisibility(View.GONE);
    			}
	        	
	        	dialog.dismiss();
	        }
	    });
	    builder.setNegativeButton(getString(R.string.app_item_no), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        	Bible.skipDeleteWarning = ((CheckBox)view.findViewById(R.id.checkBox)).isChecked();
	        	dialog.dismiss();
	        }
	    });
	    builder.create().show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Without ready data nothing is built. If the app is not initialized, the splash screen is
        // started and result 1001 is set, with any exception swallowed. Either way this activity
        // finishes and returns before setContentView.
        if(!dataReady){
    		if(!Bible.appInitialized){
    			try{
    				startActivity(new Intent(this, Splash.class));
        			setResult(1001);
        		}catch(Exception e){}
    		}
    		finish();
    		return;
    	}
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setTitle(getResources().getString(R.string.app_item_groups));
	    setContentView(R.layout.activities_tabs);
		
		final ListView list = (ListView)findViewById(R.id.list);
		final TextView textView = (TextView)findViewById(R.id.message_no_items);
		final CheckBox cCB = (CheckBox)findViewById(R.id.tab_colors);
		final CheckBox bCB = (CheckBox)findViewById(R.id.tab_bookmarks);
		final CheckBox nCB = (CheckBox)findViewById(R.id.tab_notes);
		final View cV = findViewById(R.id.underline_colors);
		final View bV = findViewById(R.id.underline_bookmarks);
		final View nV = findViewById(R.id.underline_notes);
		
		// Each tab listener sets currentTab, checks and disables its own box so a second tap does
		// nothing, gives its underline the active color and re-enables the other two. It then
		// reloads the cursor and selection and puts a new adapter of the matching type on the
		// list.
		cCB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				Bible.currentTab = 0;
				cCB.setChecked(true);
				cCB.setEnabled(false);
				cCB.setTextColor(getResources().getColor(R.color.black_color));
				cV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				bCB.setChecked(false);
				bCB.setEnabled(true);
				bV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));
				nCB.setChecked(false);
				nCB.setEnabled(true);
				nV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));

				reloadCursor();
				resetSelection();
				loadIds();
				adapter = new ColorAdapter();
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// Same empty-list check as after a delete, run against the newly loaded tab.
				boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
				if(noItems){
					list.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
				}
				else{ 
					list.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
				}
			}
		});
		
		bCB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bible.currentTab = 1;
				bCB.setChecked(true);
				bCB.setEnabled(false);
				bCB.setTextColor(getResources().getColor(R.color.black_color));
				bV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				cCB.setChecked(false);
				cCB.setEnabled(true);
				cV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));
				nCB.setChecked(false);
				nCB.setEnabled(true);
				nV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));
				
				reloadCursor();
				resetSelection();
				loadIds();
				adapter = new BookmarkAdapter(R.layout.row_bookmark);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
				if(noItems){
					list.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
				}
				else{ 
					list.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
				}
			}
		});
		
		nCB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bible.currentTab = 2;
				nCB.setChecked(true);
				nCB.setEnabled(false);
				nCB.setTextColor(getResources().getColor(R.color.black_color));
				nV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				cCB.setChecked(false);
				cCB.setEnabled(true);
				cV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));
				bCB.setChecked(false);
				bCB.setEnabled(true);
				bV.setBackgroundColor(getResources().getColor(R.color.ab_light_color));
				
				reloadCursor();
				resetSelection();
				loadIds();
				adapter = new NoteAdapter(R.layout.row_note);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
				if(noItems){
					list.setVisibility(View.GONE);
					textView.setVisibility(View.VISIBLE);
				}
				else{ 
					list.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
				}
			}
		});
		
		// The initial tab comes from Bible.currentTab as it was left, and the cursor must be loaded
		// before the adapter is built on it.
		reloadCursor();
		resetSelection();
		loadIds();
		// The saved tab gets the same checked, disabled and underlined styling the tab listeners
		// apply; the other two boxes are left as they are.
		switch(Bible.currentTab){
			case 0:
				cCB.setChecked(true);
				cCB.setEnabled(false);
				cCB.setTextColor(getResources().getColor(R.color.black_color));
				cV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				adapter = new ColorAdapter();
			break;
			case 1:
				bCB.setChecked(true);
				bCB.setEnabled(false);
				bCB.setTextColor(getResources().getColor(R.color.black_color));
				bV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				adapter = new BookmarkAdapter(R.layout.row_bookmark);
			break;
			case 2:
				nCB.setChecked(true);
				nCB.setEnabled(false);
				nCB.setTextColor(getResources().getColor(R.color.black_color));
				nV.setBackgroundColor(getResources().getColor(R.color.ab_btn_back_color));
				adapter = new NoteAdapter(R.layout.row_note);
			break;
		}
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		list.setOnItemClickListener(itemClickListener);
		// Returning true consumes the long press, so the item click that would finish the screen
		// does not also fire.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos, long id) {
				handleLongClick(id);
				return true;
			}
		});
		boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
		if(noItems){
			list.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
		else{ 
			list.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_tabs, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()){
        	case R.id.menu_select:
        		// setAllSelected gets the negated flag before the flag itself flips, so the first
        		// use ticks every row and the next one clears them all.
        		setAllSelected(!allSelected);
        		allSelected = !allSelected ? true : false;
        		adapter.notifyDataSetChanged();
			break;
        	case R.id.menu_delete:
        	    // Nothing is deleted unless at least one row is ticked; otherwise a toast is shown
        	    // and the branch ends.
        	    int n = cursor.getCount();
        	    boolean shouldProceed = false;
        	    for(int i = 0; i < n; i++)
        	    	if(selected[i])
        	    		shouldProceed = true;
        	    
        	    if(!shouldProceed){
        	    	Toast.makeText(this, getResources().getString(R.string.app_message_no_items_selected), Toast.LENGTH_SHORT).show();
        	    	break;
        	    }
        	    
        		// With the warning on, the work moves to confirmDelete and this branch ends. With
        		// it off, the same steps as the dialog's yes button run here directly, starting
        		// with closing the cursor after n was read.
        		if(!Bible.skipDeleteWarning){
        			confirmDelete();
        			break;
        		}
        		else{
        			closeCursor();
        		}
        		
        		for(int i = 0; i < n; i++){
	        		if(selected[i]){
	        			switch(Bible.currentTab){
	        				case 0:
	        					AnnotationStore.deleteMark((int)itemIds[i]);
	        				break;
	        				case 1:
	        					AnnotationStore.deleteBookmark((int)itemIds[i]);
	        				break;
	        				case 2:
	        					AnnotationStore.deleteNote((int)itemIds[i]);
	        				break;
	        			}
	        		}
	        	}
	        	reloadCursor();
	        	resetSelection();
	        	loadIds();
        		adapter.changeCursor(cursor);
        		
        		boolean noItems = cursor == null ? true : (cursor.getCount() == 0 ? true : false);
        		ListView list = (ListView)findViewById(R.id.list);
    			TextView textView = (TextView)findViewById(R.id.message_no_items);
    			if(noItems){
    				list.setVisibility(View.GONE);
    				textView.setVisibility(View.VISIBLE);
    			}
    			else{ 
    				list.setVisibility(View.VISIBLE);
    				textView.setVisibility(View.GONE);
    			}
	        break;
        	default:
        		result = super.onOptionsItemSelected(item);
        	break;
        }
        return result;
    }
	
	/**
	 * On tab 2 this opens NoteDialog for the note behind the long-pressed row. A stored mode of 0
	 * passes 0 and 1 as the last two arguments; any other mode passes that mode and
	 * Bible.textColor. Long presses on the bookmark tab do nothing.
	 */
	private void handleLongClick(long id) {
		BibleDatabase.prepareLookup();
		int mode;
		switch(Bible.currentTab){
			case 0:
				VerseLookup.getMarkBook((int)id);
			break;
			case 2:
				if((mode = VerseLookup.getNoteMode((int)id)) == 0){
					NoteDialog.show(this, this, VerseLookup.getNoteBook((int)id), 0, 1);
					
				}
				else{
					NoteDialog.show(this, this, VerseLookup.getNoteBook((int)id), mode, Bible.textColor);
				}
			break;
		}
	}
	
	/**
	 * Any previous cursor is closed first. Rows are filtered by Bible.activeBookFile as a bound
	 * argument and ordered newest time first. If Bible.currentTab is not 0, 1 or 2, cursor stays
	 * null.
	 */
	public static void reloadCursor(){
		closeCursor();
		if(Bible.lastSelectedChapter == 1L){}
		if(Bible.lastSelectedBook == 1L){}
		
		switch(Bible.currentTab){
	    	case 0:
	    		// Each case opens the database before querying. Column order matters because the
	    		// adapters read by position: _id at 0, parent at 4, current at 5 and text at 6.
	    		// Only the mark query adds color at 8, and only the note query adds as_description
	    		// at 8.
	    		BibleDatabase.open();
	    		cursor = BibleDatabase.getDatabase().rawQuery("SELECT mark._id as _id, " +
							"mark._name_bible, " +
							"mark._id_rec, " +
							"mark._num, " +
							"mark.parent, " +
							"mark.current, " +
							"mark.text, " +
							"mark.time as time, " +
							"mark.color as color " +
							"FROM mark " +
							"WHERE _name_bible = ? " +
							"ORDER BY time DESC", new String[] {String.valueOf(Bible.activeBookFile)}); 
    		break;
	    	case 1:
	    		BibleDatabase.open();
	    		cursor = BibleDatabase.getDatabase().rawQuery("SELECT bookmark._id as _id, " +
							"bookmark._name_bible as _name_bible, " +
							"bookmark._id_rec as _id_rec, " +
							"bookmark._num as _num, " +
							"bookmark.parent as parent, " +
							"bookmark.current as current, " +
							"bookmark.text as text, " +
							"bookmark.time as time " +
							"FROM bookmark " +
							"WHERE _name_bible = ? " +
							"ORDER BY time DESC", new String[] {String.valueOf(Bible.activeBookFile)}); 
			break;
	    	case 2:
	    		BibleDatabase.open();
	    		cursor = BibleDatabase.getDatabase().rawQuery("SELECT note._id as _id, " +
							"note._name_bible as _name_bible, " +
							"note._id_rec as _id_rec, " +
							"note._num as _num, " +
							"note.parent as parent, " +
							"note.current as current, " +
							"note.text as text, " +
							"note.time as time, " +
							"note.as_description as as_description " +
							"FROM note " +
							"WHERE _name_bible = ? " +
							"ORDER BY time DESC" , new String[] {String.valueOf(Bible.activeBookFile)});
			break;
	    }
	}
	
	/**
	 * Relies on selected having the cursor's row count, which resetSelection guarantees.
	 */
	private void setAllSelected(boolean value){
	    for(int i = 0; i < cursor.getCount(); i++)
	    	selected[i] = value;
	}
	/**
	 * Replaces both arrays with fresh ones sized to the current cursor, so it must follow
	 * reloadCursor; loadIds then fills them.
	 */
	public static void resetSelection(){
	    selected = new boolean[cursor.getCount()];
	    itemIds = new long[cursor.getCount()];
	}
	/**
	 * Walks every row from the first, clearing its flag and copying column 0, the _id, into
	 * itemIds; with zero rows the loop does not run. The cursor is left past the last row, which
	 * does no harm because the adapter moves it to each position it binds.
	 */
	public static void loadIds(){
	    cursor.moveToFirst();	
	    for(int i = 0; i < cursor.getCount(); i++){
	    	selected[i] = false;
	    	itemIds[i] = cursor.getLong(0);	
	        cursor.moveToNext();
	    }
	}
	
	/**
	 * Nulling the field lets the null checks elsewhere tell a closed cursor from a live one.
	 */
	public static void closeCursor(){
		if(cursor != null)
			cursor.close();
		cursor = null;
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Both the cursor and the database are closed here; onResume queries again through
		// reloadCursor, which reopens the database.
		closeCursor();
		BibleDatabase.close();
		if(Bible.viewLevel == Bible.chapterLevel)
			Bible.isLoadingBooks = true;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// changeCursor keeps the existing adapter and closes whatever cursor it held before.
		reloadCursor();
		if(cursor != null)
			adapter.changeCursor(cursor);
	}
	
	/**
	 * Row adapter for the mark tab. bindView is overridden, so rows are filled by hand from column
	 * positions rather than through the from and to arrays.
	 */
	class ColorAdapter extends SimpleCursorAdapter{
		 
		public ColorAdapter(){
			  super(getBaseContext(), 
					R.layout.row_color,
					cursor,    
					new String[] {"_id","parent", "current", "text", "color", "time"},
					new int[] {R.id.label});
		}
 
		@Override
		public void bindView(View row, Context context, Cursor cursor){
			TextView s0 = (TextView)row.findViewById(R.id.s0);
			TextView mVerse = (TextView)row.findViewById(R.id.text);
			// The label joins current, _num and parent: for current "5", _num 2 and parent "Book"
			// it reads "5:2, Book".
			String bookName = cursor.getString(4);
			String chapterNum = cursor.getString(5);
			mVerse.setText(cursor.getString(6));
			s0.setText(chapterNum + ":" + Integer.toString(cursor.getInt(3)) + ", " + bookName);
			
			// The row background is the color stored with the mark; Color.parseColor throws
			// IllegalArgumentException for text it cannot parse.
			String bg = cursor.getString(8);
			((LinearLayout)row.findViewById(R.id.verse_bk)).
			setBackgroundColor(Color.parseColor(bg));

			// The position is captured at bind time because the cursor moves on to other rows.
			// Rebinding a recycled row sets a new listener over the old one, so each tap toggles
			// the flag of the row now shown.
			final int position = cursor.getPosition();
			final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			checkBox.setChecked(selected[cursor.getPosition()]);
			LinearLayout cbLL = (LinearLayout) row.findViewById(R.id.checkBoxLL);
			cbLL.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					selected[position] = !selected[position];
					checkBox.setChecked(selected[position]);
				}
			});
		}
	}
	
	/**
	 * Bookmark rows show only the location label. A null parent or current becomes empty text, so
	 * a null current with parent "Book" gives ", Book".
	 */
	class BookmarkAdapter extends SimpleCursorAdapter{
		 
		public BookmarkAdapter(int lid){
			  super(getBaseContext(), 
					lid, 
					cursor,    
					new String[] {"_id", "_name_bible", "_id_rec", "_num", "parent", "current", "text", "time"},
					new int[] {R.id.label});
		}
 
		@Override
		public void bindView(View row, Context context, Cursor cursor){
			TextView s0 = (TextView)row.findViewById(R.id.s0);
			String bookName = cursor.getString(4) != null ? cursor.getString(4) : "";
			String chapterNum = cursor.getString(5) != null ? cursor.getString(5) : "";
			s0.setText(chapterNum + ", " + bookName);
			
			
			final int position = cursor.getPosition();
			final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			checkBox.setChecked(selected[cursor.getPosition()]);
			LinearLayout cbLL = (LinearLayout) row.findViewById(R.id.checkBoxLL);
			cbLL.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					selected[position] = !selected[position];
					checkBox.setChecked(selected[position]);
				}
			});
		}
	}
	
	/**
	 * Note rows also show the text column; the label and checkbox handling follow the bookmark
	 * adapter.
	 */
	class NoteAdapter extends SimpleCursorAdapter{
		 
		public NoteAdapter(int lid){
			  super(getBaseContext(), 
					lid, 
					cursor,    
					new String[] {"_id", "_name_bible", "_id_rec", "_num", "parent", "current", "text", "time", "as_description"},
					new int[] {R.id.label});
		}
 
		@Override
		public void bindView(View row, Context context, Cursor cursor){
			TextView s0 = (TextView)row.findViewById(R.id.s0);
			TextView text = (TextView)row.findViewById(R.id.text);
			text.setText(cursor.getString(6));
			String bookName = cursor.getString(4) != null ? cursor.getString(4) : "";
			String chapterNum = cursor.getString(5) != null ? cursor.getString(5) : "";
			s0.setText(chapterNum + ", " + bookName);
			
			final int position = cursor.getPosition();
			final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			checkBox.setChecked(selected[cursor.getPosition()]);
			LinearLayout cbLL = (LinearLayout) row.findViewById(R.id.checkBoxLL);
			cbLL.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					selected[position] = !selected[position];
					checkBox.setChecked(selected[position]);
				}
			});
		}
	}
}
