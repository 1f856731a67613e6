/*
 * Supplies the option lists for the catalogue filters and the sort order. Each Filter pairs a
 * Russian label shown to the user (name) with a token for that choice (value). The five static
 * builders return the year, genre, country, rating and sort lists, and each list starts with an
 * entry whose value is "0": the "any" choice, or for sorting the popularity order. Every call
 * builds a new ArrayList, so a caller may change the returned list without affecting later calls.
 * The filtr field is independent of the lists and is set only through setFiltr.
 */
package com.fenvatec.zona.model;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    /**
     * Not set by the constructor, so it stays null until setFiltr is called.
     */
    private String filtr;
    /**
     * Label shown to the user, for example "2019" or "драма".
     */
    private String name;
    /**
     * Token for the choice, for example "year-2019" for the label "2019"; each list's first entry
     * uses "0" instead of a prefixed token.
     */
    private String value;

    /**
     * Takes the label first and the token second; swapping them would put tokens where labels are
     * expected.
     */
    public Filter(String name, String value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Nineteen entries: "0" for any year, the single years 2019 down to 2010, seven decades from
     * the 2000s back to the 40s, and a final entry for anything earlier. Index 1, for example,
     * gives name "2019" and value "year-2019".
     */
    public static List<Filter> getYearList(){

        List<Filter> filters = new ArrayList<>();

        filters.add(new Filter("любой", "0"));
        filters.add(new Filter("2019", "year-2019"));
        filters.add(new Filter("2018", "year-2018"));
        filters.add(new Filter("2017", "year-2017"));
        filters.add(new Filter("2016", "year-2016"));
        filters.add(new Filter("2015", "year-2015"));
        filters.add(new Filter("2014", "year-2014"));
        filters.add(new Filter("2013", "year-2013"));
        filters.add(new Filter("2012", "year-2012"));
        filters.add(new Filter("2011", "year-2011"));
        filters.add(new Filter("2010", "year-2010"));
        filters.add(new Filter("2000-е", "year-2000s"));
        filters.add(new Filter("90-е", "year-90s"));
        filters.add(new Filter("80-е", "year-80s"));
        filters.add(new Filter("70-е", "year-70s"));
        filters.add(new Filter("60-е", "year-60s"));
        filters.add(new Filter("50-е", "year-50s"));
        filters.add(new Filter("40-е", "year-40s"));
        filters.add(new Filter("до 40-х", "year-old"));

        return filters;
    }

    /**
     * Thirty-one entries: the "0" entry followed by thirty genres, each token prefixed with
     * genre-.
     */
    public static List<Filter> getJenreList(){

        List<Filter> jenreList = new ArrayList<>();

        jenreList.add(new Filter("любой", "0"));
        jenreList.add(new Filter("драма", "genre-drama"));
        jenreList.add(new Filter("комедия", "genre-komediia"));
        jenreList.add(new Filter("триллер", "genre-triller"));
        jenreList.add(new Filter("мелодрама", "genre-melodrama"));
        jenreList.add(new Filter("боевик", "genre-boevik"));
        jenreList.add(new Filter("криминал", "genre-kriminal"));
        jenreList.add(new Filter("ужасы", "genre-uzhasy"));
        jenreList.add(new Filter("приключения", "genre-prikliucheniia"));
        jenreList.add(new Filter("фантастика", "genre-fantastika"));
        jenreList.add(new Filter("детектив", "genre-detektiv"));
        jenreList.add(new Filter("фэнтези", "genre-fentezi"));
        jenreList.add(new Filter("семейный", "genre-semeinyi"));
        jenreList.add(new Filter("военный", "genre-voennyi"));
        jenreList.add(new Filter("мультфильм", "genre-multfilm"));
        jenreList.add(new Filter("история", "genre-istoriia"));
        jenreList.add(new Filter("биография", "genre-biografiia"));
        jenreList.add(new Filter("мюзикл", "genre-miuzikl"));
        jenreList.add(new Filter("вестерн", "genre-vestern"));
        jenreList.add(new Filter("музыка", "genre-muzyka"));
        jenreList.add(new Filter("спорт", "genre-sport"));
        jenreList.add(new Filter("документальный", "genre-dokumentalnyi"));
        jenreList.add(new Filter("аниме", "genre-anime"));
        jenreList.add(new Filter("короткометражка", "genre-korotkometrazhka"));
        jenreList.add(new Filter("фильм-нуар", "genre-film-nuar"));
        jenreList.add(new Filter("детский", "genre-detskii"));
        jenreList.add(new Filter("реальное", "genre-realnoe-tv"));
        jenreList.add(new Filter("новости", "genre-novosti"));
        jenreList.add(new Filter("концерт", "genre-kontcert"));
        jenreList.add(new Filter("игра", "genre-igra"));
        jenreList.add(new Filter("ток-шоу", "genre-tok-shou"));

        return jenreList;
    }

    /**
     * Thirty-one entries: the "0" entry, labelled "любая" in the feminine form, followed by thirty
     * countries with country- tokens.
     */
    public static List<Filter> getCountryList(){

        List<Filter> countryList = new ArrayList<>();

        countryList.add(new Filter("любая", "0"));
        countryList.add(new Filter("США", "country-ssha"));
        countryList.add(new Filter("Россия", "country-rossiia"));
        countryList.add(new Filter("Франция", "country-frantciia"));
        countryList.add(new Filter("Великобритания", "country-velikobritaniia"));
        countryList.add(new Filter("Италия", "country-italiia"));
        countryList.add(new Filter("Германия", "country-germaniia"));
        countryList.add(new Filter("Индия", "country-indiia"));
        countryList.add(new Filter("Канада", "country-kanada"));
        countryList.add(new Filter("Япония", "country-iaponiia"));
        countryList.add(new Filter("Испания", "country-ispaniia"));
        countryList.add(new Filter("Гонконг", "country-gonkong"));
        countryList.add(new Filter("Корея Южная", "country-koreia-iuzhnaia"));
        countryList.add(new Filter("Австралия", "country-avstraliia"));
        countryList.add(new Filter("Китай", "country-kitai"));
        countryList.add(new Filter("Бельгия", "country-belgiia"));
        countryList.add(new Filter("Польша", "country-polsha"));
        countryList.add(new Filter("Швеция", "country-shvetciia"));
        countryList.add(new Filter("Дания", "country-daniia"));
        countryList.add(new Filter("Чехия", "country-chekhiia"));
        countryList.add(new Filter("Нидерланды", "country-niderlandy"));
        countryList.add(new Filter("Украина", "country-ukraina"));
        countryList.add(new Filter("Мексика", "country-meksika"));
        countryList.add(new Filter("Ирландия", "country-irlandiia"));
        countryList.add(new Filter("Швейцария", "country-shveitcariia"));
        countryList.add(new Filter("Норвегия", "country-norvegiia"));
        countryList.add(new Filter("Аргентина", "country-argentina"));
        countryList.add(new Filter("Сербия", "country-serbiia"));
        countryList.add(new Filter("Венгрия", "country-vengriia"));
        countryList.add(new Filter("Австрия", "country-avstriia"));
        countryList.add(new Filter("Таиланд", "country-tailand"));

        return countryList;
    }

    /**
     * Ten entries: the "0" entry, then minimum ratings from 9 down to 1; for example the label "от
     * 7" maps to the token "rating-7".
     */
    public static List<Filter> getRatingList(){

        List<Filter> ratingList = new ArrayList<>();

        ratingList.add(new Filter("любой", "0"));
        ratingList.add(new Filter("от 9", "rating-9"));
        ratingList.add(new Filter("от 8", "rating-8"));
        ratingList.add(new Filter("от 7", "rating-7"));
        ratingList.add(new Filter("от 6", "rating-6"));
        ratingList.add(new Filter("от 5", "rating-5"));
        ratingList.add(new Filter("от 4", "rating-4"));
        ratingList.add(new Filter("от 3", "rating-3"));
        ratingList.add(new Filter("от 2", "rating-2"));
        ratingList.add(new Filter("от 1", "rating-1"));

        return ratingList;
    }

    /**
     * Three sort orders. The default, by popularity, uses "0" like the first entry of the other
     * lists, while the other two use sort-date and sort-rating.
     */
    public static List<Filter> getSortList(){

        List<Filter> sortList = new ArrayList<>();

        sortList.add(new Filter("По популярности", "0"));
        sortList.add(new Filter("По дате выхода", "sort-date"));
        sortList.add(new Filter("По рейтингу", "sort-rating"));

        return sortList;
    }

    /**
     * Returns the token, not the label; getName gives the label.
     */
    public String getValue() {
        return value;
    }


    /**
     * Stores a value apart from name and value; within this class only getFiltr reads it.
     */
    public void setFiltr(String filtr) {
        this.filtr = filtr;
    }

    public String getFiltr() {
        return filtr;
    }
}
