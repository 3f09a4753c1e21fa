/*
 * Supplies ViewPager pages that each show one bird's image and name with an entry animation, plus
 * a sound button that plays the bird's looping call from raw resources. instantiateItem stores the
 * page's views and bird in fields, and bindBird then fills the views from those fields, so the
 * fields must be set first. The bird and the MediaPlayer are static and shared by every instance,
 * and one player exists at a time.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Bird;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dallavan.atozbirdname.R;

import java.util.ArrayList;

public class BirdPagerAdapter extends PagerAdapter implements View.OnClickListener{

	public Context context;
	public ArrayList<Bird> birds;
	/**
	 * Shared by all instances and overwritten by every page created; the sound button sets it back
	 * to its own page's bird before playSound().
	 */
	public static Bird currentBird;
	/**
	 * These point at the most recently created page, since every instantiateItem call overwrites
	 * them.
	 */
	public TextView nameText;
	public ImageView birdImage;
	public ImageButton soundButton;
	public static MediaPlayer mediaPlayer;
	public Animation pageAnimation = null;

	public BirdPagerAdapter(Context context, ArrayList<Bird> birds) {
		this.context = context;
		this.birds = birds;
	}

	// number of pages
	@Override
    public int getCount() {
        return (birds != null) ? birds.size() : 0;
    }

	// whether the page view belongs to the given key object
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the inflated layout itself, so an identity
		// comparison is enough.
		return view == object;
	}

	// creates the page for the bird at this position
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_bird_detail_layout, container, false);
		birdImage = (ImageView) layout.findViewById(R.id.imgBird);
		nameText = (TextView) layout.findViewById(R.id.txtName);
		currentBird = birds.get(position);

		pageAnimation = AnimationUtils.loadAnimation(context,
			R.anim.intent_push_down_in_aminaton);
		birdImage.setAnimation(pageAnimation);

		soundButton = (ImageButton) layout.findViewById(R.id.btnSound);
		soundButton.setAnimation(pageAnimation);
		soundButton.setOnClickListener(this);
		// onClick reads this page's bird back from the tag.
		soundButton.setTag(currentBird);
		
		bindBird();
		container.addView(layout);
		return layout;
	}

	/**
	 * The raw resource name is "a" plus the mp3 name without ".mp3", so robin.mp3 looks up
	 * raw/arobin. Any previous player is stopped and released before the new one starts looping.
	 */
	public final void playSound() {
		int resID = context.getResources()
				.getIdentifier(
						"a"
								+ currentBird.getMp3Name().replace(".mp3", ""),
						"raw", context.getPackageName());

		// getIdentifier returns 0 when no such resource exists
		if (resID != 0) {

			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(context, resID);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		}
	}

	/**
	 * Stops without releasing, so the player object stays until playSound or destroyItem releases
	 * it.
	 */
	public void stopSound() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}

	/**
	 * Reads currentBird, birdImage and nameText, so it binds whichever page set them last.
	 */
	public final void bindBird()
	{
		RequestOptions options = new RequestOptions();
		options.error(R.drawable.icon_noimage);
		
		String pathImage = "file:///android_asset/image/view_" + currentBird.getImageName();

		RequestManager requestManager = Glide.with(context);
		requestManager.setDefaultRequestOptions(options);
		requestManager.load(pathImage).into(birdImage);

		nameText.setText(currentBird.getName());
	}

	/**
	 * Tells the pages that the data changed.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	// removes the page and releases the player
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);

		// Removing any page releases the shared player, whichever page started the sound.
		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSound:
				currentBird = (Bird) v.getTag();
				playSound();
				break;
		}
	}
}
