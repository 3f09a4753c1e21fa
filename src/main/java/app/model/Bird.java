/*
 * Holds one bird as the DAO, list and page pass it around: its id, shown name, names of its sound
 * and picture, and the favorite flag.
 */
package app.model;

public class Bird {
	public int id;
	public String name;
	public String mp3Name;
	public String imageName;
	public boolean isFavorite;

	public Bird(int id, String name, String mp3Name, String imageName, boolean isFavorite) {
		this.id = id;
		this.name = name;
		this.mp3Name = mp3Name;
		this.imageName = imageName;
		this.isFavorite = isFavorite;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMp3Name() {
		return mp3Name;
	}

	public String getImageName() {
		return imageName;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * Changes only this object; the stored database row is not touched here.
	 */
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
}
