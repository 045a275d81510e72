/*
 * One offline lock action: the lock's mac_addr, when it happened, an action code and a phone
 * number. It also carries the local row id that BicycleLockInfoDao uses. Jackson annotations shape
 * its JSON.
 */
package normenex.hgt.dao.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One offline lock action (sent as an element of "histories" by UploadLockHistoryRequest).
 */
public class BicycleLockHistoryVo
{
    /**
     * The local row id is left out of the JSON; it only links the object to its row for
     * removeLockHistory.
     */
    @JsonIgnore
    private long id;

    /**
     * Sent under the JSON key "mac_addr".
     */
    @JsonProperty("mac_addr")
    private String macAddr;

    /** 秒 */
    private long timestamp;

    private int action;

    private String phone;

    public long getId()
    {
        return id;
    }

    /**
     * Set by BicycleLockInfoDao, either from the row id that insert returns or from the id column
     * read back.
     */
    public void setId(long id)
    {
        this.id = id;
    }

    public String getMacAddr()
    {
        return macAddr;
    }

    public void setMacAddr(String macAddr)
    {
        this.macAddr = macAddr;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public int getAction()
    {
        return action;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
