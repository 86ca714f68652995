package com.garvaren.manager;

import com.garvaren.misc.rsparser.DefaultResourceProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the resource data that DefaultResourceProvider holds: named constants, which are the rows
 * of the "constants" list ({"key": ..., "value": ...}) found through the provider's own indexes,
 * and whole data lists turned into beans. The indexes built here are dropped when the provider
 * loads new data (it calls initStyleFragment, or replaces its data).
 */
public class ResourceLookup {

    static final String CONSTANTS_LIST = "constants";
    static final String GOLD_COIN_AND_ENERGY_SHOWN = "show.gold.coin.energy.num";

    private static Map<String, DefaultResourceProvider.Index> indexes = new HashMap<>();
    private static DefaultResourceProvider.ResourceData indexedData;
    private static final Gson gson = new Gson();

    public static DefaultResourceProvider getResourceProvider() {
        return DefaultResourceProvider.getInstance();
    }

    /**
     * The constant's value as text, or null when the data has no such constant.
     */
    public static synchronized String getConstant(String key) {
        DefaultResourceProvider provider = getResourceProvider();
        DefaultResourceProvider.ResourceData data = provider.getResourceMap();
        if (data != indexedData) {
            indexes = new HashMap<>();
            indexedData = data;
        }
        DefaultResourceProvider.ResourceKey resKey = new DefaultResourceProvider.ResourceKey();
        resKey.setResourceListName(CONSTANTS_LIST);
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("key", key);
        resKey.setConditions(conditions);
        Map<String, Object> row = provider.getIndex(resKey, data, indexes).get(resKey.getVKey());
        Object value = row == null ? null : row.get("value");
        if (value instanceof Number) {
            // Parsed JSON gives every number as a double: whole numbers read without ".0".
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The constant's value, or "" when there is none.
     */
    public static String getStringConstant(String key) {
        String value = getConstant(key);
        return value == null ? "" : value;
    }

    public static String getValue(String key) {
        return getStringConstant(key);
    }

    /**
     * The constant as a whole number, or 0 when it is missing or not a number.
     */
    public static int getIntConstant(String key) {
        try {
            return Integer.parseInt(getStringConstant(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The coin and energy counts are shown unless the data turns them off.
     */
    public static boolean isGoldCoinAndEnergyNumShown() {
        return !"false".equalsIgnoreCase(getStringConstant(GOLD_COIN_AND_ENERGY_SHOWN).trim());
    }

    /**
     * Every row of the named data list as a bean of the given class; empty when there is no list.
     */
    public static <T> List<T> getDataList(Class<T> type, String listName) {
        List<T> beans = new ArrayList<>();
        List<Map<String, Object>> rows = getResourceProvider().getResourceMap().getResourceValues(listName);
        if (rows == null) {
            return beans;
        }
        for (Map<String, Object> row : rows) {
            JsonElement tree = gson.toJsonTree(row);
            beans.add(gson.fromJson(tree, type));
        }
        return beans;
    }

    /**
     * Called by the provider after it loaded new data: the indexes are built again from it.
     */
    public static synchronized void initStyleFragment() {
        indexes = new HashMap<>();
    }
}
