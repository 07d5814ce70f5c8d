/*
 * Tracks ad revenue toward configured milestone levels and reports it. init reads the
 * "ad_top_revenue" online parameter into a day window and a list of label/limit levels, and loads
 * from preferences the identities of levels already sent. Each reportAdsReveue call converts
 * micros to a value and adds it to a window total kept in shared preferences. It then sends a
 * statistic event for each newly reached level. Separately, it pools small amounts until they
 * reach 0.01 and hands them to c.a. Milestone events need init to have parsed the parameter first,
 * but the pooling runs either way.
 */
package com.jh.adapters;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jh.adapters.AdsRevenueReport.AdsRevenueLtvBean.Level;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;
import com.weltaria.common.utils.aa;
import com.weltaria.common.utils.j;
import com.wedobest.common.statistic.c;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AdsRevenueReport {
    private static final String TAG = "AdsRevenueReport";
    /**
     * Preference key for revenue pooled below the 0.01 reporting threshold, carried between calls.
     */
    private static final String SP_LOCAL_VALUE = "sp_local_total_value";

    
    /**
     * Null until init parses the parameter fully, and while it is null reportAdsReveue skips
     * milestone handling. It is set only after cacheUploadedListString, so uploadedList is
     * non-null whenever this is.
     */
    private AdsRevenueLtvBean ltvBean;
    /**
     * Start of the current window as a UTC+8 day index; while null, each lookup reads the stored
     * preference.
     */
    private Long accumulatedDay;
    /**
     * Running window total, loaded from preferences on first use and rewritten on every add.
     */
    private Float accumulatedRevenue;
    /**
     * Level most recently returned by the lookup in this window. Lookups start at its index, so
     * lower levels are not returned again, and a window reset clears it.
     */
    private Level lastLabel;
    /**
     * Identities of levels already sent in this window, each made of the label followed by the
     * limit, so "L2" with 0.2f gives "L20.2". They are stored as one "="-joined preference string.
     */
    private List<String> uploadedList;

    public void init(){
        String key = "ads_ltv";
        String topValue = BaseActivityHelper.getOnlineConfigParams("ad_top_revenue");
        // The raw parameter passes through aa.a with a null second argument, and an empty result
        // leaves ltvBean null.
        String onlineValue = aa.a(topValue, null);
        if (TextUtils.isEmpty(onlineValue)) {
            j.a(TAG, "Not found " + key + " online params");
            return;
        }
        cacheUploadedListString();
        // First entry is the day window, the rest are label_limit pairs
        String[] split = onlineValue.split(",");
        List<Level> levelList = new ArrayList<>();
        boolean parseSuccess = true;
        String errTip = "";
        int limitDay = 0;
        // Any bad entry stops the loop and discards all levels, so a partial list is never
        // installed.
        for (int i = 0 ; i < split.length ; i++) {
            if (i == 0){
                String dayStr = split[0];
                if (TextUtils.isEmpty(dayStr)){
                    errTip = "Day empty error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
                try {
                    limitDay = Integer.parseInt(dayStr);
                }catch (NumberFormatException exception){
                    errTip = "Day format error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
            }else {
                String levelStr = split[i];
                if (TextUtils.isEmpty(levelStr)){
                    errTip = "Limit empty error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
                // Each later entry must split on "_" into exactly two non-empty parts, the second
                // a float. "L2_0.2" gives Level("L2", 0.2f), while "L_2_0.2" or "L2_" fails.
                String[] levelSplit = levelStr.split("_");
                if (levelSplit.length != 2){
                    errTip = "Limit format error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
                String label = levelSplit[0];
                String limitStr = levelSplit[1];
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(limitStr)){
                    errTip = "Limit format error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
                float limit;
                try {
                    limit = Float.parseFloat(limitStr);
                }catch (NumberFormatException exception){
                    errTip = "Limit format error! " + key + " == " + onlineValue;
                    parseSuccess = false;
                    break;
                }
                levelList.add(new Level(label, limit));
            }
        }
        if (parseSuccess){
            ltvBean = new AdsRevenueLtvBean(limitDay, levelList);
            // This leaves data in the reverse of the configured order. The lookup treats each
            // entry as the range from its limit up to the next entry's limit, so it only forms
            // bands when limits rise along data. That means the pairs must be configured from
            // highest limit to lowest: "7,L3_0.5,L2_0.2,L1_0.1" gives days 7 and data [L1 0.1, L2
            // 0.2, L3 0.5].
            Collections.reverse(ltvBean.getData());
            j.a(TAG, "Parse " + key + " success");
        }else {
            j.a(TAG, errTip);
        }
    }

    public void reportAdsReveue(float valuemircos,int format, String adunit, String adsourcename, int mediation){
        // Micros to currency units: 1500 micros gives 0.0015.
        float value = valuemircos / 1000000f;
        j.a(TAG, "reportAdsRevenue valueMicros == " + value);
        if (ltvBean != null){
            List<Level> levels = addAccumulationForUploadLevels(value);
            if (levels != null && levels.size() > 0){
                for (Level entry : levels){
                    // For example, days 7 and label L2 give "ads_revenue_7days_L2".
                    String eventName = "ads_revenue_" + ltvBean.getDays() + "days_" + entry.getLabel();
                    Map<String, Object> spExtMap = new HashMap<>();
                    spExtMap.put("att", true);
                    StatisticUtils.onNewEventOnlyOnce(eventName, spExtMap, new int[]{4, 3});
                    j.a(TAG, "onEventAdsRevenue eventName == " + eventName);
                }
            }
        }
        // Pooling works apart from milestones. Three calls of 0.004 store 0.004, then 0.008, then
        // reach 0.012. That total goes to c.a with this call's format, ad unit, source and
        // mediation, and the stored pool is reset to 0.
        float localTotalValue = SharedPreferencesUtil.getInstance().getFloat(UserApp.curApp(), SP_LOCAL_VALUE, 0);
        localTotalValue += value;
        if (localTotalValue < 0.01f){
            SharedPreferencesUtil.getInstance().setFloat(UserApp.curApp(),SP_LOCAL_VALUE, localTotalValue);
            j.a(TAG, "0.01 limit save localTotalValue == " + localTotalValue);
        }else {
            j.a(TAG, "0.01 limit report localTotalValue == " + localTotalValue);
            c.a(localTotalValue, format, adunit, adsourcename, mediation);
            SharedPreferencesUtil.getInstance().setFloat(UserApp.curApp(),SP_LOCAL_VALUE, 0);
        }
    }
    private Level addAccumulationForUploadLevel(float value){
        // Day index counted in UTC+8
        long currentDay = (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8)) / TimeUnit.DAYS.toMillis(1);
        if (currentDay < 0){
            return null;
        }
        long startDay = getAccumulationAccumulatedStartDay();
        // This runs before the window test so that a stored total restores lastLabel on the first
        // call in a process; the reset branch clears it again anyway.
        cacheAccumulationRevenue();
        long betweenDay = currentDay - startDay;
        // The total stays in the window while 0 <= betweenDay < days. On the first ever call the
        // stored start day is 0, so betweenDay is the whole day index and the window resets. It
        // also resets once the window's days have passed or the clock moves back.
        if (betweenDay < ltvBean.getDays() && betweenDay >= 0){
            // The sum is taken on the decimal text of each float, so 0.1 + 0.2 is computed as
            // exactly 0.3 before converting back.
            float sumRevenue = new BigDecimal(Float.toString(accumulatedRevenue)).add(new BigDecimal(Float.toString(value))).floatValue();
            setAccumulationRevenue(sumRevenue);
            return getSatisfiedLimitLabel(sumRevenue);
        }else {
            j.a(TAG, "Reset Accumulation. current limit day is == " + ltvBean.getDays());
            lastLabel = null;
            setAccumulationAccumulatedStartDay(currentDay);
            setAccumulationRevenue(value);
            // Clearing the sent identities lets every level be reported again in the new window.
            emptyUploadReportFlag();
            return getSatisfiedLimitLabel(value);
        }
    }
    /**
     * Turns the newly reached level into the list to send: each entry from index 0 up to it that
     * is not yet in uploadedList, so skipped lower levels are sent too. With L1 already sent and a
     * jump to 0.6, both L2 and L3 are returned and recorded. Null means there is no new level.
     */
    private List<Level> addAccumulationForUploadLevels(float value){
        Level level = addAccumulationForUploadLevel(value);
        if (level != null){
            List<Level> reportLevels = new ArrayList<>();
            // Level defines no equals, so indexOf matches by instance, which works because the
            // level came from this same list.
            int index = ltvBean.getData().indexOf(level);
            for (int i = 0 ; i <= index ; i++){
                Level entry = ltvBean.getData().get(i);
                String identity = entry.label + entry.getLimit();
                if (!uploadedList.contains(identity)){
                    reportLevels.add(entry);
                    uploadedList.add(identity);
                }
            }
            // The list is persisted even when nothing new was added.
            storeUploadedListString();
            return reportLevels;
        }
        return null;
    }
    /**
     * Walks from lastLabel's index, or 0, and returns the first entry whose band holds revenue,
     * the last entry's band being open-ended. It returns null when revenue is below the starting
     * entry's limit or still in lastLabel's band. With data [0.1, 0.2, 0.5] and no lastLabel,
     * revenue 0.25 returns L2, and a later 0.3 returns null.
     */
    private Level getSatisfiedLimitLabel(float revenue){
        int index = 0;
        if (lastLabel != null){
            index = ltvBean.getData().indexOf(lastLabel);
        }
        for (int i = index ; i < ltvBean.getData().size() ; i++) {
            Level currLevel = ltvBean.getData().get(i);
            if (i < ltvBean.getData().size() - 1){
                Level nextLevel = ltvBean.getData().get(i + 1);
                if (revenue >= currLevel.getLimit() && revenue < nextLevel.getLimit()){
                    if (lastLabel == currLevel){
                        j.a(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                    lastLabel = currLevel;
                    return currLevel;
                }
            }else {
                if (revenue >= currLevel.getLimit()){
                    if (lastLabel == currLevel){
                        j.a(TAG, "Current limit level already uploaded.");
                        return null;
                    }
                    lastLabel = currLevel;
                    return currLevel;
                }
            }
        }
        return null;
    }
    private void cacheAccumulationRevenue(){
        if (accumulatedRevenue == null){
            // Read once per process. A non-zero total replays the lookup only to set lastLabel,
            // and the returned level is discarded.
            accumulatedRevenue = SharedPreferencesUtil.getInstance().getFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedKey", 0);
            if (accumulatedRevenue != 0){
                getSatisfiedLimitLabel(accumulatedRevenue);
            }
        }
    }
    private void setAccumulationRevenue(float value){
        accumulatedRevenue = value;
        j.a(TAG, "Current accumulation revenue is == " + value);
        SharedPreferencesUtil.getInstance().setFloat(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedKey", value);
    }
    private long getAccumulationAccumulatedStartDay(){
        // Falls back to the stored value, default 0, without caching it in accumulatedDay.
        return accumulatedDay == null ? SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", 0) : accumulatedDay;
    }
    private void setAccumulationAccumulatedStartDay(long value){
        this.accumulatedDay = value;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "FirebaseRevenueAccumulatedDayKey", value);
    }
    private void cacheUploadedListString(){
        if (uploadedList == null){
            uploadedList = new ArrayList<>();
            // Null or empty stored text leaves an empty list.
            String uploadedListString = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
            if (!TextUtils.isEmpty(uploadedListString)){
                String[] split = uploadedListString.split("=");
                if (split.length > 0){
                    uploadedList = new ArrayList<>(Arrays.asList(split));
                }
            }
        }
    }
    private void storeUploadedListString(){
        if (uploadedList != null && uploadedList.size() > 0){
            StringBuilder uploadedListString = new StringBuilder();
            for (int i = 0 ; i < uploadedList.size() ; i++){
                uploadedListString.append(uploadedList.get(i));
                if (i != uploadedList.size() - 1){
                    uploadedListString.append("=");
                }
            }
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", uploadedListString.toString());
        }else {
            // An empty list is written as null, which the loader treats as having no value.
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "FirebaseRevenueUploadedListKey", null);
        }
    }
    private void emptyUploadReportFlag(){
        if (uploadedList != null){
            uploadedList.clear();
            storeUploadedListString();
        }
    }

    /**
     * Parsed config: days is the window length and data holds the levels in lookup order.
     */
    @Keep
    static class AdsRevenueLtvBean {
        private int days;
        private List<Level> data;

        public AdsRevenueLtvBean(int days, List<Level> data) {
            this.days = days;
            this.data = data;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public List<Level> getData() {
            return data;
        }

        public void setData(List<Level> data) {
            this.data = data;
        }

        static class Level {
            private String label;
            private float limit;

            public Level(String label, float limit) {
                this.label = label;
                this.limit = limit;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public float getLimit() {
                return limit;
            }

            public void setLimit(float limit) {
                this.limit = limit;
            }
        }
    }
}
