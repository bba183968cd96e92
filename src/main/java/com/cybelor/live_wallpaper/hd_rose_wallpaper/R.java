package com.cybelor.live_wallpaper.hd_rose_wallpaper;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int image_1=0x7f020001;
        public static final int image_2=0x7f020002;
        public static final int image_3=0x7f020003;
        public static final int image_4=0x7f020004;
        public static final int image_5=0x7f020005;
        public static final int image_6=0x7f020006;
        public static final int image_7=0x7f020007;
        public static final int image_8=0x7f020008;
    }
    public static final class string {
        public static final int appAuthor=0x7f040000;
        public static final int appDescription=0x7f040001;
        public static final int appName=0x7f040002;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
    }
}
