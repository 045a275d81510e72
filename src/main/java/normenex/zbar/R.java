package normenex.zbar;

public final class R {
    public static final class drawable {
        public static final int capture=0x7f02006a;
        public static final int scan_line=0x7f020083;
        public static final int scan_mask=0x7f020084;
    }
    public static final class id {
        public static final int auto_focus=0x7f0e0004;
        public static final int base_capture_container=0x7f0e00d3;
        public static final int capture_crop_layout=0x7f0e00d4;
        public static final int capture_containter=0x7f0e00d5;
        public static final int capture_preview=0x7f0e00d6;
        public static final int top_mask=0x7f0e00d7;
        public static final int capture_window=0x7f0e00d8;
        public static final int bottom_mask=0x7f0e00db;
        public static final int capture_scan_line=0x7f0e00d9;
        public static final int decode_bitmap_view=0x7f0e00da;
        public static final int left_mask=0x7f0e00dc;
        public static final int right_mask=0x7f0e00dd;
        public static final int below_container_view=0x7f0e00de;
        public static final int decode=0x7f0e0005;
        public static final int decode_failed=0x7f0e0006;
        public static final int decode_succeeded=0x7f0e0007;
        public static final int quit=0x7f0e000c;
        public static final int restart_preview=0x7f0e000d;
    }
    public static final class layout {
        public static final int capture_base_activity=0x7f040034;
    }
    public static final class raw {
        public static final int beep=0x7f060000;
    }
}
