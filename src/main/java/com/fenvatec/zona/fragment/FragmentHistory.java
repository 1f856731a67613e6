/*
 * Shows the films stored in the local history database in a grid and refreshes them each time the
 * fragment resumes. onCreateView binds the views, sets the layout through
 * Tools.getScreenOrientation, and wires the adapter and its click listener. onResume reads the
 * history from RealmController and passes it to displayData(), or shows the no-items view when the
 * history is empty. No network request is made.
 */
package com.fenvatec.zona.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.FilmActivity2;
import com.fenvatec.zona.adapter.AdapterFilms;
import com.fenvatec.zona.bd.RealmController;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.model.Film;
import com.fenvatec.zona.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistory extends Fragment {

    private View view;
    private List<Object> list = new ArrayList<>();
    private AdapterFilms adapterFilms;
    private GridLayoutManager gridLayoutManager;

    @BindView(R.id.noItem)
    View noItem;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        // Resets a shared static counter before the adapter is created.
        Constants.countAdsStartPosition = 0;
        Tools.getScreenOrientation(getActivity(), recyclerView, list);
        recyclerView.setHasFixedSize(true);
        adapterFilms = new AdapterFilms(getActivity(), list, recyclerView);
        recyclerView.setAdapter(adapterFilms);

        adapterFilms.setOnItemClickListener(new AdapterFilms.OnItemClickListener() {
            @Override
            public void onItemClick(Film film) {
                FilmActivity2.goFilmActivity((AppCompatActivity) getActivity(), film);
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        // Hidden first, so history added since the last visit replaces an earlier empty state.
        Tools.noItems(false, recyclerView, noItem);
        // Loading here rather than in onCreateView makes films added while the fragment was paused
        // appear on return.
        if (RealmController.with(this).getHistoryFilmsSize() > 0) {
            displayData(RealmController.with(this).getHistoryFilmsList());

        } else {
            Tools.noItems(true, recyclerView, noItem);
        }
        super.onResume();

    }

    private void displayData(List<Film> films) {
        // Clearing first keeps repeated resumes from duplicating entries.
        adapterFilms.resetListData();
        adapterFilms.insertData(films);
        if (films.size() == 0)
            Tools.noItems(true, recyclerView, noItem);
    }

}
