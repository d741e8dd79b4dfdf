package com.brivivex.hmt;

public final class R {
    public static final class attr {
        public static final int metaButtonBarButtonStyle=0x7f010001;
        public static final int metaButtonBarStyle=0x7f010000;
    }
    public static final class color {
        public static final int appirator_button_end_color=0x7f060001;
        public static final int appirator_button_start_color=0x7f060000;
        public static final int appirator_button_text_color=0x7f060002;
        public static final int black_overlay=0x7f060003;
    }
    public static final class drawable {
        public static final int button_appirator=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int notify_panel_notification_icon_bg=0x7f020002;
    }
    public static final class id {
        public static final int appIcon=0x7f070005;
        public static final int cancel=0x7f070003;
        public static final int description=0x7f07000b;
        public static final int message=0x7f070000;
        public static final int notificationLayout=0x7f070004;
        public static final int progress_bar=0x7f07000a;
        public static final int progress_bar_frame=0x7f070009;
        public static final int progress_text=0x7f070006;
        public static final int rate=0x7f070001;
        public static final int rateLater=0x7f070002;
        public static final int time_remaining=0x7f070008;
        public static final int title=0x7f070007;
    }
    public static final class layout {
        public static final int appirater=0x7f030000;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f04001d;
        public static final int appirator_app_title=0x7f040017;
        public static final int dummy_button=0x7f04001e;
        public static final int dummy_content=0x7f04001f;
        public static final int kilobytes_per_second=0x7f040014;
        public static final int notification_download_complete=0x7f040000;
        public static final int notification_download_failed=0x7f040001;
        public static final int rate=0x7f04001a;
        public static final int rate_cancel=0x7f04001c;
        public static final int rate_later=0x7f04001b;
        public static final int rate_message=0x7f040019;
        public static final int rate_title=0x7f040018;
        public static final int state_completed=0x7f040007;
        public static final int state_connecting=0x7f040005;
        public static final int state_downloading=0x7f040006;
        public static final int state_failed=0x7f040013;
        public static final int state_failed_cancelled=0x7f040012;
        public static final int state_failed_fetching_url=0x7f040010;
        public static final int state_failed_sdcard_full=0x7f040011;
        public static final int state_failed_unlicensed=0x7f04000f;
        public static final int state_fetching_url=0x7f040004;
        public static final int state_idle=0x7f040003;
        public static final int state_paused_by_request=0x7f04000a;
        public static final int state_paused_network_setup_failure=0x7f040009;
        public static final int state_paused_network_unavailable=0x7f040008;
        public static final int state_paused_roaming=0x7f04000d;
        public static final int state_paused_sdcard_unavailable=0x7f04000e;
        public static final int state_paused_wifi_disabled=0x7f04000c;
        public static final int state_paused_wifi_unavailable=0x7f04000b;
        public static final int state_unknown=0x7f040002;
        public static final int time_remaining=0x7f040015;
        public static final int time_remaining_notification=0x7f040016;
    }
    public static final class style {
        public static final int ButtonBackground=0x7f050003;
        public static final int ButtonBar=0x7f050007;
        public static final int ButtonBarButton=0x7f050008;
        public static final int FullscreenActionBarStyle=0x7f050009;
        public static final int FullscreenTheme=0x7f050006;
        public static final int NotificationText=0x7f050000;
        public static final int NotificationTextSecondary=0x7f050004;
        public static final int NotificationTextShadow=0x7f050001;
        public static final int NotificationTitle=0x7f050002;
        public static final int appiratorButton=0x7f050005;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme={
            0x7f010000, 0x7f010001
        };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=1;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0;
    }
}
