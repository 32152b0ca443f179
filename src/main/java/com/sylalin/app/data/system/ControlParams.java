/*
 * Turns the server's system control JSON into a ControlParams object, and while parsing also
 * updates app-wide state: it sets the DNS optimization flag on the application instance and may
 * start a sport file download. parseControlParams is the entry point. downLoadTxt decides whether
 * a fresh download is needed. The download callback records the file path and version.
 * saveSportTextToXML reads the file and saves its lines as one JSON array through PsPushUserData.
 */
package com.sylalin.app.data.system;

import android.text.TextUtils;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.file.FileManagerUtils;
import com.sylalin.app.utils.file.FileUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.ixnefen.app.sdk.utannet.ApiClient;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlParams {
    private static final int MAX_RETRY_NUMBER = 5;
    int pingEnable;
    int chatRoomPollingTimeout;
    int pingPolling;
    private HtmlUrlData htmlUrl;
    private DnsOptimizeParams dnsOptimizeParams;
    private List<String> videoArray;
    /**
     * Raw JSON text of the video list, kept next to the parsed videoArray. Both are set together
     * or not at all.
     */
    private String videoArrayJson;
    private List<String> videoDescribe;
    private String videoDescribeJson;
    private ShareParams shareParams;
    /**
     * Read from server.time. It is 0 when that key is missing or not numeric.
     */
    private long serviceTime;

    /**
     * 系统参数解析
     */
    public static ControlParams parseControlParams(final JSONObject cpObj) {
        // optJSONObject returns null for absent or non-object keys. Only htmlUrl, dnsOptimize and
        // sport are null-checked below, so the input must contain ping, chatRoom, share and server
        // objects.
        JSONObject pingObj = cpObj.optJSONObject("ping");
        JSONObject chatRoomObj = cpObj.optJSONObject("chatRoom");
        JSONObject shareObj = cpObj.optJSONObject("share");
        JSONObject serverObj = cpObj.optJSONObject("server");
        JSONObject htmlUrlObj = cpObj.optJSONObject("htmlUrl");
        JSONObject dnsObj = cpObj.optJSONObject("dnsOptimize");
        JSONObject sportDaka = cpObj.optJSONObject("sport");

        ControlParams controlParams = new ControlParams();
        controlParams.setPingEnable(pingObj.optInt("enable"));
        controlParams.setPingPolling(pingObj.optInt("polling"));

        controlParams.setChatRoomPollingTimeout(chatRoomObj
                .optInt("pollingTimeout"));
        controlParams.setServiceTime(serverObj.optLong("time"));

        ShareParams shareParams = new ShareParams();
        // optString gives an empty string, not null, for a missing key, so share fields are never
        // null.
        shareParams.setPic(shareObj.optString("pic"));
        shareParams.setTitle(shareObj.optString("title"));
        shareParams.setContent(shareObj.optString("content"));
        shareParams.setUrl(shareObj.optString("url"));

        shareParams.setBgColor(shareObj.optString("bgcolor"));
        controlParams.setShareParams(shareParams);

        // HtmlUrlData is created only when htmlUrl is present. Otherwise getHtmlUrl returns null.
        if (htmlUrlObj != null) {
            HtmlUrlData htmlUrl = new HtmlUrlData();
            htmlUrl.setJoinClassUrl(htmlUrlObj.optString("baoming"));
            htmlUrl.setRecommandUrl(htmlUrlObj
                    .optString("recommand"));
            htmlUrl.setCheckHealth(htmlUrlObj
                    .optString("checkHealth"));
            htmlUrl.setHealth(htmlUrlObj
                    .optString("health"));
            controlParams.setHtmlUrl(htmlUrl);
        }
        // The sport section only triggers downLoadTxt. Nothing from it is stored on the returned
        // object; results arrive later through the download callback.
        if(sportDaka != null){
            long sportVersion = sportDaka.optLong("sportVersion");
            String txtUrl = sportDaka.optString("sportUrl");
            downLoadTxt(sportVersion,txtUrl,0);
        }
        if (dnsObj != null) {
            DnsOptimizeParams dnsOptimizeParams = new DnsOptimizeParams();
            dnsOptimizeParams.setHostEnable(dnsObj.optString("hostEnable"));
            controlParams.setDnsOptimizeParams(dnsOptimizeParams);
            // "1" turns the application's DNS optimization flag on and "0" turns it off. Any other
            // value, including a missing key, leaves the flag as it was.
            if (dnsOptimizeParams.getHostEnable().equals("1")) {
                SylalinApplication.getInstance().mDnsOptimizeEnable = true;// 开启DNS优化开关
            } else if (dnsOptimizeParams.getHostEnable().equals("0")) {
                SylalinApplication.getInstance().mDnsOptimizeEnable = false;// 关闭DNS优化开关
            }
        }


        // isNull is true both for a missing key and for JSON null. optJSONArray then also rejects
        // values that are not arrays.
        if (!cpObj.isNull("flashScreenVideoUrlList")) {// 确定视频列表不为空时才确定为json格式
            JSONArray array = cpObj.optJSONArray("flashScreenVideoUrlList");
            if (array != null) {
                List<String> videoArray = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    videoArray.add(array.optString(i));
                }
                // The raw text and the parsed list are set only after the array parsed, so the two
                // always describe the same array.
                controlParams.setVideoArrayJson(cpObj.optString("flashScreenVideoUrlList"));
                controlParams.setVideoArray(videoArray);
            }
        }

        // Same pattern as the video list. The two lists are read independently, so their lengths
        // are never compared.
        if (!cpObj.isNull("flashScreenTitleList")) {// 确定视频描述列表不为空时才确定为json格式
            JSONArray array = cpObj.optJSONArray("flashScreenTitleList");
            if (array != null) {
                List<String> videoDescribe = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    videoDescribe.add(array.optString(i));
                }
                controlParams.setVideoDescribeJson(cpObj.optString("flashScreenTitleList"));
                controlParams.setVideoDescribe(videoDescribe);
            }
        }
        return controlParams;
    }

    /**
     * Downloads only when the server's version differs from the saved one or no sport JSON is
     * saved yet, and only if the URL is non-empty. Example: saved version 3 with JSON present and
     * server version 3 does nothing; server version 4 deletes the old file, saves the new URL and
     * downloads sport.txt. The version is saved only on success, so after a failure the next parse
     * tries again.
     */
    private static void downLoadTxt(final long sportVersion, final String txtUrl, int retryCount){
        if(sportVersion != PsPushUserData.getSportVersion() || TextUtils.isEmpty(PsPushUserData.getSystemSportJson())){
            if(!TextUtils.isEmpty(txtUrl)){
                FileManagerUtils.deleteFile(PsPushUserData.getSystemSportTxtPath());
                PsPushUserData.setSystemSportDownloadUrl(txtUrl);
                ApiClient.get().url(txtUrl).build().execute(new FileCallBack(FileUtils.getUploadPicFile(), "sport.txt"){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StatisticsUtils.recordLog("ControlParams.class  onDownLoadCompleted() file is null");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Path and version are recorded before parsing, so this version counts as
                        // current even if saveSportTextToXML later fails on a bad line.
                        PsPushUserData.setSystemSportTxtPath(response.getAbsolutePath());
                        PsPushUserData.setSportVersion(sportVersion);
                        saveSportTextToXML(response.getAbsolutePath());
                    }
                });
            }
        }
    }

    /**
     * 保存当前的运动数据数据到本地的XML
     */
    public static void saveSportTextToXML(String path){
        // A null or empty path returns at once and leaves the saved JSON untouched.
        if(TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String temp;
            // Collects one JSON object per line. Example: the lines {"a":1} and {"b":2} are saved
            // as [{"a":1},{"b":2}].
            JSONArray jsonArray = new JSONArray();
            // Every line must be a complete JSON object. A line that fails to parse, including a
            // blank line, throws JSONException, and the store below is skipped.
            while((temp = br.readLine())!=null){
                JSONObject jsonObject = new JSONObject(temp);
                jsonArray.put(jsonObject);
            }
            // Reached only after all lines parsed, so the stored value is either the whole new
            // array or the previous one.
            PsPushUserData.setSystemSportJson(jsonArray.toString());
        } catch (FileNotFoundException e) {
            // Failures are only printed, and the caller receives no signal.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public HtmlUrlData getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(HtmlUrlData htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public DnsOptimizeParams getDnsOptimizeParams() {
        return dnsOptimizeParams;
    }

    public void setDnsOptimizeParams(DnsOptimizeParams dnsOptimizeParams) {
        this.dnsOptimizeParams = dnsOptimizeParams;
    }

    public int getPingEnable() {
        return pingEnable;
    }

    public void setPingEnable(int pingEnable) {
        this.pingEnable = pingEnable;
    }

    public int getPingPolling() {
        return pingPolling;
    }

    public void setPingPolling(int pingPolling) {
        this.pingPolling = pingPolling;
    }

    public int getChatRoomPollingTimeout() {
        return chatRoomPollingTimeout;
    }

    public void setChatRoomPollingTimeout(int chatRoomPollingTimeout) {
        this.chatRoomPollingTimeout = chatRoomPollingTimeout;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public List<String> getVideoArray() {
        return videoArray;
    }

    public void setVideoArray(List<String> videoArray) {
        this.videoArray = videoArray;
    }

    public String getVideoArrayJson() {
        return videoArrayJson;
    }

    public void setVideoArrayJson(String videoArrayJson) {
        this.videoArrayJson = videoArrayJson;
    }

    public List<String> getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoDescribe(List<String> videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public String getVideoDescribeJson() {
        return videoDescribeJson;
    }

    public void setVideoDescribeJson(String videoDescribeJson) {
        this.videoDescribeJson = videoDescribeJson;
    }

}
