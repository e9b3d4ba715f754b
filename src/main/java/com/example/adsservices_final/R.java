package com.example.adsservices_final;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f0c0000;
        public static final int ga_reportUncaughtExceptions=0x7f0c0001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0d0000;
        public static final int activity_vertical_margin=0x7f0d0001;
    }
    public static final class drawable {
        public static final int ads=0x7f020000;
        public static final int close=0x7f020010;
        public static final int ic_launcher=0x7f020034;
    }
    public static final class id {
        public static final int dialog_body=0x7f0a0024;
        public static final int dialog_new_version_layout=0x7f0a0022;
        public static final int dialog_title=0x7f0a0023;
        public static final int download_button=0x7f0a0025;
        public static final int house_ads=0x7f0a0035;
        public static final int house_ads_close=0x7f0a0036;
        public static final int img_notifi=0x7f0a003c;
    }
    public static final class layout {
        public static final int dialog_new_version=0x7f030003;
        public static final int house_ads=0x7f030006;
        public static final int notification_custom_remote=0x7f030008;
    }
    public static final class string {
        public static final int ga_trackingId=0x7f080023;
        public static final int closing=0x7f08002c;
        public static final int press_back=0x7f08002d;
        public static final int share_text=0x7f08002b;
        public static final int new_app_title=0x7f080037;
        public static final int new_app_body=0x7f080038;
        public static final int new_app_download=0x7f080039;
        public static final int package_name=0x7f08003b;
        public static final int notifi_class=0x7f08003a;
        public static final int app_name=0x7f080024;
        public static final int notification_title1=0x7f080025;
        public static final int notification_title2=0x7f080026;
        public static final int notification_title3=0x7f080027;
        public static final int notification_title4=0x7f080028;
        public static final int notification_title5=0x7f080029;
        public static final int notification_text=0x7f08002a;
        public static final int rate=0x7f08002e;
        public static final int if_enjoy=0x7f08002f;
        public static final int please_rate=0x7f080030;
        public static final int like_it=0x7f080033;
        public static final int no_thanks=0x7f080032;
        public static final int remind=0x7f080031;
        public static final int excellent=0x7f080034;
        public static final int good=0x7f080035;
        public static final int bad=0x7f080036;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070005;
        public static final int AppTheme=0x7f070006;
    }
}
