package app.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import app.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
		public static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
		//The Android's default system path of your application database.
		public static String DB_PATH ="";
		public static String DB_NAME = AppConstants.DB_NAME;
		
		public final Context context;
		
		@SuppressLint("SdCardPath")
		public DatabaseHelper(Context context){
			// Version 1. onUpgrade runs only when this number is raised above the installed one.
			super(context, DB_NAME, null, 1);
			
			// Stored in a static field, which checkDataBase and copyDataBase rely on, so a helper
			// must be constructed first.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
			else
				DB_PATH = "/data/data/"
						+ context.getPackageName() + "/databases/";
					
			
			this.context = context;
		}
		
		/**
		 * Check if the database already exist to avoid re-copying the file each time you open the application.
		 * @return true if it exists, false if it doesn't
		 */
		public final boolean checkDataBase(){

			File dbFile = new File(DB_PATH + DB_NAME);
			return dbFile.exists();
	}
		
		/**
		 * Copies your database from your local assets-folder to the just created empty database in the
		 * system folder, from where it can be accessed and handled.
		 * This is done by transfering bytestream.
		 * */
		public final void copyDataBase() throws IOException {
			//Open your local db as the input stream
			InputStream myInput = context.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			
			//Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			
			//transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			try {
				// read returns -1 at end of stream, which ends the copy.
				while ((length = myInput.read(buffer))>0){
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				//Close the streams, also when the copy fails
				myOutput.close();
				myInput.close();
			}
			
	}

	/**
	 * Left empty because the schema and data come from the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        context.deleteDatabase(DB_PATH + AppConstants.DB_NAME);
        // A copy failure here is only printed; opening continues.
        try {
            copyDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public void createDatabase() {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening creates the databases directory and an empty file for the copy to overwrite.
			// Closing it first frees that file.
			this.getReadableDatabase();
			this.close();
			
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// A failed copy surfaces as an Error, not a return value.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}
}
