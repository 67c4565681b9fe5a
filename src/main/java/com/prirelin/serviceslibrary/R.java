package com.prirelin.serviceslibrary;

public final class R {
    public static final class string {
        public static final int certificate_expired = 2131099871;
        public static final int certificate_mismatch = 2131099872;
        public static final int connection_unavailable = 2131099888;
        public static final int device_pairing = 2131099929;
        public static final int invalid_user = 2131100054;
        public static final int library_name = 2131100134;
        public static final int quota_exceed = 2131100243;
        public static final int rate_limit = 2131100245;
        public static final int request_unsuccess = 2131100260;
        public static final int session_expired = 2131100341;
    }
}
