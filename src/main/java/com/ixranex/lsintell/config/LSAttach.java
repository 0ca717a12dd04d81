package com.ixranex.lsintell.config;

/**
 * A file queued for upload to the file server: id (a guid, also the transfer's fguid), name,
 * local path, size in bytes, file server "host:port", status (3 new, 4 done, 5 failed) and type.
 */
public class LSAttach {

    private String id;
    private String name;
    private String path;
    private long size;
    private String fsHost;
    private int status;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFsHost() {
        return fsHost;
    }

    public void setFsHost(String fsHost) {
        this.fsHost = fsHost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
