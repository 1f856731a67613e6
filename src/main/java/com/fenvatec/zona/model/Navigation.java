/*
 * Builds the entries of the app's main navigation menu, each holding an id, a drawable resource
 * and a Russian label. navigationList always adds the same eight entries. It then checks the login
 * state reported by MyApplication and adds either profile and logout entries or a single login
 * entry.
 */
package com.fenvatec.zona.model;

import com.fenvatec.zona.R;
import com.fenvatec.zona.activity.MyApplication;

import java.util.ArrayList;

public class Navigation {

    /**
     * Set only by the three-argument constructor or by setId; the two-argument constructor leaves
     * it 0, the same id as the films entry.
     */
    private int id;
    private Integer      iconRes;
    public Integer getIconRes() {return iconRes;}
    public  Navigation(int id, Integer iconRes, String name) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
    }

    public  Navigation(Integer iconRes, String name) {

        this.iconRes = iconRes;
        this.name = name;
    }
    private String       name;

    /**
     * Ids are not contiguous: 5 is skipped, logged-in users get 9 and 10, and everyone else gets
     * 11. Settings, for example, sits at position 5 but has id 6, so entries must be matched by
     * id, not by position.
     */
    public static ArrayList<Navigation> navigationList(MyApplication application){
        ArrayList<Navigation> navigation = new ArrayList<>();
        navigation.add(new Navigation(0, R.drawable.icon_films, "Фильмы"));
        navigation.add(new Navigation(1, R.drawable.icon_serials, "Сериалы"));
        navigation.add(new Navigation(2, R.drawable.icon_cat, "Жанры"));
        navigation.add(new Navigation(3, R.drawable.icon_tv, "ТВ"));
        navigation.add(new Navigation(4, R.drawable.icon_fav, "Избранное"));
        navigation.add(new Navigation(6, R.drawable.icon_settings, "Настройки"));
        navigation.add(new Navigation(7, R.drawable.icon_messages, "Сообщения"));
        navigation.add(new Navigation(8, R.drawable.icon_menu_history, "История"));
      if(application.getIsLogin()){
          navigation.add(new Navigation(9, R.drawable.icon_profile, "Профиль"));
          navigation.add(new Navigation(10, R.drawable.icon_logout, "Выйти"));
      }else {
          navigation.add(new Navigation(11, R.drawable.icon_login, "Войти"));
      }
        return navigation;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
