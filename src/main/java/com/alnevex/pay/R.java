package com.alnevex.pay;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int tv30 = 0x7f070186;
        public static final int tv36 = 0x7f070187;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int check_circle_blue_selector = 0x7f08008e;
        public static final int pay_rect_orange_selector = 0x7f0801b2;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int check_circle_blue = 0x7f0f0003;
        public static final int checked_circle_blue = 0x7f0f0007;
        public static final int left_w = 0x7f0f001b;
        public static final int pay_alipay = 0x7f0f0020;
        public static final int pay_union = 0x7f0f0022;
        public static final int pay_wx = 0x7f0f0024;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int NavPage = 0x7f130107;

        private style() {
        }
    }
}
