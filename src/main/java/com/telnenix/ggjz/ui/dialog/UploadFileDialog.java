/*
 * Collects local file paths, uploads them one after another, and then reports the server's paths,
 * names and extensions as comma-joined strings. Paths arrive through ChooseFileReceiver as a
 * comma-separated ACTION_CHOOSE_FILES extra and are shown in tagFlow, while ACTION_DELETE_FILE
 * removes one by position. Submit uploads the head of data, and each successful response adds its
 * UploadResult list to results, drops that path and starts the next upload. When data is empty the
 * dialog broadcasts ACTION_UPLOAD_SUCCESS, and its own receiver turns that into the listener call
 * and dismisses the dialog. The receiver is registered in onStart and unregistered in onStop, so
 * broadcasts reach it only between those calls.
 */
package com.telnenix.ggjz.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telnenix.ggjz.R;
import com.telnenix.ggjz.http.RequestParams;
import com.telnenix.ggjz.http.client.AppHttpClient;
import com.telnenix.ggjz.http.client.BaseResult;
import com.telnenix.ggjz.http.client.JsonHandler;
import com.telnenix.ggjz.ui.FileManagerActivity;
import com.telnenix.ggjz.ui.adapter.UploadTagFlowAdapter;
import com.telnenix.ggjz.ui.model.UploadResult;
import com.telnenix.ggjz.utils.CommonUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class UploadFileDialog extends BaseDialog {
    /**
     * Other screens send these actions. ACTION_UPLOAD_SUCCESS is also sent by this class to
     * itself.
     */
    public static final String ACTION_CHOOSE_FILES="com.muke.app.ACTION_CHOOSE_FILES";
    public static final String ACTION_DELETE_FILE="com.muke.app.ACTION_DELETE_FILE";
    public static final String ACTION_UPLOAD_SUCCESS="com.muke.app.ACTION_UPLOAD_SUCCESS";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.close)
    RelativeLayout close;
    @Bind(R.id.browse)
    TextView browse;
    @Bind(R.id.tagFlow)
    TagFlowLayout tagFlow;
    @Bind(R.id.submit)
    TextView submit;

    private ChooseFileReceiver receiver = new ChooseFileReceiver();
    private UploadTagFlowAdapter adapter;
    /**
     * Paths still waiting to upload. The head is the one being sent, and the list shrinks as
     * uploads succeed.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Server results collected in upload order and read by the three join methods.
     */
    private List<UploadResult> results=new ArrayList<>();
    private OnUploadSuccessListener listener;
    /**
     * Progress dialog, replaced at the start of each upload.
     */
    private SweetAlertDialog sweetAlertDialog;

    public UploadFileDialog(Context context, int layoutResID, boolean isFull,OnUploadSuccessListener listener) {
        super(context, layoutResID, isFull);
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration is paired with the unregister in onStop.
        IntentFilter filter=new IntentFilter(ACTION_CHOOSE_FILES);
        filter.addAction(ACTION_DELETE_FILE);
        filter.addAction(ACTION_UPLOAD_SUCCESS);
        context.registerReceiver(receiver,filter);
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.browse, R.id.close,R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.browse:
                context.startActivity(new Intent(context,FileManagerActivity.class));
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.submit:
                // With nothing queued, submit just closes the dialog. Otherwise it starts the
                // chain at the first path, and uploadFile walks the rest.
                if (data.isEmpty()) {
                    dismiss();
                }else {
                    uploadFile(data.get(0));
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        context.unregisterReceiver(receiver);
    }

    /**
     * Joins each result's extension with commas and drops the trailing comma, so "pdf" and "doc"
     * give "pdf,doc", and an empty results list gives "".
     */
    private String getExts(){
        StringBuffer buffer=new StringBuffer();
        for (UploadResult each : results) {
            buffer.append(each.getExt());
            buffer.append(",");
        }
        if (buffer.length()>0) {
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    /**
     * Uses the same join as getExts. All three join methods read the same list, so entries at the
     * same index belong to the same file.
     */
    private String getNames(){
        StringBuffer buffer=new StringBuffer();
        for (UploadResult each : results) {
            buffer.append(each.getName());
            buffer.append(",");
        }
        if (buffer.length()>0) {
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    private String getPaths(){
        StringBuffer buffer=new StringBuffer();
        for (UploadResult each : results) {
            buffer.append(each.getPath());
            buffer.append(",");
        }
        if (buffer.length()>0) {
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }

    /**
     * Sends one file as the "file" parameter. If the file cannot be opened, it logs and returns
     * with data unchanged, so the chain stops and that path stays at the head.
     */
    public void uploadFile(final String path){
        RequestParams params=new RequestParams();
        try {
            params.put("file",new File(path));
        } catch (FileNotFoundException e) {
            Log.e("错误","文件不存在");
            return;
        }
        AppHttpClient.getHttpClient(context).post("/service/upload", null, params, new JsonHandler<String>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResult<String> response) {
                super.onSuccess(statusCode, headers, rawJsonResponse, response);
                Log.e("上传文件",rawJsonResponse);
                // The handler is typed to String, so the raw body is parsed again as a BaseResult
                // holding a list of UploadResult.
                BaseResult<List<UploadResult>> results1 = JSON.parseObject(rawJsonResponse, new TypeReference<BaseResult<List<UploadResult>>>() {
                });
                if (results1.isSucced()) {
                    // If getD returns an empty list, nothing is recorded and the path is not
                    // removed, so the chain ends here without a message.
                    if (!results1.getD().isEmpty()) {
                        results.addAll(results1.getD());
                        // remove(Object) drops the first equal entry. Because path came from
                        // data.get(0), the head is removed even when the same path appears twice.
                        data.remove(path);
                        if (!data.isEmpty()) {
                            // The next upload starts only from this success callback, so at most
                            // one upload runs at a time.
                            uploadFile(data.get(0));
                        }else {//已经全部上传完成
                            // The finish is signalled by broadcast, so it is handled only while
                            // the receiver is registered.
                            context.sendBroadcast(new Intent(ACTION_UPLOAD_SUCCESS));
                        }
                    }
                } else {
                    // A server-side failure shows getM and stops the chain. The remaining paths
                    // stay in data, so pressing submit again resumes from the current head.
                    CommonUtils.showToast(results1.getM());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBytes, throwable);
                Log.e("失败",""+statusCode);
                // A transport failure also stops the chain with the queue unchanged.
                CommonUtils.showToast("上传失败");
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                // The content shows the text after the last "/", so "/sdcard/docs/a.pdf" shows
                // "a.pdf", and a path with no slash (lastIndexOf gives -1) shows in full. Any
                // exception while showing is swallowed.
                sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText("文件上传中……")
                        .setContentText(path.substring(path.lastIndexOf("/")+1));
                sweetAlertDialog.show();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // The dialog is dismissed only if onStart managed to create and show it.
                    if (sweetAlertDialog!=null&&sweetAlertDialog.isShowing()) {
                        sweetAlertDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    class ChooseFileReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CHOOSE_FILES)) {
                String path = intent.getStringExtra("path");
                // "a.pdf,b.doc" appends two entries. The adapter is rebuilt on every choice, so
                // tagFlow always shows the whole list.
                String[] split = path.split(",");
                data.addAll(Arrays.asList(split));
                adapter=new UploadTagFlowAdapter(context,data);
                tagFlow.setAdapter(adapter);
            }else if(intent.getAction().equals(ACTION_DELETE_FILE)){
                // A missing extra gives -1 and is ignored. Any other value is used directly as an
                // index into data.
                int position = intent.getIntExtra("position", -1);
                if (position!=-1) {
                    data.remove(position);
                    adapter.notifyDataChanged();
                }
            }else if(intent.getAction().equals(ACTION_UPLOAD_SUCCESS)){
                // Reports the joined strings from every upload, then closes this dialog through
                // the outer instance.
                listener.onUploadSuccess(getPaths(),getNames(),getExts());
                UploadFileDialog.this.dismiss();
            }
        }
    }

    public interface OnUploadSuccessListener{
        public void onUploadSuccess(String path,String names,String exts);
    }
}
