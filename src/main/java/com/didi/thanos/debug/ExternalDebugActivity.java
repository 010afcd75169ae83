/*
 * Main debug menu. Radio buttons set the stored environment, two switches persist remote mode and
 * the floating refresh button, and buttons open the QR scanner, the URL render screen and the
 * module list. The scanner's text comes back through onActivityResult. A URL there opens a page or
 * Weex remote debugging. A JSON payload either opens a test bundle online, or downloads and
 * unpacks it into the app's files directory and registers it with ThanosBundleManager. Setting
 * changes go to DebugProperties and also to DebugSwitch or forceUpdate where the running app must
 * see them.
 */
package com.didi.thanos.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.thanos.debug.qr.CaptureExtendActivity;
import com.didi.thanos.debug.qr.DebugDragViewManager;
import com.didi.thanos.weex.ThanosBridge;
import com.didi.thanos.weex.debug.DebugSwitch;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.util.FileUtils;
import com.didi.thanos.weex.util.HttpUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug
 */
public class ExternalDebugActivity extends Activity{

    /**
     * Request code that ties the scanner's result back to onActivityResult.
     */
    private static final int SCAN = 0x3E9;

    /**
     * Compares canonical paths, so .. and links are resolved first. The trailing separator keeps a
     * sibling such as debugThanosX from matching debugThanos, and the directory itself does not
     * count as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ViewGroup rootView = findViewById(R.id.thanos_debug_root_view);
        LayoutInflater inflater = LayoutInflater.from(ExternalDebugActivity.this);
        final View contentView = inflater.inflate(R.layout.thanos_debug_extend_view,null,false);
        // Attaching the extend view here lets later findViewById calls on the activity find its
        // switches.
        rootView.addView(contentView);
        final RadioGroup rgEnv = (RadioGroup) contentView.findViewById(R.id.rg_env);
        int env = DebugProperties.getEnv(this);
        // Other stored values leave no button checked.
        switch(env){
            case DebugProperties.ENV_RELEASE:
                rgEnv.check(R.id.rb_env_release);
                break;
            case DebugProperties.ENV_PRE:
                rgEnv.check(R.id.rb_env_pre);
                break;
            case DebugProperties.ENV_TEST:
                rgEnv.check(R.id.rb_env_test);
        }
        rgEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An unknown button id falls back to ENV_RELEASE.
                int env = DebugProperties.ENV_RELEASE;
                if (checkedId == R.id.rb_env_release){
                    env = DebugProperties.ENV_RELEASE;
                }else if (checkedId == R.id.rb_env_pre){
                    env = DebugProperties.ENV_PRE;
                }else if (checkedId == R.id.rb_env_test){
                    env = DebugProperties.ENV_TEST;
                }
                DebugProperties.setEnv(ExternalDebugActivity.this,env);
                // forceUpdate runs right after the env is stored, since ThanosDevOptions reads the
                // env anew each time it builds an update request.
                ThanosManager.getInstance().forceUpdate();
            }
        });
        contentView.findViewById(R.id.debug_open_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExternalDebugActivity.this,CaptureExtendActivity.class);
                startActivityForResult(intent,SCAN);
            }
        });

        contentView.findViewById(R.id.debug_open_view_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExternalDebugActivity.this,DebugViewActivity.class);
                startActivity(intent);
            }
        });

        TextView tvVersion = (TextView) contentView.findViewById(R.id.debug_thanos_version);
        tvVersion.setText(String.format("ThanosVersion:%s\nWeexSDK:%s","1.8.38",WXEnvironment.WXSDK_VERSION));

        contentView.findViewById(R.id.debug_open_module_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExternalDebugActivity.this,DebugModuleList.class);
                startActivity(intent);
            }
        });

        Switch sOffline = (Switch) findViewById(R.id.debug_offline_switch);
        // The checked state is set before the listener is attached, so restoring it writes
        // nothing.
        sOffline.setChecked(DebugProperties.isRemoteModeEnabled(ExternalDebugActivity.this));
        sOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DebugProperties.setRemoteModeEnabled(ExternalDebugActivity.this,isChecked);
                // DebugSwitch mirrors the stored value for the running process, and
                // ThanosDevOptions.init loads it again on the next start.
                DebugSwitch.remoteModeEnabled = isChecked;
            }
        });

        Switch sRefresh = (Switch) findViewById(R.id.debug_refresh_switch);
        sRefresh.setChecked(DebugProperties.getRefreshBtnShow(ExternalDebugActivity.this));
        sRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked ) {
                DebugProperties.setRefreshBtnShow(ExternalDebugActivity.this,isChecked);
                // Besides the stored flag, the floating button follows the switch right away.
                DebugSwitch.showRefreshBtn = isChecked;
                if (isChecked){
                    DebugDragViewManager.getInstance().show();
                }else {
                    DebugDragViewManager.getInstance().dismiss();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results carrying this request code. The scanner's text is read
        // from the intent_qr_result extra.
        if (resultCode == Activity.RESULT_OK && requestCode == SCAN){
            String result = data.getStringExtra("intent_qr_result");
            Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
            //read thanos test link
            if (!URLUtil.isNetworkUrl(result) && !result.startsWith("thanos://")){
                JSONObject parsedResult = null;
                try {
                    parsedResult = new JSONObject(result);
                    final String address = parsedResult.optString("cdn_address");
                    int type = parsedResult.optInt("selftesting_type");
                    // Type 1 opens the address directly. Any other value, including a missing one
                    // that optInt reads as 0, downloads the address as a zip.
                    if (type == 1){
                        //文件方式在线打开
                        ThanosHook.startThanosDebugActivity(this,address);
                    }else {
                        //下载zip到本地
                        Application application = getApplication();
                        // Everything goes under the app's internal files directory. debugThanos
                        // holds the zip, the temp folder and the extracted module folders.
                        File externalFilesDir = application.getFilesDir();
                        final File debugFilesDir = new File(externalFilesDir,"debugThanos");
                        if (!debugFilesDir.exists()){
                            debugFilesDir.mkdirs();
                        }
                        // tempDebugDir is created or emptied on the main thread before the
                        // download starts, so unzipping always begins in an empty folder.
                        final File testDebugModuleDir = new File(debugFilesDir,"tempDebugDir");
                        if (!testDebugModuleDir.exists()){
                            testDebugModuleDir.mkdirs();
                        }else {
                            try {
                                FileUtils.cleanDirectory(testDebugModuleDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        final File testDebugFiles = new File(debugFilesDir,"testFiles.zip");
                        Thread downLoadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Download, unzip, read and rename run in order on this background
                                // thread. Any exception is printed and skips the remaining steps.
                                try {
                                    HttpUtil.getInstance().download(address,testDebugFiles);
                                    FileUtils.unzip(testDebugFiles,testDebugModuleDir);

                                    // info.conf at the root of the unpacked archive gives the
                                    // module name, which becomes the folder name under
                                    // debugThanos.
                                    File infoFile = new File(testDebugModuleDir, "info.conf");
                                    String info = FileUtils.readFile(infoFile);
                                    JSONObject infoObj = new JSONObject(info);
                                    String moduleName = infoObj.optString("moduleName");
                                    File targetFile = new File(debugFilesDir,moduleName);
                                    // A name like ../x resolves outside debugThanos, and an empty
                                    // name points at debugThanos itself. Both are rejected before
                                    // anything is deleted.
                                    if (!isInsideDir(debugFilesDir, targetFile)){
                                        throw new IOException("invalid module name: " + moduleName);
                                    }
                                    if (targetFile.exists()){
                                        // An existing module folder is emptied first so the temp
                                        // folder can be renamed into its place.
                                        FileUtils.cleanDirectory(targetFile);
                                    }
                                    testDebugModuleDir.renameTo(targetFile);
                                    ThanosBundleManager.parseModuleFromDir(targetFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        downLoadThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A _wx_devtool query parameter turns on Weex remote debugging through that proxy
                // and reloads the SDK. Otherwise the whole result is routed as both the page and
                // its default URL.
                Uri uri = Uri.parse(result);
                Set<String> names = uri.getQueryParameterNames();
                if (names != null){
                    if (names.contains("_wx_devtool")){
                        //weex标准调试协议
                        WXEnvironment.sRemoteDebugProxyUrl = uri.getQueryParameter("_wx_devtool");
                        WXEnvironment.sDebugServerConnectable = true;
                        WXSDKEngine.reload();
                    }else {
                        //thanos本地方式打开
                        ThanosBridge.routeToThanosPageWithDefUrl(this, result, result);
                    }
                }
            }
        }
    }
}
