/*
 * Shows the reading settings as a fixed seventeen-row list and writes each change straight into
 * static fields on Bible. onCreate builds the PrefItem rows from Bible's current values, attaches
 * PrefsAdapter and routes taps to itemClickListener. That listener flips a checkbox, opens a
 * chooser list drawn by MenuListAdapter, or opens a brightness slider. After a change,
 * refreshSummaries rewrites the row texts and the shared prefsAdapter redraws. Leaving by the back
 * key or the home button restarts NotifyService when reminders are on.
 */
package com.raldanex.pearbible.kjv.lite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Prefs
  extends android.support.v7.app.AppCompatActivity
{
  /**
   * Read only in onCreate: while false the screen closes without building its list. Nothing in
   * this class sets it to true.
   */
  public static boolean initialized = false;
  /**
   * Shared row model indexed by list position; the adapter reports itemCount rows and reads
   * items[position] for each, so the two sizes must agree.
   */
  private static Prefs.PrefItem[] items = new Prefs.PrefItem[17];
  /**
   * resetItems fills exactly this many slots, so it must not exceed the array length of 17.
   */
  private static int itemCount = 17;
  /**
   * Static so the dialog callbacks can redraw the list; each onCreate replaces it, so callbacks
   * act on the adapter of the latest screen.
   */
  private static PrefsAdapter prefsAdapter;
  /**
   * Dispatches on the tapped position, which must match the layout from buildItems: checkbox rows
   * are 4, 6, 14 and 16, chooser rows are 1, 2, 7, 8, 10, 11 and 13, and row 3 is the brightness
   * slider. Title rows are disabled by PrefsAdapter.isEnabled, so the list does not treat them as
   * clickable.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View row, final int position, long id)
    {
      if (Prefs.items[position].hasCheckBox)
      {
        // Toggle the checkbox row and copy the new state into the settings
        CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkbox);
        // The model is flipped first and the view is set from it, so a recycled row redraws with
        // the right state.
        Prefs.items[position].isChecked = !Prefs.items[position].isChecked;
        checkBox.setChecked(Prefs.items[position].isChecked);
        // Bold and name highlighting raise Bible.isLoadingBooks; keep-screen-on and reminders only
        // copy the flag.
        switch (position)
        {
        case 4: 
          Bible.fontBold = Prefs.items[position].isChecked;
          Bible.isLoadingBooks = true;
          break;
        case 6: 
          Bible.isLoadingBooks = true;
          Bible.highlightNames = Prefs.items[position].isChecked;
          break;
        case 14: 
          Bible.keepScreenOn = Prefs.items[position].isChecked;
          break;
        case 16: 
          Bible.remindersOn = Prefs.items[position].isChecked;
          break;
        default: 
          break;
        }
      }
      else
      {
        // choices stays null for position 3, whose slider branch below does not use it.
        String[] choices = null;
        String dialogTitle = "";
        switch (position)
        {
        case 1: 
          choices = Prefs.this.getResources().getStringArray(R.array.fFontFacePrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_font_font);
          break;
        case 2: 
          choices = Prefs.this.getResources().getStringArray(R.array.fSizePrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_font_size);
          break;
        case 7: 
          choices = Prefs.this.getResources().getStringArray(R.array.fAlignmentPrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_text_align);
          break;
        case 8: 
          choices = Prefs.this.getResources().getStringArray(R.array.fIntervalPrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_text_interval);
          break;
        case 10: 
          choices = Prefs.this.getResources().getStringArray(R.array.fVerseNumStylePrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_verse_numstyle);
          break;
        case 11: 
          choices = Prefs.this.getResources().getStringArray(R.array.fSeparatorPrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_verse_separatorstyle);
          break;
        case 13: 
          choices = Prefs.this.getResources().getStringArray(R.array.fThemePrefsArray);
          dialogTitle = Prefs.this.getResources().getString(R.string.app_prefs_display_theme);
          break;
        default: 
          break;
        }
        final Dialog dialog = new Dialog(Prefs.this);
        dialog.setContentView(R.layout.menu_list);
        dialog.setTitle(dialogTitle);
        ListView menuView = (ListView)dialog.findViewById(R.id.menuView);
        if (position != 3)
        {
          // Find the currently selected choice
          int selected = -1;
          switch (position)
          {
          case 1: 
            selected = Prefs.this.indexOf(choices, Bible.fontFace);
            break;
          case 2: 
            // Snaps the stored size to the smallest preset not below it, the same thresholds as
            // fontSizeName: 20 maps to index 2, and picking that entry then stores 22. Anything
            // above 36 maps to index 6.
            selected = Bible.fontSize <= 12L ? 0
                    : Bible.fontSize <= 18L ? 1
                    : Bible.fontSize <= 22L ? 2
                    : Bible.fontSize <= 24L ? 3 : Bible.fontSize <= 30L ? 4 : Bible.fontSize <= 36L ? 5 : 6;
            break;
          case 7: 
            // The stored code indexes the display array directly, so it must be in range; the
            // lookup returns that same index unless an earlier entry matches case-insensitively.
            selected = Prefs.this.indexOf(choices, choices[(int)Bible.textAlignment]);
            break;
          case 8: 
            selected = Prefs.this.indexOf(choices, choices[(int)Bible.lineInterval]);
            break;
          case 10: 
            selected = Prefs.this.indexOf(choices, choices[(int)Bible.verseNumberStyle]);
            break;
          case 11: 
            selected = Prefs.this.indexOf(choices, choices[(int)Bible.hrStyle]);
            break;
          case 13: 
            // The theme is looked up in the values array but marked in the display array, so both
            // must list themes in the same order; an unknown background gives -1 and no row is
            // marked.
            selected = Prefs.this.indexOf(Prefs.this.getResources().getStringArray(R.array.fThemePrefsValues), Bible.background);
            break;
          default: 
            break;
          }
          menuView.setAdapter(new Prefs.MenuListAdapter(Prefs.this, choices, menuView, selected));
          menuView.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            @Override
            public void onItemClick(AdapterView<?> menu, View choiceRow, int choice, long choiceId)
            {
              if (choice != -1) {
                switch (position)
                {
                case 1: 
                  // The face name itself is stored, taken from the values array at the display
                  // index, so the two font arrays must share their order.
                  Bible.fontFace = Prefs.this.getResources().getStringArray(R.array.fFontFacePrefsValues)[choice];
                  break;
                case 2: 
                  // Each preset is the upper bound of its bucket, so reopening the chooser marks
                  // the same index again.
                  switch (choice)
                  {
                  case 0: 
                    Bible.fontSize = 12L;
                    break;
                  case 1: 
                    Bible.fontSize = 18L;
                    break;
                  case 2: 
                    Bible.fontSize = 22L;
                    break;
                  case 3: 
                    Bible.fontSize = 24L;
                    break;
                  case 4: 
                    Bible.fontSize = 30L;
                    break;
                  case 5: 
                    Bible.fontSize = 36L;
                    break;
                  case 6: 
                    Bible.fontSize = 40L;
                    break;
                  default: 
                    break;
                  }
                  break;
                case 7: 
                  // Values entries must parse as longs or Long.parseLong throws; the parsed code
                  // later indexes the display array through alignmentName, and the same holds for
                  // the three cases below.
                  Bible.textAlignment = Long.parseLong(Prefs.this.getResources().getStringArray(R.array.fAlignmentPrefsValues)[choice]);
                  break;
                case 8: 
                  Bible.lineInterval = Long.parseLong(Prefs.this.getResources().getStringArray(R.array.fIntervalPrefsValues)[choice]);
                  break;
                case 10: 
                  Bible.verseNumberStyle = Long.parseLong(Prefs.this.getResources().getStringArray(R.array.fVerseNumStylePrefsValues)[choice]);
                  break;
                case 11: 
                  Bible.hrStyle = Long.parseLong(Prefs.this.getResources().getStringArray(R.array.fSeparatorPrefsValues)[choice]);
                  break;
                case 13: 
                  // A theme change resets the brightness to its default
                  if (Bible.background.compareTo(Prefs.this.getResources().getStringArray(R.array.fThemePrefsValues)[choice]) != 0) {
                    Bible.fontBrightness = 50L;
                  }
                  Bible.background = Prefs.this.getResources().getStringArray(R.array.fThemePrefsValues)[choice];
                  break;
                default: 
                  break;
                }
              }
              // These run for every tap, even when the same entry is picked again, so
              // isLoadingBooks is raised on any selection.
              Prefs.this.refreshSummaries();
              Prefs.prefsAdapter.notifyDataSetChanged();
              Bible.isLoadingBooks = true;
              dialog.dismiss();
            }
          });
          dialog.show();
        }
        else
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(Prefs.this);
          View sliderView = LayoutInflater.from(Prefs.this).inflate(R.layout.alerts_fontsize, null);
          builder.setView(sliderView);
          final SeekBar seekBar = (SeekBar)sliderView.findViewById(R.id.seekbar);
          seekBar.setMax(0);
          seekBar.setMax(100);
          // The slider runs 0 to 100 with 50 as the default; the row summary shows (p - 50) / 50,
          // so 0 reads -1.0, 50 reads 0.0 and 75 reads 0.5.
          seekBar.setProgress((int)Bible.fontBrightness);
          builder.setCancelable(true);
          builder.setTitle(Prefs.this.getString(R.string.app_prefs_font_brightness));
          builder.setInverseBackgroundForced(true);
          builder.setPositiveButton(R.string.app_item_ok, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
              // Only a real change of position raises isLoadingBooks, unlike the list chooser.
              if (Bible.fontBrightness != seekBar.getProgress()) {
                Bible.isLoadingBooks = true;
              }
              Bible.fontBrightness = seekBar.getProgress();
              Prefs.this.refreshSummaries();
              Prefs.prefsAdapter.notifyDataSetChanged();
            }
          });
          // Cancel writes nothing, so slider moves are dropped; a back-key dismissal instead goes
          // through the cancel listener below and keeps them.
          builder.setNegativeButton(R.string.app_item_cancel, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {}
          });
          // Restores 50, the same value a theme change sets.
          builder.setNeutralButton(R.string.app_item_default, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
              if (Bible.fontBrightness != 50L) {
                Bible.isLoadingBooks = true;
              }
              Bible.fontBrightness = 50L;
              Prefs.this.refreshSummaries();
              Prefs.prefsAdapter.notifyDataSetChanged();
            }
          });
          // Dismissing the dialog keeps the current slider position
          builder.setOnCancelListener(new DialogInterface.OnCancelListener()
          {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
              if (Bible.fontBrightness != seekBar.getProgress()) {
                Bible.isLoadingBooks = true;
              }
              Bible.fontBrightness = seekBar.getProgress();
              Prefs.this.refreshSummaries();
              Prefs.prefsAdapter.notifyDataSetChanged();
            }
          });
          builder.create();
          builder.show();
        }
      }
    }
  };
  
  /**
   * Each fresh PrefItem gets its position as id and all flags false; title and summary stay null
   * until buildItems fills them.
   */
  void resetItems()
  {
    int i = 0;
    while (i < itemCount)
    {
      items[i] = new Prefs.PrefItem();
      items[i].id = i;
      items[i].isHeader = false;
      items[i].hasCheckBox = false;
      items[i].isTitle = false;
      items[i].isChecked = false;
      i += 1;
    }
  }
  
  /**
   * Title rows sit at 0, 5, 9, 12 and 15 with empty summaries; checkbox rows at 4, 6, 14 and 16
   * carry fixed summaries; the rest show a summary derived from the current Bible value.
   */
  void buildItems()
  {
    resetItems();
    // Brightness 0, 50 and 100 display as -1.0, 0.0 and 1.0.
    float brightness = (Bible.fontBrightness - 50L) / 50.0F;
    items[0].isHeader = true;
    items[0].isTitle = true;
    items[0].title = getResources().getString(R.string.app_prefs_title_font);
    items[0].summary = "";
    items[1].title = getResources().getString(R.string.app_prefs_font_font);
    items[1].summary = Bible.fontFace;
    items[2].title = getResources().getString(R.string.app_prefs_font_size);
    items[2].summary = fontSizeName((int)Bible.fontSize);
    items[3].title = getResources().getString(R.string.app_prefs_font_brightness);
    items[3].summary = Float.toString(brightness);
    items[4].title = getResources().getString(R.string.app_prefs_font_bold);
    items[4].summary = getResources().getString(R.string.app_prefs_font_bold_summary);
    items[4].hasCheckBox = true;
    items[4].isChecked = Bible.fontBold;
    items[5].isHeader = true;
    items[5].isTitle = true;
    items[5].title = getResources().getString(R.string.app_prefs_title_text);
    items[5].summary = "";
    items[6].title = getResources().getString(R.string.app_prefs_text_proper_names);
    items[6].summary = getResources().getString(R.string.app_prefs_text_proper_names_summary);
    items[6].hasCheckBox = true;
    items[6].isChecked = Bible.highlightNames;
    items[7].title = getResources().getString(R.string.app_prefs_text_align);
    items[7].summary = alignmentName((int)Bible.textAlignment);
    items[8].title = getResources().getString(R.string.app_prefs_text_interval);
    items[8].summary = intervalName((int)Bible.lineInterval);
    items[9].isHeader = true;
    items[9].isTitle = true;
    items[9].title = getResources().getString(R.string.app_prefs_title_verse);
    items[9].summary = "";
    items[10].title = getResources().getString(R.string.app_prefs_verse_numstyle);
    items[10].summary = verseNumStyleName((int)Bible.verseNumberStyle);
    items[11].title = getResources().getString(R.string.app_prefs_verse_separatorstyle);
    items[11].summary = separatorStyleName((int)Bible.hrStyle);
    items[12].isHeader = true;
    items[12].isTitle = true;
    items[12].title = getResources().getString(R.string.app_prefs_title_display);
    items[12].summary = "";
    items[13].title = getResources().getString(R.string.app_prefs_display_theme);
    items[13].summary = themeName(Bible.background);
    items[14].title = getResources().getString(R.string.app_prefs_display_keepscreenon);
    items[14].summary = getResources().getString(R.string.app_prefs_display_keepscreenon_summary);
    items[14].hasCheckBox = true;
    items[14].isChecked = Bible.keepScreenOn;
    items[15].isHeader = true;
    items[15].isTitle = true;
    items[15].title = getResources().getString(R.string.app_prefs_title_notifications);
    items[15].summary = "";
    items[16].title = getResources().getString(R.string.app_prefs_notifications);
    items[16].summary = getResources().getString(R.string.app_prefs_notifications_summary);
    items[16].hasCheckBox = true;
    items[16].isChecked = Bible.remindersOn;
  }
  
  // Updates the summaries and checkbox states from the current settings
  private void refreshSummaries()
  {
    // Touches only rows whose text or check state follows a setting, so buildItems must have run
    // first to create the PrefItem objects and titles.
    float brightness = (Bible.fontBrightness - 50L) / 50.0F;
    items[1].summary = Bible.fontFace;
    items[2].summary = fontSizeName((int)Bible.fontSize);
    items[3].summary = Float.toString(brightness);
    items[4].isChecked = Bible.fontBold;
    items[6].isChecked = Bible.highlightNames;
    items[7].summary = alignmentName((int)Bible.textAlignment);
    items[8].summary = intervalName((int)Bible.lineInterval);
    items[10].summary = verseNumStyleName((int)Bible.verseNumberStyle);
    items[11].summary = separatorStyleName((int)Bible.hrStyle);
    items[13].summary = themeName(Bible.background);
    items[14].isChecked = Bible.keepScreenOn;
    items[16].isChecked = Bible.remindersOn;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Log.e("100500", "Prefs.onCreate()");
    super.onCreate(savedInstanceState);
    // When Bible.isRunning is also false it starts Splash and sets result code 1001 before
    // finishing; any exception from that launch is swallowed.
    if (!initialized)
    {
      Log.e("100500", "prefs init failed!!!");
      if (!Bible.isRunning) {
        try
        {
          startActivity(new Intent(this, Splash.class));
          setResult(1001);
        }
        catch (Exception e) {}
      }
      finish();
    }
    else
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(getResources().getString(R.string.app_item_prefs));
      getWindow().setBackgroundDrawableResource(R.color.white80_color);
      setContentView(R.layout.activities_prefs);
      // Cleared on entry; the handlers above raise it when a setting that affects the text
      // changes.
      Bible.isLoadingBooks = false;
      // The static rows are filled before the adapter that reads them is attached.
      buildItems();
      ListView listView = (ListView)findViewById(R.id.prefsList);
      prefsAdapter = new PrefsAdapter(this);
      listView.setAdapter(prefsAdapter);
      prefsAdapter.notifyDataSetChanged();
      listView.setOnItemClickListener(itemClickListener);
    }
  }
  
  /**
   * Case-insensitive linear search. Returns the first match, or -1 when there is none or
   * name is null. A -1 marks no row in MenuListAdapter.
   */
  int indexOf(String[] names, String name)
  {
    // names and each of its entries must not be null, since every entry is the receiver of
    // equalsIgnoreCase.
    int i = 0;
    for (;;)
    {
      if (i >= names.length) {
        return -1;
      }
      if (names[i].equalsIgnoreCase(name)) {
        return i;
      }
      i += 1;
    }
  }
  
  /**
   * style must be a valid index into the display array; there is no range check.
   */
  String separatorStyleName(int style)
  {
    return getResources().getStringArray(R.array.fSeparatorPrefsArray)[style];
  }
  
  /**
   * Exact, case-sensitive match against the values array. Returns an empty string for an unknown
   * value; value must not be null.
   */
  String themeName(String value)
  {
    int i = 0;
    boolean found = false;
    Resources resources = getResources();
    String[] values = resources.getStringArray(R.array.fThemePrefsValues);
    String[] names = resources.getStringArray(R.array.fThemePrefsArray);
    // On a break, i is the match; found guards the case where i ends at values.length, which
    // cannot be read from names.
    for (; i < values.length; i++) {
      if (value.equals(values[i]))
      {
        found = true;
        break;
      }
    }
    return found ? names[i] : "";
  }
  
  String fontSizeName(int size)
  {
    // Buckets by upper bound: up to 12, 18, 22, 24, 30 and 36 pick entries 0 to 5, and anything
    // larger picks 6, so 25 reads as entry 4.
    return size <= 12 ? getResources().getStringArray(R.array.fSizePrefsArray)[0]
            : size <= 18 ? getResources().getStringArray(R.array.fSizePrefsArray)[1]
            : size <= 22 ? getResources().getStringArray(R.array.fSizePrefsArray)[2]
            : size <= 24 ? getResources().getStringArray(R.array.fSizePrefsArray)[3]
            : size <= 30 ? getResources().getStringArray(R.array.fSizePrefsArray)[4]
            : size <= 36 ? getResources().getStringArray(R.array.fSizePrefsArray)[5]
            : getResources().getStringArray(R.array.fSizePrefsArray)[6];
  }
  
  String alignmentName(int alignment)
  {
    // alignment is used directly as an index, so it must be in range; the two methods below work
    // the same way.
    return getResources().getStringArray(R.array.fAlignmentPrefsArray)[alignment];
  }
  
  String intervalName(int interval)
  {
    return getResources().getStringArray(R.array.fIntervalPrefsArray)[interval];
  }
  
  String verseNumStyleName(int style)
  {
    return getResources().getStringArray(R.array.fVerseNumStylePrefsArray)[style];
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key runs the same exit steps as the home button below, so the two copies must stay
    // in step.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      Log.e("100500", "prefsExit Block");
      // The service is stopped in every case, so with reminders off it stays stopped, and with
      // them on it restarts with a fresh time stamp.
      Intent intent = new Intent(getBaseContext(), NotifyService.class);
      getBaseContext().stopService(intent);
      // Reschedule the notification service two days ahead
      if (Bible.remindersOn)
      {
        intent.putExtra("timeStamp", AssetExtractor.currentTime() + 172800000L);
        getBaseContext().startService(intent);
      }
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The action bar up arrow, enabled in onCreate, leaves through the same steps as the back key.
    case android.R.id.home: 
      Log.e("100500", "prefsExit Block");
      Intent intent = new Intent(getBaseContext(), NotifyService.class);
      getBaseContext().stopService(intent);
      if (Bible.remindersOn)
      {
        // 172800000 is 2 × 24 × 3600 × 1000, added to AssetExtractor.currentTime() and passed
        // under the key timeStamp.
        intent.putExtra("timeStamp", AssetExtractor.currentTime() + 172800000L);
        getBaseContext().startService(intent);
      }
      finish();
      return true;
    default: 
      return super.onOptionsItemSelected(item);
    }
  }
  
  /**
   * Draws one chooser entry per string and marks the entry at selectedIndex with the
   * current-choice icon and the list's checked state; a selectedIndex of -1 marks none.
   */
  public class MenuListAdapter
    extends ArrayAdapter<String>
  {
    private final Context context;
    private String[] menuItems;
    private ListView listView;
    private int selectedIndex;
    
    public MenuListAdapter(Context context, String[] menuItems, ListView listView, int selectedIndex)
    {
      super(context, R.layout.row_menu, menuItems);
      this.context = context;
      this.menuItems = menuItems;
      this.listView = listView;
      this.selectedIndex = selectedIndex;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View rowView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_menu, parent, false);
      TextView nameView = (TextView)rowView.findViewById(R.id.name);
      ImageView iconView = (ImageView)rowView.findViewById(R.id.icon);
      nameView.setText(this.menuItems[position]);
      // The checked state is set for every position as it is drawn, so it follows selectedIndex.
      if (this.selectedIndex == position)
      {
        iconView.setImageResource(R.drawable.menu_current);
        this.listView.setItemChecked(position, true);
      }
      else
      {
        iconView.setImageResource(R.drawable.menu_empty);
        this.listView.setItemChecked(position, false);
      }
      return rowView;
    }
  }
  
  public class PrefsAdapter
    extends BaseAdapter
  {
    Context context;
    LayoutInflater inflater;
    
    PrefsAdapter(Context context)
    {
      this.context = context;
      this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }
    
    @Override
    public int getCount()
    {
      return Prefs.itemCount;
    }
    
    @Override
    public Object getItem(int position)
    {
      return Prefs.items[position];
    }
    
    @Override
    public long getItemId(int position)
    {
      // Ids equal positions because resetItems sets id to the index.
      return Prefs.items[position].id;
    }
    
    // 0 = plain row, 1 = section title, 2 = checkbox row
    @Override
    public int getItemViewType(int position)
    {
      Prefs.PrefItem item = (Prefs.PrefItem)getItem(position);
      // hasCheckBox is tested last, so a row with both flags would draw as a checkbox row;
      // buildItems never sets both.
      int type = item.isTitle ? 1 : 0;
      return item.hasCheckBox ? 2 : type;
    }
    
    @Override
    public int getViewTypeCount()
    {
      return 3;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
      return !((Prefs.PrefItem)getItem(position)).isTitle;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      Prefs.PrefItem item = (Prefs.PrefItem)getItem(position);
      RowViewHolder holder;
      // With getViewTypeCount reporting 3, the list reuses views only among rows of the same type,
      // so a reused holder's null fields match the row's kind.
      if (convertView == null)
      {
        if (getItemViewType(position) == 0) {
          convertView = this.inflater.inflate(R.layout.row_prefs_default, null);
        } else if (getItemViewType(position) == 1) {
          convertView = this.inflater.inflate(R.layout.row_prefs_title, null);
        } else if (getItemViewType(position) == 2) {
          convertView = this.inflater.inflate(R.layout.row_prefs_checkbox, null);
        }
        holder = new RowViewHolder();
        holder.nameView = (TextView)convertView.findViewById(R.id.name);
        // Title rows get no summary view and only checkbox rows get a CheckBox, so the setters
        // below skip the null fields.
        if (getItemViewType(position) != 1) {
          holder.summaryView = (TextView)convertView.findViewById(R.id.summary);
        } else {
          holder.summaryView = null;
        }
        if (getItemViewType(position) == 2) {
          holder.checkBoxView = (CheckBox)convertView.findViewById(R.id.checkbox);
        } else {
          holder.checkBoxView = null;
        }
        convertView.setTag(holder);
      }
      else
      {
        holder = (RowViewHolder)convertView.getTag();
      }
      holder.nameView.setText(item.title);
      if (holder.summaryView != null) {
        holder.summaryView.setText(item.summary);
      }
      if (holder.checkBoxView != null) {
        holder.checkBoxView.setChecked(item.isChecked);
      }
      return convertView;
    }
    
    /**
     * Holds each row's child views so findViewById runs only when a row is inflated.
     */
    private class RowViewHolder
    {
      TextView nameView;
      TextView summaryView;
      CheckBox checkBoxView;
    }
  }
  
  /**
   * One list row: isTitle picks the title layout and disables the row, while hasCheckBox picks the
   * checkbox layout and makes a tap toggle isChecked.
   */
  private static class PrefItem
  {
    long id;
    boolean isTitle;
    boolean hasCheckBox;
    boolean isHeader;
    boolean isChecked;
    String title;
    String summary;
  }
}
