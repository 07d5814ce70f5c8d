/*
 * Lazily gathers app, device and channel fields into one shared map and returns it on each later
 * call. A single instance is created on the first getInstance call, and getChannelParams is
 * synchronized, so the map is filled once. The returned map is the cached object itself, so any
 * change a caller makes is visible to every later caller.
 */
package com.common.account.utils;

import android.os.Build;

import com.common.common.AppContext;
import com.common.common.AppType;
import com.common.common.utils.AppVersion;
import com.common.common.utils.ChannelInfo;
import com.common.common.utils.ChannelUtils;
import com.common.common.utils.CommonUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallVersionUtils;
import com.common.newstatistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

public class ChannelParams {

    private HashMap<String, Object> params = new HashMap<>();
    private static ChannelParams instance;

    public static ChannelParams getInstance() {
        if (instance == null) {
            synchronized (ChannelParams.class) {
                if (instance == null) {
                    instance = new ChannelParams();
                }
            }
        }
        return instance;
    }

    /**
     * "chnl2Flag" is written last and marks the map as complete. HashMap.containsKey is true even
     * if its value is null. If the build throws partway, the marker is never written, so the next
     * call rebuilds the map.
     */
    public synchronized HashMap<String, Object> getChannelParams() {
        // 参数已经生成，直接返回
        if (params.containsKey("chnl2Flag")) {
            return params;
        }

        String dbtId;
        // SDK-type apps read the dbt id from the context; other apps use the ChannelUtils
        // instance.
        if (AppType.SDK.equals(AppContext.getAppType())) {
            dbtId = ChannelUtils.getSdkDbtId(AppContext.getContext());
        } else {
            dbtId = ChannelUtils.getInstance().getDbtId();
        }

        params.put("dbtId", dbtId);

        params.put("deviceId", DevicesUtils.getDeviceId(false));

        params.put("pkg", CommonUtils.getPackageName(AppContext.getContext()));
        params.put("fstInstVer", InstallVersionUtils.getInstance().getFirstInstallVersion(AppContext.getContext()));
        params.put("appVer", AppVersion.getInstance().getVersionName(AppContext.getContext()));

        params.put("chnl", ChannelInfo.getInstance().getChannel());
        params.put("oriChnl", ChannelInfo.getInstance().getOriginalChannel());

        // The platform API level is stored as a string, while deviceType is stored as the integer
        // 1.
        params.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        params.put("deviceType", 1);

        //deviceModel
        Map<String, Object> deviceInfoData = StatisticManager.getInstance(AppContext.getContext()).getDeviceInfo();
        // deviceModel is taken from the "_brand" entry of the statistics device info; if that
        // entry is missing, null is stored.
        String deviceModel = (String) deviceInfoData.get("_brand");
        params.put("deviceModel", deviceModel);

        //lang
        params.put("lang", DevicesUtils.getLanguage(AppContext.getContext()));


        //chnlFlag
        params.put("chnlFlag", ChannelInfo.getInstance().getChannelFlag());
        params.put("chnlCountry", ChannelInfo.getInstance().getChannelCountry());
        params.put("chnlAzb", ChannelInfo.getInstance().getChannelAzb());
        params.put("chnlAb", ChannelInfo.getInstance().getChannelAb());
        // Because this key is the cache marker, it must stay the last entry written.
        params.put("chnl2Flag", ChannelInfo.getInstance().getChannel2Flag());
        return params;
    }
}
