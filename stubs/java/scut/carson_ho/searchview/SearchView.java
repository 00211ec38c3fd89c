// Stand-in for SearchLayout (scut.carson_ho.searchview): the search history of a search screen,
// kept in the SharedPreferences file named in the constructor, newest first and without
// repeats. setView() wires the screen's views: the list shows the history (narrowed to the
// entries containing what is typed), a tap on an entry puts it in the search field and searches
// it, the clear text empties the history, and the keyboard's search key records the typed
// keyword and searches it. Searching calls the ICallBack's SearchAciton(keyword); doQuery()
// records the keyword now in the field.
package scut.carson_ho.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class SearchView {

    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 20;

    private final Context context;
    private final SharedPreferences preferences;
    private EditText searchEdit;
    private TextView clearView;
    private SearchListView listView;
    private ScrollView searchLayout;
    private ArrayAdapter<String> adapter;
    private ICallBack callBack;

    public SearchView(Context context, String name) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setView(EditText searchEdit, TextView clearView, SearchListView listView, ScrollView searchLayout) {
        this.searchEdit = searchEdit;
        this.clearView = clearView;
        this.listView = listView;
        this.searchLayout = searchLayout;

        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        showHistory("");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = adapter.getItem(position);
                SearchView.this.searchEdit.setText(keyword);
                SearchView.this.searchEdit.setSelection(keyword.length());
                search(keyword);
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().remove(KEY_HISTORY).apply();
                showHistory("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    search(SearchView.this.searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchView.this.searchLayout.setVisibility(View.VISIBLE);
                showHistory(s.toString());
            }
        });
    }

    public void setOnClickSearch(ICallBack callBack) {
        this.callBack = callBack;
    }

    /** Records the keyword now in the search field in the history. */
    public void doQuery() {
        if (searchEdit != null) {
            record(searchEdit.getText().toString());
        }
    }

    private void search(String keyword) {
        record(keyword);
        if (callBack != null) {
            callBack.SearchAciton(keyword);
        }
    }

    private void record(String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        List<String> history = readHistory();
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        preferences.edit().putString(KEY_HISTORY, new JSONArray(history).toString()).apply();
        showHistory(searchEdit == null ? "" : searchEdit.getText().toString());
    }

    private List<String> readHistory() {
        List<String> history = new ArrayList<>();
        String stored = preferences.getString(KEY_HISTORY, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                preferences.edit().remove(KEY_HISTORY).apply();
            }
        }
        return history;
    }

    private void showHistory(String filter) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (String keyword : readHistory()) {
            if (TextUtils.isEmpty(filter) || keyword.contains(filter)) {
                adapter.add(keyword);
            }
        }
        adapter.notifyDataSetChanged();
        clearView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
