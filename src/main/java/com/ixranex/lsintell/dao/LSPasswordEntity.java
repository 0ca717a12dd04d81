package com.ixranex.lsintell.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A key (password, fingerprint or card) stored locally for one device and user. Read and written
 * through LSPasswordEntityDao; rows are matched by id.
 */
@Entity
public class LSPasswordEntity {

    @Id(autoincrement = true)
    private Long id;
    private String deviceKey;
    /** The key number on the lock (DBean s3). */
    private int keyNumber;
    /** The key type as text (DBean s5: "3" password, "4" fingerprint, "7" card). */
    private String type;
    private String userId;
    /** Creation time as the key rows carry it (DBean s4, microseconds). */
    private long createTime;

    public LSPasswordEntity(Long id, String deviceKey, int keyNumber, String type, String userId,
                            long createTime) {
        this.id = id;
        this.deviceKey = deviceKey;
        this.keyNumber = keyNumber;
        this.type = type;
        this.userId = userId;
        this.createTime = createTime;
    }

    public LSPasswordEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getKeyNumber() {
        return keyNumber;
    }

    public void setKeyNumber(int keyNumber) {
        this.keyNumber = keyNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
