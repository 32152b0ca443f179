/*
 * Bundles startup data as plain fields: splash images and a click target, app update prompt text
 * and URL, another text field, the parsed ControlParams, current and future startup dictionaries,
 * a numeric version and a chat server address. It is only a container. Nothing here parses,
 * validates or links the fields.
 */
package com.sylalin.app.data.system;

import com.sylalin.app.data.Entry;
import com.sylalin.app.model.StartupDictModel;

import java.util.ArrayList;

public class StartUpContent extends Entry {

    /**
     * Fixed serialization id. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4462973251798237412L;
    private String autoClickUrl;
    private ArrayList<String> imageLists;
    /**
     * A boxed Integer, so it is null until set. Unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer appIsUpdate;
    private String appUpdateUrl;
    private String utanServiceTel;
    private String updateTitle;
    private String updateContent;

    /**
     * Holds the ControlParams instance given to the setter. Its DNS flag and sport download side
     * effects happened when it was parsed, not here.
     */
    private ControlParams controlParams;

    /**
     * The current and future lists are separate. Nothing here moves entries from the future list
     * into the current one.
     */
    private ArrayList<StartupDictModel> startupDict;
    private ArrayList<StartupDictModel> startupDictOfFuture;
    /**
     * Stored as an int, so it holds a numeric version rather than text such as a dotted version
     * string.
     */
    private int versionName;//版本号
    private String hudongIp;//聊天IP

    public ArrayList<StartupDictModel> getStartupDict() {
        return startupDict;
    }

    public void setStartupDict(ArrayList<StartupDictModel> startupDict) {
        this.startupDict = startupDict;
    }

    public String getAutoClickUrl() {
        return autoClickUrl;
    }

    public void setAutoClickUrl(String autoClickUrl) {
        this.autoClickUrl = autoClickUrl;
    }

    public ArrayList<String> getImageLists() {
        return imageLists;
    }

    public void setImageLists(ArrayList<String> imageLists) {
        this.imageLists = imageLists;
    }

    public Integer getAppIsUpdate() {
        return appIsUpdate;
    }

    public void setAppIsUpdate(Integer appIsUpdate) {
        this.appIsUpdate = appIsUpdate;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }

    public String getUtanServiceTel() {
        return utanServiceTel;
    }

    public void setUtanServiceTel(String utanServiceTel) {
        this.utanServiceTel = utanServiceTel;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public ControlParams getControlParams() {
        return controlParams;
    }

    public void setControlParams(ControlParams controlParams) {
        this.controlParams = controlParams;
    }

    public ArrayList<StartupDictModel> getStartupDictOfFuture() {
        return startupDictOfFuture;
    }

    public void setStartupDictOfFuture(ArrayList<StartupDictModel> startupDictOfFuture) {
        this.startupDictOfFuture = startupDictOfFuture;
    }

    public int getVersionName() {
        return versionName;
    }

    public void setVersionName(int versionName) {
        this.versionName = versionName;
    }

    public String getHudongIp() {
        return hudongIp;
    }

    public void setHudongIp(String hudongIp) {
        this.hudongIp = hudongIp;
    }
}
