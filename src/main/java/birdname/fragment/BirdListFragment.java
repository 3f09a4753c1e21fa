/*
 * Builds the bird list screen. On view creation it reads either every bird or only the favorites
 * from the app database in one pass, closes the database, and hands the list to BirdListAdapter.
 * Each edit to the search field refilters the adapter. A row tap opens ActivityView with that
 * bird's index in the adapter's full list, plus the favorite flag.
 */
package birdname.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.AppConstants;
import app.data.BirdDao;
import app.model.Bird;
import app.ui.BirdListAdapter;

import com.dallavan.atozbirdname.ActivityView;
import com.dallavan.atozbirdname.R;

import java.util.ArrayList;

/**
 * Lists the birds of CategoryID (1 every bird, 2 the favorites) with a search field.
 */
public class BirdListFragment extends Fragment {

    public BirdListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bird_list, container, false);
        // A missing CategoryID reads as 1, so any value but 2 lists every bird; getArguments()
        // must be set, or this line throws.
        final boolean isFavorite = getArguments().getInt("CategoryID", 1) == 2;

        // The file must already hold the bird tables, since opening a name that does not exist
        // creates an empty database.
        SQLiteDatabase database = getActivity().openOrCreateDatabase(AppConstants.DB_NAME, Context.MODE_PRIVATE, null);
        BirdDao birdDao = new BirdDao();
        ArrayList<Bird> birds = isFavorite ? birdDao.getFavoriteBirds(database) : birdDao.getBirds(database);
        // The birds are already in the ArrayList, so the list shows the database as it stood at
        // this point.
        database.close();

        adapter = new BirdListAdapter(getActivity(), R.layout.item_bird_layout, birds);
        ListView listView = (ListView) view.findViewById(R.id.listBird);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // ActivityView loads the unfiltered list, so the index is taken from it.
                Intent intent = new Intent(getActivity(), ActivityView.class);
                // Bird has no equals, so indexOf matches the very same object. For the search
                // "owl", the row at position 0 is sent as index 5.
                intent.putExtra("SelectedIndex", adapter.allItems.indexOf(adapter.getItem(position)));
                intent.putExtra("IsFavorite", isFavorite);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.intent_left_to_right_aminaton, R.anim.intent_right_to_left_aminaton);
            }
        });

        EditText searchText = (EditText) view.findViewById(R.id.txtSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including one that empties the field, which brings back the
                // whole list.
                adapter.filter(s.toString());
            }
        });
        return view;
    }
}
