/*
 * Shows a splash screen while a background task fills the app's shared static state in Bible, then
 * opens the Bible activity. If Bible.appInitialized is already set, onCreate goes straight to
 * Bible. Otherwise DatabaseLoadTask runs loadDatabase on a worker thread. That method reads
 * preferences, checks assets and databases, may copy the bundled database part by part into a user
 * file, and then loads history, cursors and annotations. The progress codes it publishes become
 * status text in showProgress, and finishLoading opens Bible only when loading returned its
 * success code.
 */
package com.raldanex.pearbible.kjv.lite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Splash extends android.support.v7.app.AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());
		getSupportActionBar().hide();
		setContentView(R.layout.activities_splash);
		// appInitialized is static, so it keeps its value for the life of the process; opening the
		// splash again in the same process skips all loading.
		if(!Bible.appInitialized)
		{
			DatabaseLoadTask dbLoadTask = new DatabaseLoadTask(this);
			// execute runs doInBackground off the UI thread, while onProgressUpdate and
			// onPostExecute run back on the UI thread, where the TextView may be touched.
			dbLoadTask.execute(new Void[0]);
		}
		else
		{
			Intent intent = new Intent(this, Bible.class);
			startActivity(intent);
			// Finishing the splash removes it from the back stack, so Back from Bible does not
			// return here.
			finish();
		}
	};
		
	/**
	 * This is an inner class, so besides the activity field it can call Splash.this methods such
	 * as getSharedPreferences and getPackageName.
	 */
	public class DatabaseLoadTask extends AsyncTask<Void, Integer, Integer>
	{
		protected Splash activity = null;
		
		@Override
		protected void onPreExecute() {}
		
		DatabaseLoadTask(Splash activity) {
			this.activity = activity; 
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return loadDatabase(params);
		}
		
		@Override
	    protected void onProgressUpdate(Integer... values) {
	         showProgress(values);
	    }
		
	    @Override
	    protected void onPostExecute(Integer result) {
	         finishLoading(result);
	    }

		/**
		 * Published values below 1000 are copy percentages, and 1500 to 2000 are stage codes that
		 * showProgress maps to messages. It returns 0 when the copy fails and 100500 otherwise.
		 */
		protected Integer loadDatabase(Void... params) { // ran on background thread
			
			publishProgress(new Integer(1500));
			// dataDir must be set before checkDatabase and the copy-path choice below, which both
			// read it.
			Bible.dataDir = StorageHelper.getDataDir(activity.getApplicationContext());
			Bible.prefs = getSharedPreferences("PearBiblePrefs", Context.MODE_PRIVATE);
			Bible.loadPrefs();

			publishProgress(new Integer(1600));
			AssetExtractor.checkDatabases();

			Intent intentToNotify = new Intent(activity.getBaseContext(), NotifyService.class);
			// Stopping first means the service ends up running only when remindersOn is set.
			activity.getBaseContext().stopService(intentToNotify);
			if(Bible.remindersOn)
				activity.getBaseContext().startService(intentToNotify);
				
			// extract the "label" asset if it is missing
            boolean filePresent = AssetExtractor.fileSize( new File(Bible.databasePath+"label") ) > 0 ?true :false;
            if( !filePresent )
            	AssetExtractor.extract
            	( 
            		activity.getApplicationContext(), 
            		Splash.this.getPackageName(), 
		        	Bible.databasePath, 
		        	"label", "label" 
	        	);
            					
			AssetExtractor.prepare(activity);
				
			// The database location is checked against the expected size from the database info,
			// and the result picks the branch below and later the annotation load.
			Bible.databaseLocation = BibleDatabase.checkDatabase
			(
				Bible.databasePath, Bible.dataDir, 
				Bible.dbFileName, AppUtils.getDbInfo(Bible.dbFileName).expectedSize
			);
				
			// A zero databaseLocation triggers the copy from raw resources; only a positive one loads
			// annotations below.
			if(Bible.databaseLocation == 0)
			{
				Bible.currentBook = -1;
				Bible.viewLevel = 0;
				Bible.activeBookFile = Bible.dbFileName;
				// The target starts as dataDir and falls back to databasePath when dataDir is
				// empty, external storage is unmounted or read-only, or less than 12 MB is free.
				// The identity check below is true only while path has not been reassigned.
				String path = Bible.dataDir;
				if( Bible.dataDir.matches("") )
					path = Bible.databasePath;
				
				if( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
				{
					path = Bible.databasePath;
				}
				if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY) )
					path = Bible.databasePath;
				// Integer division gives whole megabytes, e.g. 12,582,911 usable bytes give 11,
				// which is below 12 and forces databasePath.
				long stored = Environment.getExternalStorageDirectory().getUsableSpace()/(1024*1024); 
				if( (path==Bible.dataDir) && (stored<12) )
					path = Bible.databasePath;
					
				// The flag must be true before the loop, or the first part would be treated as
				// cancelled.
				Bible.books[0].copying = true;
				publishProgress(new Integer(0));
					
				AssetExtractor.prepareTarget(Bible.dataDir, Bible.databasePath, Bible.dbFileName);
					
				File folder = new File(path);
				if (!folder.exists())
					folder.mkdirs();
				
				File usersDbFile = new File(path, Bible.dbFileName);
				if( !usersDbFile.exists() )
				{
					try 
					{
						usersDbFile.createNewFile();
					} 
					catch (IOException e1) 
					{
					}
				}
				
				BufferedInputStream raw_db = null;
				BufferedOutputStream user_db = null;
				try 
				{
					// FileOutputStream truncates an existing file, so leftovers from an earlier
					// partial copy are overwritten rather than appended to.
					user_db = new BufferedOutputStream( new FileOutputStream(usersDbFile) );
				
					// Parts are spread over 10 to 90 percent, e.g. 4 parts give an increment of
					// 20, so progress steps 30, 50, 70, 90 while 20, 40, 60, 80 is shown.
					int increment = Math.round ( 80.0f / (float) Bible.books[0].partCount );
					// copy the raw database parts into the user's database file
   					Bible.books[0].progress = 10;
    				publishProgress(new Integer(10));
    				try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}		
    				
					// Each part is the raw resource raw_db_en_0 up to raw_db_en_(partCount-1),
					// appended in order.
					for(int i=0; i<Bible.books[0].partCount; ++i)
	    			{
						int resId = activity.getResources().getIdentifier(
								activity.getPackageName()+":raw/raw_db_en_"+Integer.toString(i), 
								null, null);
						raw_db = new BufferedInputStream( activity.getResources().openRawResource(resId) );
						byte[] buffer = null;
						// available() serves as the count of bytes still unread; each pass reads
						// that many into a fresh buffer and writes them out.
						while( 0 < raw_db.available() )
						{
							// books[0].copying acts as the go-ahead flag; once it is false the copy
							// stops, both streams are closed and the partial file is deleted.
							if (Bible.books[0].copying)
							{
								buffer = new byte[raw_db.available()];
								raw_db.read(buffer);
								user_db.write(buffer);
							}
							else
							{// copying was cancelled
    							raw_db.close();
    							user_db.close();
    							usersDbFile.delete();
    							break;
    						}
    					}
						raw_db.close();
    					if (Bible.books[0].copying)
    					{
    						Bible.books[0].progress = 10+increment*(i+1);
    						publishProgress(new Integer(increment*(i+1)));
    						try {
								Thread.sleep(80);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
    						
    					}
	    				else
	    					break;		
	   				}
					// On the success path the output is closed only after every part has been
					// appended.
					user_db.close();
				} 
				catch (IOException e) 
				{
					// A failed copy closes both streams, removes the partial file and ends loading
					// unfinished, so no database is opened and the next start copies again.
					try { if (raw_db != null) raw_db.close(); } catch (IOException e2) {}
					try { if (user_db != null) user_db.close(); } catch (IOException e2) {}
					usersDbFile.delete();
					// Returning 0 here skips history, cursor and annotation loading, and
					// finishLoading shows the failure message.
					return 0;
				}
			}
				
			publishProgress(new Integer(1700));
			// After a fresh copy, currentBook is -1 because the copy branch reset it.
			Bible.loadHistory(Bible.currentBook);
			publishProgress(new Integer(1800));
			Bible.loadCursors();
			if(Bible.databaseLocation > 0)
			{
				AnnotationStore.prepare();
				AnnotationStore.load();
			}
			
			publishProgress(new Integer(2000));
						
			return 100500;
		 }
			
		/**
		 * Values under 1000 are shown as a percentage after the progress label. Each listed stage
		 * code sets its own message, and any other value leaves the text unchanged.
		 */
		protected void showProgress(Integer... progress)
		{
			super.onProgressUpdate();
			TextView statusText = (TextView) activity.findViewById(R.id.progress_id);
			if (progress[0]<1000)
				statusText.setText(activity.getResources().getString(R.string.app_message_progress_bar_text_2) + " " 
					+ progress[0].toString() + "%");
			else switch (progress[0])
			{
				case 1500: statusText.setText(activity.getResources().getString(R.string.app_message_init));	break;
				case 1600: statusText.setText(activity.getResources().getString(R.string.app_message_check_dbs)); break;
				case 1700: statusText.setText(activity.getResources().getString(R.string.app_message_verify_paths)); break;
				case 1800: statusText.setText(activity.getResources().getString(R.string.app_message_sql)); break;
				case 1900: statusText.setText(activity.getResources().getString(R.string.app_message_parse)); break;
				case 2000: statusText.setText(activity.getResources().getString(R.string.app_message_wait)); break;
			}
	    }
			
		/**
		 * It runs on the UI thread with doInBackground's return value; only the exact value 100500
		 * counts as success.
		 */
		protected void finishLoading(Integer result)
		{
	        super.onPostExecute(result);
	        // A failed copy leaves the app uninitialized and says so on the splash.
	        if (result != 100500)
	        {
	        	((TextView) activity.findViewById(R.id.progress_id)).setText(R.string.app_message_copy_failed);
	        	return;
	        }
	        // Setting the flag before starting Bible makes later starts of the splash in this
	        // process skip loading.
	        Bible.appInitialized = true;
			// Clearing the flag after loading leaves books[0].copying false for later use.
			Bible.books[0].copying = false;
			Intent intent = new Intent(Splash.this, Bible.class);
			activity.startActivity(intent);
			activity.finish();
	    }
	}
}
