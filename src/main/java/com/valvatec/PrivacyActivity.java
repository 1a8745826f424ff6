/*
 * Gates app start on consent to the user agreement and privacy policy. onCreate reads a stored
 * flag and either goes straight to MainActivity or shows a dialog. The dialog's tip text
 * highlights two key phrases as links, and each link opens a full-screen dialog with text read
 * from an assets file. Accepting stores the flag, reports the agreement and opens MainActivity.
 * Refusing reports it and restarts this activity, so the dialog appears again until the user
 * accepts.
 */
package com.valvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdafen.MainActivity;
import com.unity3d.player.R;
import com.utility.SendPoint;
import com.utility.cfg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 初次安装时候显示隐私协议文字Activity
 */

public class PrivacyActivity extends Activity {
    PrivacyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays 0 until the accept button stores 1, so the dialog appears on every launch
        // before acceptance.
        if (getStoreInfo() > 0) {
            jumpToMainActivity();
        } else {
            showPrivacy();
        }
    }

    private int getStoreInfo() {
        SharedPreferences sp = this.getSharedPreferences("Par_Data", Context.MODE_PRIVATE);
        return sp.getInt("hasShow_pri", 0);
    }

    /**
     * 跳转到MainActivity
     */
    public void jumpToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        SendPoint.SendMsg(cfg.LoadingStep_1);
        // finish removes this activity from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * 显示隐私政策
     */
    private void showPrivacy() {


        // The dialog is shown before its text is set and before its window width changes; the
        // button listeners below capture this local dialog.
        PrivacyDialog dialog = new PrivacyDialog(this);
        TextView mTvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView mBtnExit = dialog.findViewById(R.id.btn_exit);
        TextView mBtnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String app_name = getResources().getString(R.string.app_name);
        String str_privacy_arg = getResources().getString(R.string.privacy_tips);
        // Both format arguments are the app name.
        String tips = String.format(str_privacy_arg, app_name, app_name);
        mTvPrivacyTips.setText(tips);

        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        int color = getResources().getColor(R.color.colorBlue);
        // Both key phrases must occur in tips: indexOf returns -1 when one is absent, and setSpan
        // then throws for the negative start.
        int ind1 = tips.indexOf(key1);
        int ind2 = tips.indexOf(key2);

        SpannableString ss = new SpannableString(tips);
        ss.setSpan(new ForegroundColorSpan(color), ind1, ind1 + key1.length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), ind2, ind2 + key2.length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        // Passing 18 with dip set to true sizes the phrases in density-independent pixels.
        ss.setSpan(new AbsoluteSizeSpan(18, true), ind1, ind1 + key1.length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), ind2, ind2 + key2.length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyText("useragreement.txt", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the link color from the ForegroundColorSpan but drops the default
                // underline.
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, ind1, ind1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyText("privacy.txt", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan1, ind2, ind2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes touches to the ClickableSpans, and the transparent highlight
        // hides the press highlight. Setting ss replaces the plain text set earlier.
        mTvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        mTvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrivacyTips.setText(ss);

        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width, for example 864 px on a screen 1080 px wide.
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SendPoint.SendMsg(cfg.RefusePrivacy);
                // The restarted activity finds the flag still 0 and shows the dialog again.
                jumpToPrivacyShowActivity();
            }
        });
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The agreement event and the stored flag follow the MainActivity start; commit
                // writes the flag synchronously.
                jumpToMainActivity();
                SendPoint.SendMsg(cfg.AgreePrivacy);
                saveStoreInfo();
            }
        });
    }


    public void jumpToPrivacyShowActivity() {
        Intent intent1 = new Intent(this, PrivacyActivity.class);
        this.startActivity(intent1);
        finish();
    }

    private void saveStoreInfo() {
        SharedPreferences.Editor sp = this.getSharedPreferences("Par_Data", Context.MODE_PRIVATE).edit();
        sp.putInt("hasShow_pri", 1);
        sp.commit();
    }
    /**
     * Returns null when the asset cannot be opened.
     */
    public String initAssets(String path) {
        String ret = null;
        try {
            InputStream is = getAssets().open(path);
            // 一般我们无法直接解析assets中的资源文件，而需要借助AssetManager
            ret = getString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 读取assets资源文件
     *
     * @param is 输入流
     */

    public static String getString(InputStream is) {
        BufferedReader br = null;
        StringBuffer sb = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb = new StringBuffer("");
        String temp = null;
        try {
            // Decodes as UTF-8 and adds a newline after every line read, so a file whose last line
            // has no newline gains one at the end.
            while ((temp = br.readLine()) != null) {
                sb.append(temp).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    public  void showPrivacyText(String filetxt,String title)
    {
        String fileString =initAssets(filetxt);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(fileString);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the full display size with a transparent window
        // background, leaving only the inflated layout visible.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
