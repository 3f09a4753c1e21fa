/*
 * Reads birds and quiz questions from an open SQLite database and maintains favourites. Text
 * columns are stored encrypted, and each read passes them through AesDecryptor with
 * AppConstants.KEY before building model objects. Favourites are recorded in two places, rows in
 * the Favorite table and the IsFavorite flag on Bird, and separate methods write each one.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.AppConstants;
import app.model.Bird;
import app.model.BirdQuestion;

import java.util.ArrayList;

public class BirdDao {

	public AesDecryptor decryptor = new AesDecryptor();
	
	public BirdDao() {
	}
	
	public BirdDao(Context context) {
		
	}

	/**
	 * Returns one Bird per row of the Bird table in cursor order; an empty table gives an empty
	 * list.
	 */
	public ArrayList<Bird> getBirds(SQLiteDatabase db) {
		ArrayList<Bird> birds = new ArrayList<Bird>();
		Cursor c = db
				.rawQuery(
						"select ID,Name,ImageName,Mp3Name,IsFavorite from Bird",
						null);
		c.moveToFirst();
		while (!c.isAfterLast()) {

			int id = c.getInt(0);
			String name = c.getString(1);
			String image = c.getString(2);
			String voice = c.getString(3);
			int isFav = c.getInt(4);

			// If a decrypt call throws, that field and the ones after it keep their stored text,
			// since each is assigned in turn.
			try {

				name = decryptor.decrypt(name, AppConstants.KEY);
				image = decryptor.decrypt(image, AppConstants.KEY);
				voice = decryptor.decrypt(voice, AppConstants.KEY);
			} catch (Exception ex) {

			}

			// Arguments go as id, name, sound file, then image file, and any IsFavorite value
			// above zero becomes true.
			Bird bird = new Bird(id, name,voice,image, isFav > 0);

			birds.add(bird);
			c.moveToNext();
		}
		c.close();

		return birds;
	}

	public ArrayList<BirdQuestion> getQuestions(SQLiteDatabase db) {

		ArrayList<BirdQuestion> questions = new ArrayList<BirdQuestion>();
		Cursor c = db
				.rawQuery(
						"select  id,Question,Answer1,Answer2,Answer3,Answer4,Answer from BirdNameTest",
						null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			ArrayList<String> answers = new ArrayList<String>();

			String question = c.getString(1);

			// trim() runs outside the try, so a NULL in any answer column throws and fails the
			// whole call.
			String answer1 = c.getString(2).trim();

			String answer2 = c.getString(3).trim();

			String answer3 = c.getString(4).trim();
			String answer4 = c.getString(5).trim();

			String realAnswer = c.getString(6).trim();

			// The trimmed stored values set above stay as fallbacks if decryption throws partway.
			// Only answer1 is trimmed before it is decrypted.
			try {
				question = decryptor.decrypt(c.getString(1), AppConstants.KEY);
				answer1 = c.getString(2).trim();
				answer1 = decryptor.decrypt(answer1, AppConstants.KEY);
				answer2 = decryptor.decrypt(c.getString(3), AppConstants.KEY);
				answer3 = decryptor.decrypt(c.getString(4), AppConstants.KEY);
				answer4 = decryptor.decrypt(c.getString(5), AppConstants.KEY);

				realAnswer = decryptor.decrypt(c.getString(6), AppConstants.KEY);
			} catch (Exception ex) {

			}

			answers.add(answer1);
			answers.add(answer2);
			answers.add(answer3);
			answers.add(answer4);

			// The four options keep column order Answer1 to Answer4, and the Answer column is
			// passed separately as the correct one.
			BirdQuestion birdQuestion = new BirdQuestion(question, realAnswer,
					answers, false);
			questions.add(birdQuestion);

			c.moveToNext();
		}
		c.close();

		return questions;
	}

	public ArrayList<Bird> getFavoriteBirds(SQLiteDatabase db) {
		ArrayList<Bird> birds = new ArrayList<Bird>();
		// The inner join yields one row per Favorite entry, so a bird added twice through
		// addFavorite appears twice.
		Cursor c = db
				.rawQuery(
						"select ID,Name,ImageName,Mp3Name,IsFavorite from Bird inner join Favorite on ID=BirdID",
						null);
		c.moveToFirst();
		while (!c.isAfterLast()) {

			int id = c.getInt(0);
			String name = c.getString(1);
			String image = c.getString(2);
			String voice = c.getString(3);
			int isFav = c.getInt(4);

			try {

				name = decryptor.decrypt(name, AppConstants.KEY);
				image = decryptor.decrypt(image, AppConstants.KEY);
				voice = decryptor.decrypt(voice, AppConstants.KEY);
			} catch (Exception ex) {

			}

			Bird bird = new Bird(id, name,voice,image, isFav > 0);

			birds.add(bird);
			c.moveToNext();
		}
		c.close();

		return birds;
	}

	public int countFavorites(SQLiteDatabase db) {
		// count(*) always returns exactly one row, so moveToFirst always lands on a row.
		Cursor c = db.rawQuery("select  count(*) from Favorite", null);

		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	/**
	 * Inserts without checking for an existing row and leaves Bird.IsFavorite unchanged;
	 * updateFavorite sets that flag.
	 */
	public void addFavorite(SQLiteDatabase db, int birdID) {

		ContentValues values = new ContentValues();
		values.put("BirdID", birdID);

		db.insert("Favorite", null, values);
	}

	public void deleteFavorite(SQLiteDatabase db, int birdID) {
		db.delete("Favorite", "BirdID=?", new String[] { Integer.toString(birdID) });
	}
	
	public void updateFavorite(SQLiteDatabase db,int birdID, boolean isFavorite) {

		ContentValues cv = new ContentValues();
		cv.put("IsFavorite", isFavorite);
		db.update("Bird", cv, "ID=?", new String[] { Integer.toString(birdID) });
	}
}
