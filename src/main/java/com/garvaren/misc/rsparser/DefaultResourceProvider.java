/*
 * Resolves style resource references against named lists of resource rows. The rows are loaded
 * from a cached JSON file, which is seeded from a bundled asset and refreshed from remote version
 * and data endpoints. refreshAndgetVersion seeds the cache file and loads it into resourceMap,
 * while refresh merges downloaded data, rewrites the cache file and drops the index cache. A
 * reference is a JSON object naming a list (res), match conditions (cons) and an optional
 * property; lookups build and cache one hash index per list and sorted condition-field set. The
 * two-argument getResource first expands $name placeholders into every combination of a data
 * object's values, then resolves each result.
 */
package com.garvaren.misc.rsparser;

import app.util.ImageFileSaver;

import android.text.TextUtils;
import android.util.Log;

import app.http.ApiClient;

import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.ResourceProvider;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvaren.manager.ResourceLookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import core.AppContext;

import toast.ToastUtil;

import app.http.ApiResponse;
import app.http.ResponseCallback;

public class DefaultResourceProvider implements ResourceProvider {

    /**
     * If the application context or cache directory cannot be obtained, the exception is printed
     * and catchPath stays null.
     */
    private DefaultResourceProvider() {
        try {
            catchPath = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "resourcesdata.txt";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the version number, or -1 when the server reports a failure or the body is not a
     * JSON object.
     */
    public static interface GetVersionCallBack {
        void callBackVersion(int version);
    }
    /**
     * Signals that a data request has finished, whether or not new data was applied.
     */
    public static interface GetDataCallBack {
         void callBackData();
    }

    public static interface GetModeCallBack {
        void callBackSuccess(String mode);
        void callBackFail(String message);
    }


    /**
     * The Class Index.
     */
    public static class Index extends HashMap<String, Map<String, Object>> {

        private static final long serialVersionUID = -3257535090298314430L;

        /** The index name. */
        private String indexName;

        /**
         * Instantiates a new index.
         * 
         * @param indexName
         *            the index name
         */
        public Index(String indexName) {
            super();
            this.indexName = indexName;
        }

        /**
         * Gets the index name.
         * 
         * @return the index name
         */
        public String getIndexName() {
            return indexName;
        }

        /**
         * Sets the index name.
         * 
         * @param indexName
         *            the new index name
         */
        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

    }

    /**
     * The Class ResourceData.
     */
    public static class ResourceData {

        /** The data lists. */
        private Map<String, List<Map<String, Object>>> dataLists;
        /** 版本 */
        private Long version;
        /** 语言 */
        private String locale;

        /**
         * Adds the all.
         * 
         * @param resourceData
         *            the resource data
         */
        public void addAll(ResourceData resourceData) {
            // When no lists are held yet, the argument's map object itself is adopted, so later
            // putAll calls also change the map the argument holds.
            if (dataLists == null) {
                dataLists = resourceData.getDataLists();
            } else if (resourceData.getDataLists() != null) {
                // putAll replaces a whole list that has the same name, and rows inside a list are
                // not merged.
                dataLists.putAll(resourceData.getDataLists());
            }
            // Version and locale are always taken from the argument, even when it holds null.
            this.setVersion(resourceData.getVersion());
            this.setLocale(resourceData.getLocale());
        }

        /**
         * Gets the data lists.
         * 
         * @return the data lists
         */
        public Map<String, List<Map<String, Object>>> getDataLists() {
            return dataLists;
        }

        /**
         * Gets the 语言.
         * 
         * @return the 语言
         */
        public String getLocale() {
            return locale;
        }

        /**
         * Gets the resource values.
         * 
         * @param resourceName
         *            the resource name
         * @return the resource values
         */
        public List<Map<String, Object>> getResourceValues(String resourceName) {
            // Returns null both when no lists are loaded and when the list name is unknown.
            return dataLists == null ? null : dataLists.get(resourceName);
        }

        /**
         * Gets the 版本.
         * 
         * @return the 版本
         */
        public Long getVersion() {
            return version;
        }

        /**
         * Sets the data lists.
         * 
         * @param dataLists
         *            the data lists
         */
        public void setDataLists(Map<String, List<Map<String, Object>>> dataLists) {
            this.dataLists = dataLists;
        }

        /**
         * Sets the 语言.
         * 
         * @param locale
         *            the new 语言
         */
        public void setLocale(String locale) {
            this.locale = locale;
        }

        /**
         * Sets the 版本.
         * 
         * @param version
         *            the new 版本
         */
        public void setVersion(Long version) {
            this.version = version;
        }
    }

    /**
     * The Class ResourceKey.
     */
    public static class ResourceKey {

        /** 列表名称. */
        @JsonProperty("res")
        private String resourceListName;

        /** 检索条件. */
        @JsonProperty("cons")
        private Map<String, Object> conditions;

        /** 属性. */
        @JsonProperty("property")
        private String property;

        /** The v key. */
        @JsonIgnore
        private String vKey;

        /** The fields. */
        @JsonIgnore
        private List<String> fields;

        /**
         * Parses a resource key from JSON.
         * 
         * @return the key, or null when res or cons is missing
         */
        public static ResourceKey of(String conditionStr) {
            // Example: {"res":"gift","cons":{"type":2,"id":5},"property":"name"} gives list gift,
            // conditions type and id, and property name.
            ResourceKey rk = JsonUtil.fromJson(conditionStr, ResourceKey.class);
            // A key without res or cons cannot be indexed, and getResource returns such text
            // unchanged.
            if (rk == null || rk.getResourceListName() == null || rk.getConditions() == null) {
                return null;
            }
            return rk;
        }

        /**
         * Gets the 检索条件.
         * 
         * @return the 检索条件
         */
        public Map<String, Object> getConditions() {
            return conditions;
        }

        /**
         * Gets the fields.
         * 
         * @return the fields
         */
        public List<String> getIndexFields() {
            // Sorting makes the same conditions, in any JSON order, give the same index name and
            // value key. The list is computed once and cached, and conditions must be non-null.
            if (fields == null) {
                fields = new ArrayList<String>(conditions.keySet());
                Collections.sort(fields);
            }
            return fields;
        }

        /**
         * Gets the index name.
         * 
         * @return the index name
         */
        public String getIndexName() {
            // For the example above, the fields sort to [id, type], giving gift_id_type.
            StringBuilder sb = new StringBuilder();
            sb.append(resourceListName);
            for (String fieldName : getIndexFields()) {
                sb.append("_");
                sb.append(fieldName);
            }
            return sb.toString();
        }

        /**
         * Gets the property.
         * 
         * @return the property
         */
        public String getProperty() {
            return property;
        }

        /**
         * Gets the 列表名称.
         * 
         * @return the 列表名称
         */
        public String getResourceListName() {
            return resourceListName;
        }

        /**
         * Gets the v key.
         * 
         * @return the v key
         */
        public String getVKey() {
            // Joins the condition values in the same sorted field order that buildIndex uses for
            // row keys, so the example gives "_5_2". Values are compared as text, so a condition
            // "5" matches a row value 5, and a null value becomes "_null".
            if (vKey == null) {
                StringBuilder sb = new StringBuilder();
                for (String fieldName : getIndexFields()) {
                    sb.append("_");
                    sb.append(conditions.get(fieldName));
                }
                vKey = sb.toString();
            }
            return vKey;
        }

        /**
         * Sets the 检索条件.
         * 
         * @param conditions
         *            the conditions
         */
        public void setConditions(Map<String, Object> conditions) {
            this.conditions = conditions;
        }

        /**
         * Sets the property.
         * 
         * @param property
         *            the new property
         */
        public void setProperty(String property) {
            this.property = property;
        }

        /**
         * Sets the 列表名称.
         * 
         * @param resourceListName
         *            the new 列表名称
         */
        public void setResourceListName(String resourceListName) {
            this.resourceListName = resourceListName;
        }
    }

    public static class GiftMessage {
        private Long id;
        public Long getId() {
            return id;
        }
        public void setId(Long id) {
            this.id = id;
        }
    }


    private static DefaultResourceProvider instance;
    /**
     * Path of the bundled defaults inside the app's assets. The merged copy lives at catchPath in
     * the cache directory.
     */
    private final String fileName = "resources/resources.json";
    //本地的样式资源存放位置

    private String catchPath;
    //默认资源
    /** The resource map. */
    private ResourceData resourceMap = new ResourceData();

    /** The indexes. */
    private Map<String, Index> indexes = new HashMap<String, Index>();

    /**
     * 解析版本号响应并回调
     *
     * @param response
     * @param callBack
     */
    private void refreshRsVersion(Object response, GetVersionCallBack callBack) {
        int code = 0;
        String message = null;
        // A response that is not a JSONObject produces no callback at all.
        if (response instanceof JSONObject) {
            JSONObject res = (JSONObject) response;

            // optInt treats a missing statuscode as 0, the success value.
            code = res.optInt("statuscode");
            message = res.optString("message");
            if (code == 0) {
                JSONObject obj = res.optJSONObject("data");
                if (obj == null) {
                    ToastUtil.show(message);
                    // A missing data object and any non-zero code both show the server message and
                    // report -1.
                    callBack.callBackVersion(-1);
                }else{
                    // A data object without a version field reports 0.
                    int version = obj.optInt("version");
                    callBack.callBackVersion(version);
                }

            } else {
                ToastUtil.show(message);
                callBack.callBackVersion(-1);
            }
        }

    }


    /**
     * 刷新资源
     *
     * @param response
     * @param callBack
     */
    private void refreshRsData(Object response, GetDataCallBack callBack) {
        int code = 0;
        String message = null;
        if (response instanceof JSONObject) {
            JSONObject res = (JSONObject) response;
            code = res.optInt("statuscode");
            message = res.optString("message");
            if (code == 0) {
                String data = res.optString("data");
                // optString gives the text form of data, empty when absent, so only a present
                // payload is applied.
                if (!TextUtils.isEmpty(data)) {
                    File serviceFile = new File(catchPath);
                    // An existing but empty cache file is removed before refresh writes the merged
                    // data.
                    if(serviceFile.exists()) {
                        if(serviceFile.length() <=0){
                            serviceFile.delete();
                        }
                    }
                    // update the resource data
                    refresh(data);
                }

            } else {
                ToastUtil.show(message);
            }
        }
        // Runs after every JSONObject response, whether the data was applied, empty or rejected.
        // ResourceLookup.initStyleFragment follows the callback in the same cases.
        callBack.callBackData();
        ResourceLookup.initStyleFragment();

    }

    /**
     * 获取数据对象中指定属性的值（以字符串列表返回）
     * @param propertyName
     * @param mData
     * @return
     */
    private List<String> getProperty(String propertyName, Object mData) {
        // Looks the name up as a map key or, for other objects, as a field declared on the
        // object's own class (not a superclass), read through reflection.
        Object propertyObject = null;
        if (mData instanceof Map) {
            propertyObject = ((Map<?, ?>) mData).get(propertyName);
        } else {
            try {
                Field thisPropertyField = mData.getClass().getDeclaredField(
                        propertyName);
                if (thisPropertyField == null) {
                    return null;
                }
                thisPropertyField.setAccessible(true);
                propertyObject = thisPropertyField.get(mData);
            } catch (Exception e) {

            }
        }
        // A missing field, a null mData or any reflection error is swallowed and leaves
        // propertyObject null. A list expands to one string per element, so {ids: [1, 2]} gives
        // ["1", "2"].
        if (propertyObject instanceof List) {
            List<String> ret = new ArrayList<String>();
            for (Object obj : (List<?>) propertyObject) {
                ret.add(obj.toString());
            }
            return ret;
        }
        // A missing value still yields one entry, the empty string, so the placeholder is replaced
        // by nothing and the combination is kept.
        if (propertyObject == null) {
            return Arrays.asList("");
        }
        return Arrays.asList(propertyObject.toString());
    }

    private Index buildIndex(ResourceData resourceMap, String indexName,
            ResourceKey resourceKey) {
        Index index = new Index(indexName);

        List<Map<String, Object>> resouceList = resourceMap
                .getResourceValues(resourceKey.getResourceListName());
        List<String> fields = resourceKey.getIndexFields();
        // An unknown list name gives an empty index. getIndex still caches it, so every lookup on
        // it returns null until the cache is dropped.
        if (resouceList == null) {
            return index;
        }
        for (Map<String, Object> resouce : resouceList) {
            // The key format must match ResourceKey.getVKey: "_" plus each field value in sorted
            // field order, so a row {id:5, type:2} is stored under "_5_2". Rows sharing a key
            // overwrite earlier ones, so the last row wins.
            StringBuilder keyBuilder = new StringBuilder();
            for (String fieldName : fields) {
                keyBuilder.append("_").append(resouce.get(fieldName));
            }
            index.put(keyBuilder.toString(), resouce);
        }
        return index;
    }

    /**
     * 初始化本地默认资源文件
     *
     * @param data
     */
    private void initResourceData(String data) {
        ResourceData resourceData = JsonUtil.fromJson(data, ResourceData.class);
        // Replaces rather than merges: a fresh ResourceData is filled from the parsed file. The
        // index cache is then dropped because it was built from the old lists.
        resourceMap = new ResourceData();
        resourceMap.addAll(resourceData);
        // 重新加载索引
        indexes = new HashMap<String, DefaultResourceProvider.Index>();
    }

    /**
     * 判断json 是否正确
     *
     * @param value
     * @return
     */
    private boolean isJsonCorrect(String value) {
        JSONObject json;
        try {
            // Only a non-empty string that parses as a JSON object passes, so a JSON array or
            // plain text fails.
            if(TextUtils.isEmpty(value)){
                return false;
            }
            json = new JSONObject(value);
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * 刷新文件
     *
     * @param str
     * @param path
     */
    private void refreshFile(String str, String path) {
        File file = new File(path);
        // Because the file is deleted first, the previous content is gone even if the write that
        // follows fails.
        if (file.exists()) {
            file.delete();
        }
        ImageFileSaver.writeFile(path, str);
    }


    /**
     * 从文件中获取资源
     *
     * @param path
     * @return
     */
    public String getFileFromSD(String path) {
        String val = "";
        BufferedReader br = null;
        try {
            FileInputStream fs = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(fs));
            String line = null;
            while ((line = br.readLine()) != null) {
                // Lines are concatenated with no separator, so line breaks are dropped. JSON still
                // parses because line breaks between tokens are only whitespace.
                val = val + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns "" when the file cannot be opened, and whatever was read so far if reading fails
        // midway.
        return val;
    }


    /**
     * 从assets中取默认资源并保存到缓存文件
     */
    private void saveRsToFileFromAssets() {
        // Seeds the cache file with the bundled defaults so that the first load has data.
        String sss = ImageFileSaver.readAsset(fileName);
        ImageFileSaver.writeFile(catchPath, sss);
    }

    /**
     * 获取item的索引
     *
     * @param resKey
     * @param resourceMap
     * @return
     */
    public Index getIndex(ResourceKey resKey, ResourceData resourceMap,
            Map<String, Index> indexes) {
        //索引
        String indexName = resKey.getIndexName();
        // The cache map is a parameter, so the caller chooses which map receives the new index;
        // getResource passes the current indexes field, which is replaced whenever resourceMap
        // changes.
        Index index = indexes.get(indexName);
        //建立缓存
        if (index == null) {
            index = buildIndex(resourceMap, indexName, resKey);
            indexes.put(index.getIndexName(), index);
        }
        return index;
    }

    public static DefaultResourceProvider getInstance() {
        // Created on the first call. Every later call returns the same provider, and so the same
        // resourceMap and cache path.
        if (instance == null) {
            instance = new DefaultResourceProvider();
        }
        return instance;
    }


    /**
     * 获取 pcsuiteservice 资源版本
     * @param callBack
     */
    public void getPCRsVersion(final GetVersionCallBack callBack) {
        String uri = "/v2/pcsuiteservice/resource/version";
        Map<String, Object> params = new HashMap<String, Object>();
        // The callback receives the parsed version, or -1 when the server reports failure or the
        // body is not a JSON object.
        ApiClient.get2(uri, params).execute(new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String errMessage,
                    ApiResponse response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.body);
                    refreshRsVersion(obj, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    // only a body that did not parse; a callback that threw is not called again
                    if (obj == null) callBack.callBackVersion(-1);
                }
            }
        });
    }


    /*
     * (非 Javadoc)
     *
     * @see
     * com.galvavik.themeservice.api.resolver.ResourceProvider#getResource(java
     * .lang.String)
     */
    @Override
    public Object getResource(String resourceValue) {
        // resourceValue must be non-null because it is trimmed. Only text wrapped in braces after
        // trimming is treated as a reference; anything else comes back unchanged.
        if (resourceValue.trim().startsWith("{")
                && resourceValue.trim().endsWith("}")) {
            ResourceKey resKey = ResourceKey.of(resourceValue);
            if (resKey == null) {
                return resourceValue;
            }
            Index index = getIndex(resKey, resourceMap, indexes);
            // Example: {"res":"gift","cons":{"id":5,"type":2},"property":"name"} looks up "_5_2"
            // in index gift_id_type and returns that row's name value. With no property, the whole
            // row map is returned, and no matching row gives null.
            Map<String, Object> resource = index.get(resKey.getVKey());
            if (resource == null) {
                return null;
            } else if (resKey.getProperty() != null) {
                return resource.get(resKey.getProperty());
            } else {
                return resource;
            }
        } else {
            return resourceValue;
        }
    }

    public ResourceData getResourceMap() {
        return resourceMap;
    }


    /**
     * 获取资源
     *
     * @param priority
     * @param callBack
     */
    public void getRsData(int priority, final GetDataCallBack callBack) {
        // The priority becomes the last path segment, so 3 gives /v2/resource/metaverse/3.
        String uri = String.format("/v2/resource/metaverse/%s", priority + "");
        Map<String, Object> params = new HashMap<String, Object>();
        {
            // Fixed query values: version 0 is sent regardless of the version held locally.
            params.put("version", 0);
            params.put("t", "Android");
            params.put("qstr", "2_1_1");
        }
        // A parsed body goes to refreshRsData, which calls back for every JSONObject. A body that
        // is not a JSON object calls back directly, with nothing applied.
        ApiClient.get2(uri, params).execute(new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String errMessage,
                    ApiResponse response) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.body);
                    refreshRsData(obj, callBack);

                } catch (Exception e) {
                    e.printStackTrace();
                    // only a body that did not parse; a callback that threw is not called again
                    if (obj == null) callBack.callBackData();
                }
            }
        });
    }

    /**
     * 获取样式版本号
     * @param callBack
     */
    public void getRsVersion(final GetVersionCallBack callBack) {
        String uri = "/v2/resource/metaverse/version";
        Map<String, Object> params = new HashMap<String, Object>();
        // The step 1 and step 2 logs record timestamps for the request and its response, so their
        // difference is the round-trip time.
        Log.e("------->>> step 1", "  "+System.currentTimeMillis());
        ApiClient.get2(uri, params).execute(new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, String errMessage,
                          ApiResponse response) {
                JSONObject obj = null;
                try {
                    Log.e("------->>> step 2", "  "+System.currentTimeMillis());
                    obj = new JSONObject(response.body);
                    refreshRsVersion(obj, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    // only a body that did not parse; a callback that threw is not called again
                    if (obj == null) callBack.callBackVersion(-1);
                }
            }
        });
    }


    /**
     * 合并资源数据并写入缓存文件
     * @param str
     */
  public void refresh(String str) {

      // When parsing yields null, nothing changes: the map, the cache file and the indexes stay as
      // they were.
      ResourceData res = JsonUtil.fromJson(str, ResourceData.class);
      if (res == null) {
          return;
      }
      // Merging replaces whole lists by name and takes the payload's version and locale. The full
      // merged map, not just the payload, is then written to the cache file.
      resourceMap.addAll(res);
      String factStr = JsonUtil.toJson(resourceMap);
      refreshFile(factStr, catchPath);
      // 重新加载索引
      indexes = new HashMap<String, DefaultResourceProvider.Index>();
  }


    public int refreshAndgetVersion() {
        int version = 0;

        //保存默认资源
        File serviceFile = new File(catchPath);
        // A missing or empty cache file is reseeded from the bundled asset before reading.
        if(serviceFile.exists()) {
            if(serviceFile.length() <=0){
                saveRsToFileFromAssets();
            }
        }else{
            saveRsToFileFromAssets();
        }

        String str = getFileFromSD(catchPath);
        // A valid cache replaces resourceMap. Otherwise resourceMap keeps its current contents,
        // and the asset text is used only to read the version.
        if (isJsonCorrect(str)) {
            initResourceData(str);
        }else {
            str = ImageFileSaver.readAsset(fileName);
        }


        try {
            JSONObject obj = new JSONObject(str);
            // The version is the top-level version field; a missing field or text that does not
            // parse gives 0.
            version = obj.optInt("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /*
     * (non-Javadoc)
     *
     * @see
     * com.galvavik.themeservice.api.resolver.ResourceProvider#getResource(java
     * .lang.String, java.lang.Object)
     */
    @Override
    public List<Object> getResource(String resourceValue, Object mData) {
        // Returns one entry per placeholder combination, and a null template gives null rather
        // than an empty list.
        if (resourceValue == null) {
            return null;
        }
        //查找所有$在的位置
        List<List<String>> paramMap = new ArrayList<List<String>>();
//        举个例子来说，在格式化字符串"I want to go to $place at $time"中，查找到的参数应该是下面这样：["place","time"]。
        Set<String> propertyNames = new HashSet<String>();
        // A placeholder is $ followed by word characters. The set drops repeats, so "$id ... $id"
        // is expanded once, and its iteration order is not fixed.
        Matcher matcher = Pattern.compile("\\$(\\w+)").matcher(resourceValue);
        while (matcher.find()) {
            String group1 = matcher.group(1);
            propertyNames.add(group1);
        }
        //演变为：[["I want to go to $place at $time"],["I want to go to A place at $time","I want to go to B place at $time",.....]]...
        paramMap.add(Arrays.asList(resourceValue));
        // paramMap.get(i) holds the strings left after the first i placeholders are substituted;
        // level 0 is the template alone.
        int i = 0;
        for (String propertyName : propertyNames) {
            //属性值的集合
            List<String> properties = getProperty(propertyName, mData);

            List<String> ret = new ArrayList<String>();
            // Each value is combined with every string of the previous level, so 2 values and then
            // 3 values give 1, 2 and then 6 strings. A property whose list is empty leaves the
            // next level empty, so the whole result is an empty list.
            for (String property : properties) {
                for (String prom : paramMap.get(i)) {
                    ret.add(prom.replace("$" + propertyName, property == null ? "null" : property));
                }
            }
            paramMap.add(ret);
            i++;
        }

        StringBuilder keyBuilder = new StringBuilder();
        List<Object> resArray = new ArrayList<Object>();
        //变换回去（I want to go to B place at noon）
        for (String key : paramMap.get(i)) {
            String keyTrim = key.trim();
            // Each brace-wrapped result with a valid key is resolved through getResource(String),
            // which adds null when no row matches. Other strings are returned as text.
            if (keyTrim.startsWith("{") && keyTrim.endsWith("}")) {
                keyBuilder.setLength(0);   //设置StringBuilder 长度为0
                keyBuilder.append(key);
                ResourceKey resKey = ResourceKey.of(keyBuilder.toString());
                if (resKey != null) {
                    Object res = getResource(keyBuilder.toString()); //获取属性
                    resArray.add(res);
                } else {
                    resArray.add(key);
                }
            } else {
                resArray.add(key);
            }
        }
        return resArray;
    }

}
