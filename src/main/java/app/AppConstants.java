/*
 * Gathers the fixed strings the app shares: the database file name and the key for decrypting its
 * stored name, the title used by the action bar and dialogs, and the store pages that the menus
 * open.
 */
package app;

public class AppConstants {
	public static final String KEY = "AZBirdNameKey@16";
	public static final String DB_NAME = "birdname.db";
	public static final String APP_TITLE = "A TO Z BIRD NAME";
	public static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=com.dallavan.atozbirdname";
	public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Dallavan";
	/**
	 * DB_NAME encrypted with KEY as AesDecryptor reads it; ActivityMain replaces it with the plain
	 * name at start.
	 */
	public static String encryptedDatabaseName = "qqUen5wfFv2zCAW+rSsOgQ==";
}
