/*
 * Caches selectable option lists of id/name pairs, loading each set lazily from text files read
 * through the app context. loadOptions parses every main list at once from kvs.txt or kvs1.txt,
 * chosen by the current user's gender. loadShortOptions fills three short lists from the other of
 * those two files. The area and like-type lists come from area.txt and likeType.txt. Each getter
 * loads its source only while its field is null, and assignIndexes or fillPair stamps every pair
 * with its position. Helper methods map ids back to names against any of these lists.
 */
package com.app.data;

import android.content.Context;

import com.app.BCApplication;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.base.util.LogUtil;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 本地数据缓存 */
public class OptionCache {
    /**
     * Process-wide cache. clearInstance drops it, so the next getInstance starts with null fields
     * and re-reads the files using the gender of the user current at that time.
     */
    private static OptionCache instance;
    private List<IdNamePair> heightList; // 身高
    private List<IdNamePair> workList;   //工作
    private List<IdNamePair> workShortList;   // 简单版工作
    private List<IdNamePair> roleList; // 同性取向、角色
    private List<IdNamePair> incomeList; // 收入状况
    private List<IdNamePair> partnerIncomeList; // 对象收入
    private List<IdNamePair> educationList; // 学历
    private List<IdNamePair> partnerEducationList; // 对象学历
    private List<IdNamePair> bloodTypeList;  // 血型
    private List<IdNamePair> bodyTypeList;  // 魅力部位
    private List<IdNamePair> houseList; // 房产
    private List<IdNamePair> longDistanceList; // 异地恋
    private List<IdNamePair> premaritalSexList; // 婚前性行为
    private List<IdNamePair> parentsLiveWithList; // 父母是否同住
    private List<IdNamePair> childStatusList; // 子女身份
    private List<IdNamePair> ageList; // 年龄
    private List<IdNamePair> likeSexList;
    private List<IdNamePair> likeSexShortList;
    private List<IdNamePair> marriageList; // 婚否
    private List<IdNamePair> interestList; // 业余爱好
    private List<IdNamePair> characterList; // 性格特点
    private List<IdNamePair> characterShortList; // 性格特点简版

    private List<IdNamePair> constellationList; // 星座

    private ArrayList<IdNamePair> likeTypeList;

    /**
     * Top-level province array read from area.txt. Each entry has an id, a name and a cityList
     * array, and each city entry carries an areaList; findChildArray walks this tree.
     */
    private JSONArray areaJson;
    /**
     * Bare JSON array read from likeType.txt, kept once parsed.
     */
    private JSONArray likeTypeJson;

    /**
     * Parsed top-level list returned by getProvinceList. Once set, even to an empty list after a
     * failed read, it is never rebuilt.
     */
    private ArrayList<IdNamePair> areaCityList;
    private Context context;

    private OptionCache(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static OptionCache getInstance() {
        if (instance == null) {
            // The cache is built on BCApplication.getInstance() rather than on a caller's context.
            instance = new OptionCache(BCApplication.getInstance());
        }
        return instance;
    }

    public synchronized static OptionCache getInstance(Context context) {
        if (instance == null) {
            // The context argument is not used; this call behaves exactly like getInstance().
            instance = new OptionCache(BCApplication.getInstance());
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Stores each element's position as its index, so in a list [a, b, c] the element b gets 1.
     * The positions follow the order of the JSON array.
     */
    private void assignIndexes(List<IdNamePair> list){
        if (list != null) {
            int length = list.size();
            for (int i=0; i<length; i++){
                list.get(i).setIndex(i);
            }
        }
    }

    // 本地解析
    private void loadOptions() {
        Gson gson = new Gson();
        String data = "";
        User user = BCApplication.getInstance().getUser();
        // With no logged-in user, the male branch and kvs.txt are used.
        int gender = User.GENDER_BOY; // 男性
        if (user != null) {
            gender = user.getGender();
        }
        // Gender picks the file: GENDER_BOY reads kvs.txt and every other value reads kvs1.txt.
        // loadShortOptions makes the opposite choice.
        if (gender == User.GENDER_BOY) {  // 男性
            data = FileUtils.readFile(context, "kvs.txt", false);
            if (LogUtil.isDebug) LogUtil.d("initKvs " + "男性用户kvs.txt");
        } else {
            data = FileUtils.readFile(context, "kvs1.txt", false);
            if (LogUtil.isDebug) LogUtil.d("initKvs " + "女性用户kvs1.txt");
        }
        try {
            // If the data is not valid JSON, the JSONException is printed and every list keeps its
            // previous value. A field that is still null makes its getter try again on the next
            // call.
            JSONObject multiOptions = new JSONObject(data);
            // 身高
            Type listType = new TypeToken<List<IdNamePair>>() {}.getType();
            JSONArray heightJar = multiOptions.optJSONArray("height");
            heightList = gson.fromJson(heightJar.toString(), listType);
            assignIndexes(heightList);
            // 职业
            JSONArray jobJar = multiOptions.optJSONArray("work");
            workList = gson.fromJson(jobJar.toString(), listType);
            assignIndexes(workList);
            // 判断解除限制，角色
            if (BCApplication.getInstance().isRestricted()) {
                JSONArray roleJar = multiOptions.optJSONArray("role");
                roleList = gson.fromJson(roleJar.toString(), listType);
                assignIndexes(roleList);
            }
            // 年龄
            JSONArray ageJar = multiOptions.optJSONArray("age");
            ageList = gson.fromJson(ageJar.toString(), listType);
            assignIndexes(ageList);
            // 收入状况
            JSONArray incomeJar = multiOptions.optJSONArray("shouru");
            incomeList = gson.fromJson(incomeJar.toString(), listType);
            assignIndexes(incomeList);
            // 对象收入
            JSONArray partnerIncomeJar = multiOptions.optJSONArray("zhengyou_shouru");
            partnerIncomeList = gson.fromJson(partnerIncomeJar.toString(), listType);
            assignIndexes(partnerIncomeList);
            // 学历
            JSONArray educationJar = multiOptions.optJSONArray("xueli");
            educationList = gson.fromJson(educationJar.toString(), listType);
            assignIndexes(educationList);
            // 对象学历
            JSONArray partnerEducationJar = multiOptions.optJSONArray("zhengyou_xueli");
            partnerEducationList = gson.fromJson(partnerEducationJar.toString(), listType);
            assignIndexes(partnerEducationList);
            // 血型
            JSONArray bloodTypeJar = multiOptions.optJSONArray("xuexing");
            bloodTypeList = gson.fromJson(bloodTypeJar.toString(), listType);
            assignIndexes(bloodTypeList);
            //魅力部位
            JSONArray bodyTypeJar = multiOptions.optJSONArray("meilibuwei");
            bodyTypeList = gson.fromJson(bodyTypeJar.toString(), listType);
            assignIndexes(bodyTypeList);
            //房产
            JSONArray houseJar = multiOptions.optJSONArray("house");
            houseList = gson.fromJson(houseJar.toString(), listType);
            assignIndexes(houseList);
            //异地恋
            JSONArray longDistanceJar = multiOptions.optJSONArray("yidilian");
            longDistanceList = gson.fromJson(longDistanceJar.toString(), listType);
            assignIndexes(longDistanceList);
            //条件-婚前性行为
            JSONArray premaritalSexJar = multiOptions.optJSONArray("premaritalSex");
            premaritalSexList = gson.fromJson(premaritalSexJar.toString(), listType);
            assignIndexes(premaritalSexList);
             // 条件-父母住在一起
            JSONArray parentsLiveWithJar = multiOptions.optJSONArray("parentsLiveWith");
            parentsLiveWithList = gson.fromJson(parentsLiveWithJar.toString(), listType);
            assignIndexes(parentsLiveWithList);
             // 条件-子女状态
            JSONArray childStatusJar = multiOptions.optJSONArray("childStatus");
            childStatusList = gson.fromJson(childStatusJar.toString(), listType);
            assignIndexes(childStatusList);
            // 条件-同性取向
            JSONArray likeSexJar = multiOptions.optJSONArray("like_sex");
            likeSexList = gson.fromJson(likeSexJar.toString(), listType);
            assignIndexes(likeSexList);
             // 星座
            JSONArray constellationJar = multiOptions.optJSONArray("constellations");
            constellationList = gson.fromJson(constellationJar.toString(), listType);
            assignIndexes(constellationList);
             // 婚否
            JSONArray marriageJar = multiOptions.optJSONArray("hunyin");
            marriageList = gson.fromJson(marriageJar.toString(), listType);
            assignIndexes(marriageList);
             // 爱好
            JSONArray interestJar = multiOptions.optJSONArray("interset");
            interestList = gson.fromJson(interestJar.toString(), listType);
            assignIndexes(interestList);
            //性格
            JSONArray characterJar = multiOptions.optJSONArray("character");
            characterList = gson.fromJson(characterJar.toString(), listType);
            assignIndexes(characterList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 简单版本解析
    private void loadShortOptions() {
        Gson gson = new Gson();
        String data = "";
        User user = BCApplication.getInstance().getUser();
        int gender = User.GENDER_BOY; // 男性
        if (user != null) {
            gender = user.getGender();
        }
        // Reads the file opposite to loadOptions, so a male user gets the work, like_sex and
        // character short lists from kvs1.txt.
        if (gender == User.GENDER_BOY) {  // 男性
            data = FileUtils.readFile(context, "kvs1.txt", false);
        } else {
            data = FileUtils.readFile(context, "kvs.txt", false);
        }
        try {
            JSONObject multiOptions = new JSONObject(data);
            Type listType = new TypeToken<List<IdNamePair>>() {}.getType();
            // 职业
            JSONArray jobJar = multiOptions.optJSONArray("work");
            workShortList = gson.fromJson(jobJar.toString(), listType);
            assignIndexes(workShortList);
            // 条件-同性取向
            JSONArray likeSexJar = multiOptions.optJSONArray("like_sex");
            likeSexShortList = gson.fromJson(likeSexJar.toString(), listType);
            assignIndexes(likeSexShortList);
            //性格
            JSONArray characterJar = multiOptions.optJSONArray("character");
            characterShortList = gson.fromJson(characterJar.toString(), listType);
            assignIndexes(characterShortList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 职业*/
    public ArrayList<IdNamePair> getWorkList() {
        // Any main-list getter that finds its field null reruns loadOptions. That call reparses
        // the file and replaces every main list, so lists returned earlier are no longer the
        // cached ones after such a reload.
        if (workList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) workList;
    }

    /** 简单版本 职业*/
    public ArrayList<IdNamePair> getWorkShortList() {
        // Short lists reload only through loadShortOptions, which leaves the main lists untouched.
        if (workShortList == null) {
            loadShortOptions();
        }
        return (ArrayList<IdNamePair>) workShortList;
    }

    /** 解除限制角色*/
    public ArrayList<IdNamePair> getRoleList() {
        if (roleList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) roleList;
    }

    /** 收入状况 */
    public ArrayList<IdNamePair> getIncomeList() {
        if (incomeList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) incomeList;
    }

    /** 学历 */
    public ArrayList<IdNamePair> getEducationList() {
        if (educationList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) educationList;
    }

    /** 血型*/
    public ArrayList<IdNamePair> getBloodTypeList() {
        if (bloodTypeList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) bloodTypeList;
    }

    /** 魅力部位*/
    public ArrayList<IdNamePair> getBodyTypeList() {
        if (bodyTypeList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) bodyTypeList;
    }
    /** 房产*/
    public ArrayList<IdNamePair> getHouseList() {
        if (houseList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) houseList;
    }

    /** 是否接受长途*/
    public ArrayList<IdNamePair> getLongDistanceList() {
        if (longDistanceList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) longDistanceList;
    }

    /** 婚前性行为*/
    public ArrayList<IdNamePair> getPremaritalSexList() {
        if (premaritalSexList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) premaritalSexList;
    }

    /** 父母同住*/
    public ArrayList<IdNamePair> getParentsLiveWithList() {
        if (parentsLiveWithList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) parentsLiveWithList;
    }

    /** 条件-子女状况*/
    public ArrayList<IdNamePair> getChildStatusList() {
        if (childStatusList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) childStatusList;
    }

    /** 条件-同性取向*/
    public ArrayList<IdNamePair> getLikeSexList() {
        if (likeSexList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) likeSexList;
    }

    /** 条件-婚否*/
    public ArrayList<IdNamePair> getMarriageList() {
        if (marriageList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) marriageList;
    }

    /** 条件-星座*/
    public ArrayList<IdNamePair> getConstellationList() {
        if (constellationList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) constellationList;
    }

    /** 条件-业余爱好*/
    public ArrayList<IdNamePair> getInterestList() {
        if (interestList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) interestList;
    }

    /** 条件-性格*/
    public ArrayList<IdNamePair> getCharacterList() {
        if (characterList == null) {
            loadOptions();
        }
        return (ArrayList<IdNamePair>) characterList;
    }

    // 省
    public ArrayList<IdNamePair> getProvinceList() {
        // The area file is read and parsed on the first call only. When the file is missing or
        // invalid, the empty list created here is cached and returned from then on.
        if (areaCityList == null) {
            loadAreaJson();
            areaCityList = new ArrayList<>();
            try {
                if (areaJson != null) {
                    areaCityList = parseList(areaJson, IdNamePair.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return areaCityList;
    }

    /**
     * Linear scan that compares each pair's id with equals. It returns "" for a null list, an
     * empty id or no match, and the first match's name when ids repeat.
     */
    private String findNameById(List<IdNamePair> list, String id) {
        if (list != null && !StringUtils.isEmpty(id)) {
            Iterator<IdNamePair> iterator = list.iterator();
            while (iterator.hasNext()) {
                IdNamePair pair = iterator.next();
                if (pair.getId().equals(id)) {
                    return pair.getName();
                }
            }
        }
        return "";
    }

    /**
     * Only String ids are looked up. Any other type, such as Integer 3 against a pair with id "3",
     * or null, yields "".
     */
    public String nameOf(List<IdNamePair> list, Object id) {
        String name = "";
        if (id instanceof String) {
            name = findNameById(list, (String) id);
        }
        return name;
    }

    /**
     * Unlike findNameById, this returns "" only for a null list, and returns null when no pair
     * matches, including when id is null. Callers must handle both results.
     */
    public String nameById(List<IdNamePair> list, String id) {
        if (list == null) {
            return "";
        }
        for (IdNamePair pair : list) {
            if (pair.getId().equals(id)) {
                return pair.getName();
            }
        }
        return null;
    }

    /**
     * The result has one entry per id, in the same order, with "" for ids not found. A null ids
     * list gives an empty list.
     */
    public List<String> namesByIds(List<IdNamePair> list, List<String> ids) {
        List<String> names = new ArrayList<String>();
        if (ids != null) {
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                names.add(findNameById(list, id));
            }
        }
        return names;
    }

    // 解析area.txt
    private void loadAreaJson() {
        // Reads area.txt only while areaJson is null, so a failed parse is retried on the next
        // call.
        if (areaJson == null) {
            String data = FileUtils.readFile(context, "area.txt", false);
            try {
                areaJson = new JSONObject(data).getJSONArray("array"); // area.txt wraps its list, as CreateFlockActivity reads it
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 解析likeType.txt
    private void loadLikeTypeJson() {
        // Same one-time read for likeType.txt, whose content must be a bare JSON array rather than
        // an object.
        if (likeTypeJson == null) {
            String data = FileUtils.readFile(context, "likeType.txt", false);
            try {
                likeTypeJson = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty list when the province id is empty, is not found, or the area data could
     * not be loaded. The list is built fresh on every call and not cached.
     */
    public ArrayList<IdNamePair> getCityList(String provinceId) {
        loadAreaJson();
        ArrayList<IdNamePair> cityList = new ArrayList<>();
        try {
            JSONArray cityArray = findChildArray(areaJson, provinceId, "cityList");
            if (cityArray != null) {
                cityList = parseList(cityArray, IdNamePair.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Two-level lookup: the province's cityList is searched for cityId, and that city's areaList
     * is parsed. For example, province "1" then city "2" yields city 2's districts. Any miss along
     * the way returns the empty list.
     */
    public ArrayList<IdNamePair> getDistrictList(String provinceId, String cityId) {
        loadAreaJson();
        ArrayList<IdNamePair> districtList = new ArrayList<>();
        try {
            JSONArray cityArray = findChildArray(areaJson, provinceId, "cityList");
            if (cityArray == null)
                return districtList;
            JSONArray districtArray = findChildArray(cityArray, cityId, "areaList");
            if (districtArray != null) {
                districtList = parseList(districtArray, IdNamePair.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return districtList;
    }

    /**
     * T must be IdNamePair or a subclass with a public no-argument constructor, because each item
     * is created with newInstance and cast for fillPair. A JSON element without an id or a name
     * throws, and the whole list is lost to the caller's catch.
     */
    private <T> ArrayList<T> parseList(JSONArray jar, Class<T> t) throws JSONException, InstantiationException, IllegalAccessException {
        int len = jar.length();
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            JSONObject item = jar.optJSONObject(i);
            T curItem = t.newInstance();
            fillPair((IdNamePair)curItem, item, i);
            list.add(curItem);
        }
        return list;
    }

    /**
     * Returns the named child array of the first element whose id equals parentId. It returns null
     * when jar is null, parentId is empty or nothing matches. An element that lacks an id or the
     * child key throws JSONException.
     */
    private JSONArray findChildArray(JSONArray jar, String parentId, String childName) throws JSONException {
        if (jar != null) {
            int len = jar.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jar.optJSONObject(i);
                if (!StringUtils.isEmpty(parentId)) {
                    if (parentId.equals(item.getString("id"))) {
                        return item.getJSONArray(childName);
                    }
                }
            }
            return null;
        } else return null;
    }

    /**
     * The index is the element's position in its JSON array, matching what assignIndexes gives the
     * Gson-parsed lists.
     */
    private void fillPair(IdNamePair pair, JSONObject json, int index) throws JSONException {
        pair.setId(json.getString("id"));
        pair.setName(json.getString("name"));
        pair.setIndex(index);
    }

    public ArrayList<IdNamePair> getLikeTypeList() {
        // Same cache-once pattern as getProvinceList: after the first call, the result is kept
        // whether empty or not.
        if (likeTypeList == null) {
            loadLikeTypeJson();
            likeTypeList = new ArrayList<>();
            try {
                if (likeTypeJson != null) {
                    likeTypeList = parseList(likeTypeJson, IdNamePair.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return likeTypeList;
    }
}
