/*
 * Debug screen that lists loaded bundles by module code, the remote URLs of the chosen bundle, and
 * a per-module test version override. Picking a module in the top spinner fills the URL list, sets
 * mCurrentModuleName and starts VersionTask. VersionTask's onPostExecute reads mCurrentModuleName
 * to fill the version spinner. The save button and that spinner both write the override through
 * DebugProperties. A spinner choice calls forceUpdate at once, while the typed value only takes
 * effect after a restart.
 */
package com.didi.thanos.debug;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.thanos.weex.ThanosContext;
import com.didi.thanos.weex.manager.ThanosBundleManager;
import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.model.ThanosBundle;
import com.didi.thanos.weex.util.AppUtil;
import com.didi.thanos.weex.util.HttpUtil;
import com.taobao.weex.common.WXResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugModuleList extends Activity {

    /**
     * Rebuilt by each VersionTask run with the versions returned for the current module.
     */
    private Spinner mVersionSpinner;
    private EditText mEtVersion;
    /**
     * Module name of the bundle last picked in the module spinner. It is the key for every
     * override read or write on this screen.
     */
    private String mCurrentModuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_module_list);

        final ListView bundleListView = (ListView) findViewById(R.id.bundle_list);
        Spinner moduleSpinner = (Spinner) findViewById(R.id.module_list);
        mVersionSpinner = (Spinner) findViewById(R.id.version_list);

        mEtVersion = (EditText) findViewById(R.id.et_version);
        findViewById(R.id.btn_version_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the text as typed, so an empty field stores an empty version. The module
                // spinner later replaces an empty version with the bundle's identifier when it
                // fills the field.
                String versionText = mEtVersion.getText().toString();
                DebugProperties.setModuleTestVersion(DebugModuleList.this,mCurrentModuleName,versionText);
                Toast.makeText(DebugModuleList.this,"保存成功，重启app后生效",Toast.LENGTH_SHORT).show();
            }
        });

        // Snapshot of bundles keyed by module code. The item listener below looks bundles up in
        // this same map by the pair's first element.
        final Map<String,ThanosBundle> codeToBundleMap = ThanosBundleManager.getBundles();
        List<Pair<String,String>> keyList = new ArrayList<>();
        // Each pair is (module code, thanos identifier), and the order follows the map's key
        // iteration.
        for (String code: codeToBundleMap.keySet()){
            keyList.add(new Pair<String, String>(code,codeToBundleMap.get(code).getThanosIdentifier()));
        }
        moduleSpinner.setAdapter(new ArrayAdapter<Pair<String,String>>(this,R.layout.module_spinner_item,keyList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                Pair<String, String> item = getItem(position);
                if (item != null){
                    // Shows both parts: the pair ("home", "v3") reads home(v3). getDropDownView
                    // repeats this so the open list matches the closed spinner.
                    tv.setText(String.format("%s(%s)",item.first,item.second));
                }
                return tv;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
                Pair<String, String> item = getItem(position);
                if (item != null){
                    tv.setText(String.format("%s(%s)",item.first,item.second));
                }
                return tv;
            }
        });
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Pair<String,String> item = (Pair<String, String>) parent.getAdapter().getItem(position);
                ThanosBundle bundle = codeToBundleMap.get(item.first);
                // The URL map's values become the list rows; its keys are not shown.
                Collection<ThanosBundle.BundleUrl> urls = bundle.getUrlList().values();
                bundleListView.setAdapter(new UrlListAdapter(urls));

                // Must be set before VersionTask starts, since onPostExecute reads it to find the
                // stored version.
                mCurrentModuleName = bundle.getModuleName();
                String moduleTestVersion = DebugProperties.getModuleTestVersion(DebugModuleList.this,mCurrentModuleName);
                // A missing or empty override falls back to the bundle's identifier.
                if (TextUtils.isEmpty(moduleTestVersion)){
                    moduleTestVersion = bundle.getThanosIdentifier();
                }
                mEtVersion.setText(moduleTestVersion);
                //set text select to last
                mEtVersion.setSelection(moduleTestVersion.length());
                // The module name, not the module code, is what gets sent as module_code.
                new VersionTask().execute(mCurrentModuleName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        int env = DebugProperties.getEnv(this);
        // The version chooser row is only made visible here in ENV_TEST. For other envs its
        // visibility is left as the layout sets it.
        if (env == DebugProperties.ENV_TEST){
            findViewById(R.id.ll_choose_version).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the version list for one module, passing size 10. It then loads the result into
     * mVersionSpinner in onPostExecute.
     */
    private class VersionTask extends AsyncTask<String,Void,List<String>>{

        @Override
        protected List<String> doInBackground(String... strings){
            final List<String> list = new ArrayList<>();
            ThanosContext context = ThanosManager.getInstance().getThanosContext();
            Map<String,String> params = new HashMap<>();
            params.put("app_key",context.getAppKey());
            // Joins version name and code with an underscore: name 2.3.0 and code 230 give
            // 2.3.0_230.
            params.put("app_version",AppUtil.getVersionName(context.getAppContext())+"_"+ AppUtil.getVersionCode(context.getAppContext()));
            params.put("module_code",strings[0]);
            params.put("size","10");
            // The host comes from the thanos.debug.host system property when it is set, otherwise
            // from the built-in default.
            HttpUtil.getInstance().get(System.getProperty("thanos.debug.host", "http://203.0.113.10:9006") + "/api/thanos/getBundleList"
                    , params, new HttpUtil.HttpListener() {
                @Override
                public void onHttpFinish(WXResponse response) {
                    try {
                        JSONObject object = new JSONObject(new String(response.originalData));
                        JSONArray data = object.optJSONArray("data");
                        // Only a non-empty data array adds entries. A missing field or a parse
                        // error leaves the list as it was.
                        if (data != null && data.length()>0){
                            for (int i=0;i<data.length();i++){
                                list.add(data.getString(i));
                            }
                        }
                    } catch (Exception e){

                    }
                }
            });

            return list;
        }

        @Override
        protected void onPostExecute(final List<String> list) {
            // The blank first entry lets the user pick an empty version. ThanosDevOptions skips
            // empty versions, so picking it stops any override from being sent.
            list.add(0,"");//添加空数据
            ArrayAdapter<String> adapter  = new ArrayAdapter<>(DebugModuleList.this, R.layout.module_spinner_item, list);
            mVersionSpinner.setAdapter(adapter);
            int selectPosition = -1;
            final String specialVersion = DebugProperties.getModuleTestVersion(DebugModuleList.this,mCurrentModuleName);
            // A stored empty string matches the blank row 0. An unknown or absent version gives
            // -1, so nothing is preselected.
            selectPosition = list.indexOf(specialVersion);
            // Spinner fires onItemSelected once the adapter is set; that initial callback is
            // ignored so nothing is stored or updated without a user choice.
            final boolean[] skipInitial = {true};
            mVersionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (skipInitial[0]) {
                        skipInitial[0] = false;
                        return;
                    }
                    // Positions line up with list because the adapter was built on that same list
                    // after the blank entry was added.
                    String version = list.get(position);
                    DebugProperties.setModuleTestVersion(DebugModuleList.this,mCurrentModuleName,version);
                    // Applies the new override right away, unlike the save button.
                    ThanosManager.getInstance().forceUpdate();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            if (selectPosition > -1){
                mVersionSpinner.setSelection(selectPosition);
            }
        }
    }




    /**
     * Shows the remote path of each BundleUrl in a one-line row. It keeps its own list filled from
     * the given collection.
     */
    private static class UrlListAdapter<T extends ThanosBundle.BundleUrl> extends BaseAdapter{

        private List<ThanosBundle.BundleUrl> mUrls = new ArrayList<>();

        public UrlListAdapter(Collection<ThanosBundle.BundleUrl> urls) {
            mUrls.addAll(urls);
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public T getItem(int position) {
            return (T) mUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // New rows get a ViewHolder stored as their tag. Recycled rows reuse it and skip
            // findViewById.
            if (view == null){
                view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1,viewGroup,false);
                viewHolder = new ViewHolder();
                viewHolder.mUrlText = (TextView)view.findViewById(android.R.id.text1);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            T item = getItem(position);
            viewHolder.mUrlText.setText(item.getRemotePath());
            return view;
        }

        private static class ViewHolder{
            public TextView mUrlText;
        }
    }
}
