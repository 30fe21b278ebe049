/*
 * Sends a name and ID-card number as a query to an HTTP verification service and hands the reply's
 * status and msg fields to native code through authResult. auth builds the URL, runs the call with
 * OkHttp, parses the JSON body and reports; any I/O or JSON failure is reported as status "-1"
 * instead.
 */
package dev.obbetra.jhz.lovelotus.Authorization;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationImp
{
    private Cocos2dxActivity mainActivity;

    public AuthorizationImp(Cocos2dxActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public native void authResult(String status, String msg);

    public void auth(String name, String idcard)
    {
        OkHttpClient client = new OkHttpClient();

        try
        {
            // The service address is a setting (system property idcheck.host); by default it is the
            // ID-check service itself.
            String host = System.getProperty("idcheck.host", "https://idcert.market.alicloudapi.com");
            String path = "/idcard";
            // URLEncoder uses form encoding, so "Li Ming" becomes "Li+Ming"; its checked encoding
            // exception is an IOException and would reach the catch below.
            String encodeName = URLEncoder.encode(name, "UTF-8");
            String encodeIdcard = URLEncoder.encode(idcard, "UTF-8");
            String urlStr = host + path + "?" + "name=" + encodeName + "&idCard=" + encodeIdcard;
            Request request = new Request.Builder()
                    .addHeader("Authorization", "APPCODE " + "YOUR_APPCODE")
                    .url(urlStr)
                    .build();

            // execute blocks the calling thread until the reply arrives, so authResult runs on
            // whatever thread called auth.
            Response response = client.newCall(request).execute();
            String result = response.body().string();

            JSONObject jsonObject = new JSONObject(result);
            // The body is parsed whatever the HTTP status; a body lacking status or msg throws
            // JSONException and is reported as "-1".
            String resultStatus = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            authResult(resultStatus, msg);

        }
        catch (IOException | JSONException e)
        {
            authResult("-1", "认证失败");
            e.printStackTrace();
        }
    }
}
