package com.wellalix.app;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f0d0000;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher = 0x7f040015;
        public static int ic_notification = 0x7f040016;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }

    public static final class color {
        private color() {}
        public static int sd_navy = 0x7f020011;
        public static int sd_blue = 0x7f020010;
        public static int sd_navy_deep = 0x7f020012;
        public static int sd_background = 0x7f02000f;
        public static int white = 0x7f020013;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0a0000;
        public static int loading = 0x7f0a001c;
        public static int retry = 0x7f0a002a;
        public static int project_id = 0x7f0a0029;
        public static int google_storage_bucket = 0x7f0a001b;
        public static int google_api_key = 0x7f0a0018;
        public static int google_app_id = 0x7f0a0019;
        public static int gcm_defaultSenderId = 0x7f0a0017;
        public static int google_crash_reporting_api_key = 0x7f0a001a;
        public static int notification_channel_appointments = 0x7f0a001e;
        public static int notification_channel_appointments_description = 0x7f0a001f;
        public static int notification_channel_documents = 0x7f0a0020;
        public static int notification_channel_documents_description = 0x7f0a0021;
        public static int notification_channel_tasks = 0x7f0a0026;
        public static int notification_channel_tasks_description = 0x7f0a0027;
        public static int notification_channel_general = 0x7f0a0022;
        public static int notification_channel_general_description = 0x7f0a0023;
        public static int notification_channel_security = 0x7f0a0024;
        public static int notification_channel_security_description = 0x7f0a0025;
        public static int connection_error_title = 0x7f0a0014;
        public static int connection_error_message = 0x7f0a0013;
        public static int no_app_for_link = 0x7f0a001d;
        public static int download_started = 0x7f0a0015;
        public static int notification_permission_explanation = 0x7f0a0028;
    }

    public static final class style {
        private style() {}
        public static int Theme_WellaLix = 0x7f0b0005;
    }
}
