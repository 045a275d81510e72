/*
 * Parses one BLE advertisement into address, name, RSSI and a list of service UUIDs, including an
 * iBeacon proximity UUID. It does this by walking the length-type-data structures of the scan
 * record. Each recognised type adds UUID strings, or replaces the device name with the advertised
 * one.
 */
package normenex.android.blelibrary.discovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 一次广播的内容：地址、名称、信号强度，以及广播包中的服务UUID和iBeacon字段
 */
public class Discover implements Serializable {

    /**
     * Together with the "0000xxxx" prefix, this suffix turns a 16-bit UUID into the full Bluetooth
     * base UUID form.
     */
    private static final String BASE_UUID = "-0000-1000-8000-00805f9b34fb";

    private String address;
    private String name;
    private int rssi;
    private ArrayList<String> uuids = new ArrayList<String>();
    /** iBeacon字段，没有时proximityUuid为null */
    private String proximityUuid;

    /**
     * 解析广播包（长度-类型-数据的结构）
     */
    public Discover(String address, String name, int rssi, byte[] scanRecord) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        int i = 0;
        // A null record gives an empty UUID list and keeps the given name.
        while (scanRecord != null && i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A structure covers bytes i through i+len. Parsing stops at a zero length or a
            // structure that runs past the end.
            if (len == 0 || i + len >= scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xFF;
            int start = i + 2;
            int end = i + 1 + len;
            // For 16-bit UUID lists, each pair is little-endian. For example, the structure 03 03
            // 0F 18 gives "0000180f-0000-1000-8000-00805f9b34fb".
            if (type == 0x02 || type == 0x03) {
                for (int p = start; p + 2 <= end; p += 2) {
                    uuids.add(String.format(Locale.US, "0000%02x%02x", scanRecord[p + 1] & 0xFF, scanRecord[p] & 0xFF) + BASE_UUID);
                }
            } else if (type == 0x06 || type == 0x07) {
                // For 128-bit UUID lists, each 16-byte entry is added. A trailing part shorter
                // than 16 bytes is ignored.
                for (int p = start; p + 16 <= end; p += 16) {
                    uuids.add(uuidString(scanRecord, p, true));
                }
            } else if (type == 0x08 || type == 0x09) {
                // A local name in the advertisement replaces the name reported by the device. It
                // is decoded with the platform default charset.
                this.name = new String(scanRecord, start, end - start);
            } else if (type == 0xFF && end - start >= 25 && (scanRecord[start + 2] & 0xFF) == 0x02
                && (scanRecord[start + 3] & 0xFF) == 0x15) {
                // This branch matches manufacturer data with at least 25 bytes and the marker
                // bytes 0x02 0x15 after the 2-byte company id. The next 16 bytes, read in order,
                // are the proximity UUID. It is also added to uuids, so UUID filters match it.
                proximityUuid = uuidString(scanRecord, start + 4, false);
                uuids.add(proximityUuid);
            }
            // Moves past the length byte and len bytes of content to the next structure.
            i += len + 1;
        }
    }

    /** littleEndian: 广播中的128位服务UUID低位在前；iBeacon的UUID高位在前 */
    private static String uuidString(byte[] b, int from, boolean littleEndian) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 16; k++) {
            int idx = littleEndian ? from + 15 - k : from + k;
            // Dashes go before bytes 4, 6, 8 and 10, which gives the 8-4-4-4-12 layout.
            if (k == 4 || k == 6 || k == 8 || k == 10) sb.append('-');
            sb.append(String.format(Locale.US, "%02x", b[idx] & 0xFF));
        }
        return sb.toString();
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public List<String> getUuids() {
        return uuids;
    }
}
