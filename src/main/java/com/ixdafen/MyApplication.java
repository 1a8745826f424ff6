/*
 * Initialises the Xiaomi game-center SDK when the app process starts, and gives the device a
 * persistent user id for tracking events. onCreate stores the system-created application in
 * Instance and starts SDK initialisation. The SDK listener records when the SDK's splash ends.
 * onCreate then reads or builds the user id and hands it to SendPoint.
 */
package com.ixdafen;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.utility.SendPoint;
import com.utility.cfg;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.List;

public class MyApplication extends Application {

    public static MiAppInfo appInfo;
    static MyApplication Instance;
    public static boolean miSplashEnd;
    public static MyApplication GetInstance(){
        if(Instance==null) Instance = new MyApplication();
        return Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before GetUserId, which reaches preferences and the content resolver
        // through GetInstance.
        Instance = this;
        /*直接在Application中初始化sdk*/
        appInfo = new MiAppInfo();
        appInfo.setAppId(cfg.appid);
        appInfo.setAppKey("YOUR_APP_KEY");// 设置AppId AppKey
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                Log.i("Demo", "Init success");
                Log.i("Demo1","1");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });
        GetUserId();
    }
    void GetUserId(){
        SharedPreferences sharedPreferences= MyApplication.GetInstance().getSharedPreferences("UserId",
                MODE_PRIVATE);
        String UserId = sharedPreferences.getString(
                "UserId", null);
        String ANDROID_ID=Settings.System.getString(MyApplication.GetInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the first run creates an id: the hash of the Android ID plus the current timestamp.
        // It is committed synchronously so later launches reuse it.
        if(UserId==null){
            UserId = MD5(ANDROID_ID+getNowTimestamp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("UserId", UserId);
            editor.commit();
        }
        Log.i("", "!!!!!!+UserId"+UserId);
        SendPoint.UserId = UserId;

    }
    public static String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] byteDigest = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            // Each digest byte becomes two lowercase hex digits: -1 is shifted to 255 and gives
            // "ff", and 10 is padded to "0a". The 16-byte digest therefore yields 32 characters.
            for (int offset = 0; offset < byteDigest.length; offset++) {
                i = byteDigest[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields null instead of a hash.
            return null;
        }
    }
    /**
     * Timestamp.toString formats the current time as yyyy-mm-dd hh:mm:ss with fractional seconds,
     * in the device's time zone.
     */
    public static String getNowTimestamp(){
        Timestamp nowTime = new Timestamp(System.currentTimeMillis());
        return nowTime.toString();
    }
}
