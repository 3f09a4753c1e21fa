/*
 * Backs a searchable list of birds, showing each bird's name and an image that Glide loads from
 * the app's assets. The list passed in is shared with ArrayAdapter and filter rewrites it in
 * place. allItems holds an unfiltered copy taken at construction, and filter refills the list from
 * it.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Bird;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dallavan.atozbirdname.R;

import java.util.ArrayList;
import java.util.Locale;

public class BirdListAdapter extends ArrayAdapter<Bird>{
	
	public Activity activity;
	public int layoutResourceId;
	public ArrayList<Bird> items;
	public ArrayList<Bird> allItems;
	
	public BirdListAdapter(Activity activity, int layoutResourceId, ArrayList<Bird> items) {
			super(activity, layoutResourceId, items);
			this.activity = activity;
			this.layoutResourceId = layoutResourceId;
			this.items = items;
			allItems = new ArrayList<Bird>();
			allItems.addAll(this.items);
	}
	
	/**
	 * Matches case-insensitively by substring under the default locale: "owl" keeps "Barn Owl",
	 * and an empty string restores every bird.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		} 
		else
		{
			for (Bird item : allItems ) 
			{
				if (item.getName().toLowerCase(Locale.getDefault()).contains(charText)) 
				{
					items.add(item);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Overridden to read the filtered list, so positions follow the current filter.
	 */
	@Override
	public Bird getItem(int i)
    {
        return items.get(i);
    }
	
	@Override
	public int getCount() {
	    return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		if (row==null){
			row=activity.getLayoutInflater().inflate(layoutResourceId, parent,false);
		}
		
		TextView txtName = (TextView) row.findViewById(R.id.txtName);
		ImageView imgBird = (ImageView) row.findViewById(R.id.imgBird);
		
		// A negative position or an empty list returns the inflated or recycled row without
		// binding it.
		if (position < 0 || items.size() <= 0)
			return row;
		
		Bird item = items.get(position);
		
		txtName.setText(item.getName());
		
		try {

			RequestOptions options = new RequestOptions();
			options.error(R.drawable.icon_noimage);
			// bird images are loaded from the assets folder
			String path = "file:///android_asset/image/view_" + item.getImageName();
			RequestManager requestManager = Glide.with(activity);
			requestManager.setDefaultRequestOptions(options);
			requestManager.load(path).into(imgBird);

		} catch (Exception ex) {

		}
		return row;
	}
}
