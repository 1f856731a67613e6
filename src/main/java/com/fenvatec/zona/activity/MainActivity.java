/*
 * Main screen that swaps content fragments from two navigations, a drawer grid and a bottom bar,
 * and lets the user narrow the video list with filters. Both navigations call
 * navigationItemSelected for the highlight and Tools.loadFragment for the swap. They also set the
 * static Constants.serial, so one FragmentVideo class serves both films and series. Filter choices
 * are saved in the "mysettings" preferences under a position key and a value key per category, and
 * shown as removable chips in a horizontal list. Constants.filter carries the chosen category from
 * the popup menu to the list click that stores it, and onCreate also schedules an optional
 * new-version dialog.
 */
package com.fenvatec.zona.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PinkiePie;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenvatec.zona.R;
import com.fenvatec.zona.Task.GetNewVersion;
import com.fenvatec.zona.Task.GetUserInfo;
import com.fenvatec.zona.adapter.AdapterHorizontalFilter;
import com.fenvatec.zona.adapter.AdapterMenuFilter;
import com.fenvatec.zona.adapter.AdapterNavigation;
import com.fenvatec.zona.constants.Constants;
import com.fenvatec.zona.fragment.FragmentAppsPlus;
import com.fenvatec.zona.fragment.FragmentHistory;
import com.fenvatec.zona.fragment.FragmentJenres;
import com.fenvatec.zona.fragment.FragmentTabFavorit;
import com.fenvatec.zona.fragment.FragmentTvChannels;
import com.fenvatec.zona.fragment.FragmentVideo;
import com.fenvatec.zona.fragment.FragmentVideoByFilter;
import com.fenvatec.zona.model.Filter;
import com.fenvatec.zona.model.Navigation;
import com.fenvatec.zona.netutils.ApiConnect;
import com.fenvatec.zona.tools.Tools;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Application object fetched while the activity is constructed; it is passed to
     * Navigation.navigationList, the logout dialog and the user-info task.
     */
    private MyApplication myApplication = MyApplication.getInstance();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.navigation_list)
    RecyclerView recyclerViewNav;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerViewFilter)
    RecyclerView recyclerViewFilterHorizontal;
    @BindView(R.id.tab_appbar_layout)
    AppBarLayout appBarLayout;

    private GridLayoutManager gridLayoutManager;
    private ActionBarDrawerToggle toggle;
    /**
     * Obtained in the field initializer, so during construction and before onCreate; every
     * fragment swap in this class goes through this one manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private AdapterNavigation adapterNavigation;
    /**
     * Replaced in onCreate by the list from Navigation.navigationList, and the drawer adapter gets
     * that same list, so a row position indexes both.
     */
    private ArrayList<Navigation> listNavigation = new ArrayList<>();
    /**
     * Id of the last drawer entry selected. Entries that open another activity, a task or a dialog
     * pass it back to navigationItemSelected, so the highlight stays on the screen still shown
     * here.
     */
    private int previousSelect = 0;
    private Menu menu;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. With 0, the first
     * press always shows the toast, since the current epoch time is far above 2000.
     */
    private long exitTime = 0;

    private SharedPreferences mSettings;
    /**
     * One editor shared by every filter handler; each handler ends with apply().
     */
    private SharedPreferences.Editor editor;

    /**
     * Options of the category picked in the filter popup. AdapterMenuFilter is built over this
     * same list, so the list is cleared and refilled in place rather than replaced.
     */
    private List<Filter> filterList = new ArrayList<>();
    /**
     * Active filters shown as chips. Tools.clearFilter receives this list on each section change,
     * and AdapterHorizontalFilter renders it.
     */
    private List<Filter> filterHorizontal = new ArrayList<>();

    private View viewDialog;
    /**
     * Last filter dialog shown; the list click closes it after storing the choice.
     */
    private AlertDialog alertDialog;

    private AdapterMenuFilter filterAdapter;
    private RecyclerView recyclerViewFilter;
    private AdapterHorizontalFilter adapterHorizontalFilter;

    private ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed, so it posts to the looper of that thread;
     * onDestroy empties it.
     */
    private final Handler newVersionHandler = new Handler();

    /**
     * Wires the bottom bar. Films and series both load FragmentVideo and differ only by
     * Constants.serial, which is set before the fragment is made; genres, TV and favorites leave
     * that flag as it was. Every tab also passes the chip list to Tools.clearFilter.
     */
    private void bootomNavigationClick() {

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_films:
                        Constants.serial = false;
                        navigationItemSelected(0);
                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                        Tools.loadFragment(MainActivity.this, new FragmentVideo(), "Фильмы", fragmentManager, toolbar);
                        break;
                    case R.id.navigation_serials:
                        Constants.serial = true;
                        navigationItemSelected(1);
                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                        Tools.loadFragment(MainActivity.this, new FragmentVideo(), "Сериалы", fragmentManager, toolbar);
                        break;
                    case R.id.navigation_category:
                        navigationItemSelected(2);
                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                        Tools.loadFragment(MainActivity.this, new FragmentJenres(), "Жанры", fragmentManager, toolbar);
                        break;
                    case R.id.navigation_tv:
                        navigationItemSelected(3);
                        Tools.loadFragment(MainActivity.this, new FragmentTvChannels(), "ТВ", fragmentManager, toolbar);
                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                        break;
                    case R.id.navigation_favorite:
                        navigationItemSelected(4);
                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                        Tools.loadFragment(MainActivity.this, new FragmentTabFavorit(), "Избранное", fragmentManager, toolbar);

                        break;
                }

                // Shows the chip strip only when some filter remains, then notifies the adapter
                // because filterHorizontal was changed outside it.
                if (!(filterHorizontal.size() == 0)) {
                    recyclerViewFilterHorizontal.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewFilterHorizontal.setVisibility(View.GONE);
                }
                adapterHorizontalFilter.notifyDataSetChanged();
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
    }

    private void checkNewVersion() {
        // Проверка наличия новой версии
        if (Constants.checkNewVersion) {

            // Needs a strictly higher code: with current 12, a new code of 13 goes on, while 12 or
            // 11 returns and schedules nothing.
            if (!(Constants.newVersionCode > Constants.currentVersionCode)) {
                return;
            }

            LayoutInflater li = LayoutInflater.from(getApplicationContext());
            // Inflated now, outside the runnable, and captured as final, so the delayed dialog
            // reuses this view with the change log already set.
            final View view = li.inflate(R.layout.custom_dialog_newversion, null);
            TextView textView = view.findViewById(R.id.changeLog);
            textView.setText(Constants.changeLog);

            // Отложенное открытие диалога
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    // Not cancelable, so back or an outside tap cannot close it; only the two
                    // buttons do.
                    new AlertDialog.Builder(MainActivity.this)
                            .setView(view)
                            .setTitle("Новая версия приложения")
                            .setCancelable(false)
                            .setPositiveButton("Обновить", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without storage permission the download does not start and
                                    // Tools.showDialogPermission runs instead.
                                    // onRequestPermissionsResult starts the download when a
                                    // request with code 1 is granted.
                                    if (Constants.permissionsMemory) {
                                        new GetNewVersion(MainActivity.this).execute();
                                        YandexMetrica.reportEvent("Старт скачивания новой версии прилы " + Constants.pakage + " v." + Constants.newVersionCode);
                                    } else {
                                        Tools.showDialogPermission(MainActivity.this);
                                    }
                                }
                            })
                            .setNegativeButton("Не сейчас", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            };
            // The dialog opens 5000 ms after onCreate, not at once.
            // onDestroy drops it when the screen is left before then.
            newVersionHandler.postDelayed(r, 5000); // интервал - 5 секунд

        }

    }

    private void exitAkkDialog(){
        // A new ProgressDialog is made on every call and handed to Tools.logoutDialog together
        // with the wait and logout texts and the application object.
        progressDialog = new ProgressDialog(MainActivity.this);
        Tools.logoutDialog(this, progressDialog, getResources().getString(R.string.title_please_wait), getResources().getString(R.string.logout_process), myApplication);
    }

    /**
     * Switches on a navigation id, not a row position; the drawer listener maps the tapped row to
     * its id first. Ids 0 to 4 match the bottom tabs and also check that tab, so both navigations
     * agree. Ids 5 and 8 load fragments that have no tab. Ids 6, 7, 9, 10 and 11 open an activity,
     * a task or a dialog and keep the previous highlight, and any other id only closes the drawer
     * and refreshes the chip strip.
     */
    private void menuNavigationClick(int position) {
        drawerLayout.closeDrawers();
        switch (position) {
            case 0:
                Constants.serial = false;
                navigationItemSelected(0);
                Tools.clearFilter(this, filterHorizontal);
                Tools.loadFragment(MainActivity.this, new FragmentVideo(), "Фильмы", fragmentManager, toolbar);
                bottomNavigationView.getMenu().findItem(R.id.navigation_films).setChecked(true);
                break;
            case 1:
                Constants.serial = true;
                navigationItemSelected(1);
                Tools.loadFragment(MainActivity.this, new FragmentVideo(), "Сериалы", fragmentManager, toolbar);
                bottomNavigationView.getMenu().findItem(R.id.navigation_serials).setChecked(true);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 2:
                navigationItemSelected(2);
                Tools.loadFragment(MainActivity.this, new FragmentJenres(), "Жанры", fragmentManager, toolbar);
                bottomNavigationView.getMenu().findItem(R.id.navigation_category).setChecked(true);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 3:
                navigationItemSelected(3);
                Tools.loadFragment(MainActivity.this, new FragmentTvChannels(), "ТВ", fragmentManager, toolbar);
                bottomNavigationView.getMenu().findItem(R.id.navigation_tv).setChecked(true);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 4:
                navigationItemSelected(4);
                Tools.loadFragment(MainActivity.this, new FragmentTabFavorit(), "Избранное", fragmentManager, toolbar);
                bottomNavigationView.getMenu().findItem(R.id.navigation_favorite).setChecked(true);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 5:
                navigationItemSelected(5);
                Tools.loadFragment(this, new FragmentAppsPlus(), "Интересное", fragmentManager, toolbar);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 6:
                // previousSelect still holds the entry currently shown, so that entry is
                // highlighted again instead of the settings row.
                navigationItemSelected(previousSelect);
                Intent settings = new Intent(MainActivity.this, SettingsActivity.class);
                settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                break;
            case 7:
                navigationItemSelected(previousSelect);
                Intent messages = new Intent(MainActivity.this, MessagesActivity.class);
                messages.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(messages);
                break;
            case 8:
                navigationItemSelected(8);
                Tools.loadFragment(this, new FragmentHistory(), "История просмотров", fragmentManager, toolbar);
                Tools.clearFilter(this, filterHorizontal);
                break;
            case 9:
                navigationItemSelected(previousSelect);
                new GetUserInfo(this, myApplication).execute(new ApiConnect());
                break;
            case 10:
                navigationItemSelected(previousSelect);
                exitAkkDialog();
                break;
            case 11:
                navigationItemSelected(previousSelect);
                Intent login = new Intent(this, UserLoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                break;
        }

        // Runs for every id, including those that open another screen and leave the chips
        // untouched.
        if (!(filterHorizontal.size() == 0)) {
            recyclerViewFilterHorizontal.setVisibility(View.VISIBLE);
        } else {
            recyclerViewFilterHorizontal.setVisibility(View.GONE);
        }
        adapterHorizontalFilter.notifyDataSetChanged();
    }


    /**
     * Exits only on two presses within 2000 ms. Example: with exitTime 0, a press at 10,000 gives
     * a difference of 10,000, which is over 2000, so the toast shows and exitTime becomes 10,000.
     * A second press at 11,500 gives 1,500 and calls finish(); a press at 12,500 instead would
     * show the toast again and restart the window.
     */
    public void exitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(MainActivity.this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public void navigationItemSelected(int i) {
        // Stored first, so later calls that pass previousSelect repeat this choice. If no row
        // holds this id, setSelected is never called; if several rows do, it is called for each of
        // them in list order.
        previousSelect = i;
        // The adapter highlights a row: the row that holds id i.
        for (int row = 0; row < listNavigation.size(); row++) {
            if (listNavigation.get(row).getId() == i) adapterNavigation.setSelected(row);
        }
    }

    @Override
    public void onBackPressed() {
        // Нажатие кнопки назад
        exitApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Rechecked on every create; the update dialog reads this flag instead of asking the
        // system again.
        Constants.permissionsMemory = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        // Binding must follow setContentView so the views exist, and must come before
        // setSupportActionBar, which needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Ссылки на настойки
        mSettings = this.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        editor = mSettings.edit();

        // Навигационное меню верхнее
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        // Оповещение о новой версии
        checkNewVersion();

        if (Constants.ADMOB_ADS) {
            String appId = Constants.ADMOB_APP_ID;
        } else if (Constants.STARTAPP_ADS) {
            String appId = Constants.STARTAPP_APP_ID;
        }

        // Список ссылок на бокового меню и под ним
        recyclerViewNav.setHasFixedSize(true);
        // Drawer entries are laid out in three columns.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewNav.setLayoutManager(gridLayoutManager);
        recyclerViewNav.setFocusable(false);

        listNavigation = Navigation.navigationList(myApplication);

        adapterNavigation = new AdapterNavigation(this, listNavigation);
        recyclerViewNav.setAdapter(adapterNavigation);
        adapterNavigation.setOnNavigationItemClick(new AdapterNavigation.OnNavigationItemClick() {
            @Override
            public void navclick(int position) {
                // Converts the tapped row into its navigation id, which menuNavigationClick
                // switches on.
                menuNavigationClick(listNavigation.get(position).getId());
            }
        });
        // Обработчик нажатий меню навигации внизу
        bootomNavigationClick();

        // Показ рекламных баннеров
        PinkiePie.DianePie();

        // Starts on films: the serial flag is reset, id 0 is highlighted and FragmentVideo is
        // loaded; the bottom bar's checked item is not changed here.
        Constants.serial = false;
        navigationItemSelected(0);
        Tools.loadFragment(MainActivity.this, new FragmentVideo(), "Фильмы", fragmentManager, toolbar);

        // Фильтрация выбраных фильтров

        adapterHorizontalFilter = new AdapterHorizontalFilter(this, filterHorizontal);

        recyclerViewFilterHorizontal.setHasFixedSize(true);
        recyclerViewFilterHorizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFilterHorizontal.setAdapter(adapterHorizontalFilter);

        // Обработчик очистки фильтра по нажатию
        adapterHorizontalFilter.setmOnItemClickListener(new AdapterHorizontalFilter.OnItemClickListener() {
            @Override
            public void onItemClick(Filter item, int position) {
                // Removed by position before the switch; item still carries the category name read
                // next.
                filterHorizontal.remove(position);
                switch (item.getFiltr()) {
                    case "country":
                        editor.putInt("country_position", 0);
                        editor.putString("country", "0");
                        break;
                    case "jenre":
                        editor.putInt("jenre_position", 0);
                        editor.putString("jenre", "0");
                        break;
                    case "rating":
                        editor.putInt("rating_position", 0);
                        editor.putString("rating", "0");
                        break;
                    case "sort":
                        editor.putInt("sort_position", 0);
                        editor.putString("sort", "0");
                        break;
                    case "year":
                        editor.putInt("year_position", 0);
                        editor.putString("year", "0");
                        break;
                }
                editor.apply();
                adapterHorizontalFilter.notifyDataSetChanged();
                // Перезагрузка списка видео по фильтрам
                Tools.loadFragment(MainActivity.this, new FragmentVideoByFilter(), "Видео по фильтрам", fragmentManager, toolbar);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message on this handler.
        newVersionHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));

                return true;

            // Each open builds a new dialog view and adapter over the shared filterList; the list
            // appears only after a category is chosen in the popup.
            case R.id.filter:

                // Фильтрация видео в главном меню
                View view = findViewById(R.id.filter);

                LayoutInflater li = LayoutInflater.from(this);
                viewDialog = li.inflate(R.layout.custom_dialog_filter, null, false);
                recyclerViewFilter = viewDialog.findViewById(R.id.filterRecycler);
                filterAdapter = new AdapterMenuFilter(this, filterList, mSettings);

                recyclerViewFilter.setHasFixedSize(true);
                recyclerViewFilter.setLayoutManager(new LinearLayoutManager(this));
                recyclerViewFilter.setAdapter(filterAdapter);

                new DroppyMenuPopup.Builder(MainActivity.this, view)
                        .fromMenu(R.menu.menu_filter)
                        .triggerOnAnchorClick(false)
                        .setOnClick(new DroppyClickCallbackInterface() {
                            @Override
                            public void call(View v, int id) {

                                // Фильтрация массива при выборе
                                filterList.clear();
                                switch (id) {
                                    case R.id.filter_country:
                                        filterList.addAll(Filter.getCountryList());
                                        // Constants.filter tells the list click below which
                                        // preference keys to write; choosing "clear" leaves the
                                        // old value in place.
                                        Constants.filter = "country";
                                        break;
                                    case R.id.filter_jenre:
                                        filterList.addAll(Filter.getJenreList());
                                        Constants.filter = "jenre";
                                        break;
                                    case R.id.filter_year:
                                        filterList.addAll(Filter.getYearList());
                                        Constants.filter = "year";
                                        break;
                                    case R.id.filter_rating:
                                        filterList.addAll(Filter.getRatingList());
                                        Constants.filter = "rating";
                                        break;
                                    case R.id.filter_sort:
                                        filterList.addAll(Filter.getSortList());
                                        Constants.filter = "sort";
                                        break;
                                    case R.id.filter_clear:
                                        Tools.clearFilter(MainActivity.this, filterHorizontal);
                                        filterList.clear();
                                        Tools.loadFragment(MainActivity.this, new FragmentVideoByFilter(), "Видео без фильтров", fragmentManager, toolbar);
                                        break;
                                }
                                filterAdapter.notifyDataSetChanged();

                                // Shown for every choice, then closed at once when filterList is
                                // empty, which is the case for "clear".
                                alertDialog = new AlertDialog.Builder(MainActivity.this).setView(viewDialog).show();
                                if (filterList.size() == 0)
                                    if (alertDialog != null)
                                        alertDialog.dismiss();
                                // Only hides the strip; the list click shows it again once a chip
                                // is added.
                                if (filterHorizontal.size() == 0)
                                    recyclerViewFilterHorizontal.setVisibility(View.GONE);
                            }
                        })
                        .setPopupAnimation(new DroppyFadeInAnimation())
                        .setXOffset(5)
                        .setYOffset(5)
                        .build()
                        .show();

                // Обработчик выбраного фильтра
                filterAdapter.setmOnItemClickListener(new AdapterMenuFilter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Filter filter, int position) {
                        // Writes the pair of keys named after the category. Example: with
                        // Constants.filter "year" and position 2, "year_position" becomes 2 and
                        // "year" becomes the option's value.
                        switch (Constants.filter) {
                            case "country":
                                editor.putInt("country_position", position);
                                editor.putString("country", filter.getValue());
                                break;
                            case "jenre":
                                editor.putInt("jenre_position", position);
                                editor.putString("jenre", filter.getValue());
                                break;
                            case "rating":
                                editor.putInt("rating_position", position);
                                editor.putString("rating", filter.getValue());
                                break;
                            case "sort":
                                editor.putInt("sort_position", position);
                                editor.putString("sort", filter.getValue());
                                break;
                            case "year":
                                editor.putInt("year_position", position);
                                editor.putString("year", filter.getValue());
                                break;
                        }

                        // Запись выбранного пункта
                        editor.apply();

                        // Tags the picked option with its category, so a later chip tap resets the
                        // right keys.
                        filter.setFiltr(Constants.filter);
                        // Удаление значения из списка фильтров, если оно там есть.
                        for (int i = 0; i < filterHorizontal.size(); i++) {
                            if (filterHorizontal.get(i).getFiltr().equals(filter.getFiltr())) {
                                filterHorizontal.remove(i);
                            }
                        }
                        // Добавляем значение в список фильтров, если оно не содержит 0
                        if (!filter.getValue().equals("0")) {
                            filterHorizontal.add(filter);
                        }

                        adapterHorizontalFilter.notifyDataSetChanged();

                        if (!(filterHorizontal.size() == 0)) {
                            recyclerViewFilterHorizontal.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewFilterHorizontal.setVisibility(View.GONE);
                        }

                        // Перезагрузка списка видео по фильтрам
                        Tools.loadFragment(MainActivity.this, new FragmentVideoByFilter(), "Видео по фильтрам", fragmentManager, toolbar);

                        // Null until a popup choice has shown a dialog, hence the check.
                        if (alertDialog != null)
                            alertDialog.dismiss();

                        // Выбор пункта меню навигации на основе фрагмента
                        if (Constants.serial) {
                            bottomNavigationView.getMenu().findItem(R.id.navigation_serials).setChecked(true);
                        } else {
                            bottomNavigationView.getMenu().findItem(R.id.navigation_films).setChecked(true);
                        }
                    }
                });

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Проверка на разрешено ли использование памяти
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only code 1 is handled here. When it is granted, the flag is set and the download starts
        // at once; an empty grantResults, as after a cancelled request, leaves the flag unchanged.
        switch (requestCode) {
            case 1:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Constants.permissionsMemory = true;
                    new GetNewVersion(this).execute();
                }
            }
            // Ends case 1 so it does not fall through into the default branch.
            break;
            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
