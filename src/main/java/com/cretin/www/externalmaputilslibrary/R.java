package com.cretin.www.externalmaputilslibrary;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int dialog_enter = 2130771986;
        public static final int dialog_exit = 2130771987;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int item_bg_selector = 2131231035;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_select_baidu = 2131296380;
        public static final int btn_select_gaode = 2131296381;
        public static final int btn_select_pic_cancel = 2131296382;
        public static final int btn_select_tengxun = 2131296383;
        public static final int ll_baidu = 2131297042;
        public static final int ll_gaode = 2131297044;
        public static final int ll_tengxun = 2131297051;
        public static final int pop_layout = 2131297300;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_popwindow_dialog_select_type = 2131493144;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755088;
    }

    public static final class style {
        private style() {
        }

        public static final int dialog_style = 2131821110;
    }
}
