package com.ixranex.lsintell.config;

/** One AR entry from [8249]: id, name, code, picture and file guids and names, creation date. */
public class LSARInfo {

    private String arId;
    private String arName;
    private String arCode;
    private String arPicGuid;
    private String arFileGuid;
    private String createDate;
    private String arPicName;
    private String arFileName;

    public String getArId() {
        return arId;
    }

    public void setArId(String arId) {
        this.arId = arId;
    }

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getArCode() {
        return arCode;
    }

    public void setArCode(String arCode) {
        this.arCode = arCode;
    }

    public String getArPicGuid() {
        return arPicGuid;
    }

    public void setArPicGuid(String arPicGuid) {
        this.arPicGuid = arPicGuid;
    }

    public String getArFileGuid() {
        return arFileGuid;
    }

    public void setArFileGuid(String arFileGuid) {
        this.arFileGuid = arFileGuid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getArPicName() {
        return arPicName;
    }

    public void setArPicName(String arPicName) {
        this.arPicName = arPicName;
    }

    public String getArFileName() {
        return arFileName;
    }

    public void setArFileName(String arFileName) {
        this.arFileName = arFileName;
    }
}
