/*
 * Holds the state shared by GET and POST requests: target URL, query parameters, an optional
 * response parser and the OkHttp builders. A caller adds parameters with addParam, then calls
 * execute(), which each subclass implements to build request. getRequest() returns null until that
 * has happened. addCommonHeaders attaches a single "common-info" header whose value is a JSON
 * object of device, app and user details.
 */
package app.framework.net.request;

import android.text.TextUtils;
import android.util.Log;

import app.framework.constant.AppConstants;
import app.framework.net.QueryParam;
import app.framework.net.parse.ResponseParser;
import app.framework.utils.DeviceId;
import app.framework.utils.DeviceUtils;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.FormBody;

import org.json.JSONObject;

public abstract class BaseRequest {
    FormBody.Builder formBuilder;
    Request.Builder requestBuilder;
    Request request;
    String url;
    List<QueryParam> params;
    ResponseParser parser;

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public abstract void execute();

    public void addParam(QueryParam param) {
        // The list is created on the first add, so params stays null when nothing was added, and
        // subclasses must handle that.
        if (params == null) {
            params = new ArrayList<>();
        }
        params.add(param);
    }

    public void addCommonHeaders(Request.Builder builder) {

        // This local JSON object shadows the params field, so the request parameters are not
        // touched here.
        JSONObject params = new JSONObject();

        try {
            //分发渠道 channel
            params.put("distribution_channel", AppConstants.MARKET_GOOGLE_PLAY);
            //设备类型 type
            params.put("device_type", DeviceUtils.getDeviceBrand() + "(" + DeviceUtils.getDeviceModel() + ")");

            //程序版本号
            params.put("version_code", DeviceUtils.getVersionCode());

            //设备ID
            DeviceId deviceId = new DeviceId();
            params.put("device_id", deviceId.getDeviceId());

            //平台
            params.put("device_platform", AppConstants.PLATFORM);

            //安卓系统版本
            params.put("os_version ", DeviceUtils.getOsVersion());

            //语言
            params.put("language", AppConstants.LANGUAGE_CODE);

            //用户userId
            params.put("user_id", getUserId());

            //网络状态
            params.put("net_state ", DeviceUtils.getNetworkType());

            //应用名称
            params.put("app_name", AppConstants.APP_NAME);

            //登录模式
            params.put("auth_type", SpUtils.getIntDefault("auth_type", 0));
            // auth_type is read from preferences a second time only for this log line. It is 0
            // when unset.
            Log.d("auth_type","auth_type:"+SpUtils.getIntDefault("auth_type", 0));
            LogUtils.logVerbose("HeaderInfo->" + params.toString());

        } catch (Exception ex) {
            // A failure while gathering any value stops the filling. The header below is still
            // added, carrying only the fields put before the failure.
            ex.printStackTrace();
        }
        builder.addHeader("common-info", params.toString());
    }

    /**
     * normal_userid 为空时返回 "0"，否则优先返回 userID，userID 为空时返回 normal_userid
     *
     * @return userId
     */
    public static String getUserId() {
        String oldUserId = SpUtils.getStringDefault("userID", "");
        String newUserId = SpUtils.getStringDefault("normal_userid", "");
        // Example: userID "" and normal_userid "42" give "42". userID "7" and normal_userid "42"
        // give "7". normal_userid "" gives "0", even when userID is "7".
        if (TextUtils.isEmpty(newUserId)) {
            oldUserId = "0";
        } else {
            if (TextUtils.isEmpty(oldUserId)) {
                oldUserId = newUserId;
            }
        }
        return oldUserId;
    }

    public ResponseParser getParser() {
        return parser;
    }

    /**
     * Null until execute() has run.
     */
    public Request getRequest() {
        return request;
    }
}
