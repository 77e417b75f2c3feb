package com.brabeza;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.brabeza.config.SettingsListener;

/**
 * The program's filter settings: status codes left out of the status filter, the first day
 * of the week, the resources and their sources, and the date format detected from the locale.
 */
public class FilterStore {

    static final String JOIN = " | ";

    private static String defaultFontName;

    private final ArrayList<Integer> excludedCodes = new ArrayList<>();
    // Set for a store that holds a loaded report's fixed filters; the program's own store is live.
    private final boolean loaded = false;
    private final int firstDay = Calendar.getInstance().getFirstDayOfWeek();
    private final LinkedList<ResourceEntry> resources = new LinkedList<>();
    private final Set<String> sources = new TreeSet<>();

    public static void setDefaultFontName(String name) {
        defaultFontName = name;
    }

    public ArrayList<Integer> getExcludedCodes() {
        return excludedCodes;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getFirstDay() {
        return firstDay;
    }

    public LinkedList<ResourceEntry> getResources() {
        return resources;
    }

    public Set<String> getSources() {
        return sources;
    }

    /**
     * Adds a resource of the given source.
     */
    public void addResource(ResourceEntry resource) {
        resources.add(resource);
        sources.add(resource.getSource());
    }

    /**
     * Hands a listener the settings; they don't change while the program runs.
     */
    public void addSettingsListener(SettingsListener listener) {
        listener.applySettings(this);
    }

    /**
     * Text form of a list of criteria, read back by {@link Criterion#parse}; empty when any value matches.
     */
    public String encode(List<Criterion> criteria) {
        StringBuilder text = new StringBuilder();
        for (Criterion criterion : criteria) {
            String part = criterion.encode();
            if (part.isEmpty()) {
                return "";
            }
            text.append(text.length() > 0 ? JOIN : "").append(part);
        }
        return text.toString();
    }

    /**
     * The date format of the user's locale: its order, separator and format key.
     */
    public DateFormatInfo getDateFormatInfo() {
        String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
        String letters = pattern.replaceAll("[^dMy]", "");
        String separator = pattern.replaceAll("[dMy]", "").substring(0, 1);
        DateFormatInfo.FormatFirst first = letters.startsWith("d") ? DateFormatInfo.FormatFirst.DAY_MONTH_YEAR
                : letters.startsWith("M") ? DateFormatInfo.FormatFirst.MONTH_DAY_YEAR
                : DateFormatInfo.FormatFirst.YEAR_MONTH_DAY;
        DateFormatInfo key = first == DateFormatInfo.FormatFirst.YEAR_MONTH_DAY ? DateFormatInfo.YYYY_MM_DD
                : letters.contains("yyyy") ? DateFormatInfo.DD_MM_YYYY : DateFormatInfo.DD_MM_YY;
        return new DateFormatInfo(key.getValue(), first, separator);
    }
}
