package com.torvefen.sjpaysdk;

public final class R {

  private R() {}

  public static final class anim {
    public static final int sjpay_push_down_out = 2130772084;

    public static final int sjpay_push_up_in = 2130772085;

    public static final int sjpay_window_alpha_enter = 2130772086;

    public static final int sjpay_window_alpha_exit = 2130772087;

    private anim() {}
  }

  public static final class color {
    public static final int black = 2131034151;

    public static final int custom_dialog_negative = 2131034396;

    public static final int custom_dialog_positive = 2131034397;

    public static final int purple_200 = 2131035165;

    public static final int purple_500 = 2131035166;

    public static final int purple_700 = 2131035167;

    public static final int teal_200 = 2131035187;

    public static final int teal_700 = 2131035188;

    public static final int white = 2131035232;

    private color() {}
  }

  public static final class drawable {
    public static final int sjpay_naviback_imageitem_image_black = 2131165996;

    public static final int sjpay_navigationbar_bg = 2131165997;

    public static final int sjpay_notice_dialog_bg = 2131165998;

    public static final int sjpay_webview_error_view = 2131165999;

    private drawable() {}
  }

  public static final class layout {
    public static final int sjpay_activity_wx_pay_result = 2131427764;

    public static final int sjpay_notice_dialog = 2131427765;

    public static final int sjpay_webview = 2131427766;

    public static final int sjpay_yb_webview_recharge = 2131427767;

    private layout() {}
  }


  public static final class string {
    public static final int app_name = 2131820913;

    private string() {}
  }

  public static final class style {
    public static final int animationStyle = 2131887249;

    public static final int dialog = 2131887259;

    public static final int new_anim_scale_inout_style = 2131887263;

    private style() {}
  }

  public static final class ViewId {

    public static final int btn_custom_notice_dialog_left = 2131230956;

    public static final int btn_custom_notice_dialog_right = 2131230957;

    public static final int btn_line = 2131230964;

    public static final int btn_nav_left = 2131230969;

    public static final int btn_title_relative = 2131230975;

    public static final int horizontal_line = 2131231218;

    public static final int js_webview_progress_bar = 2131231406;

    public static final int sj_error_view = 2131231979;

    public static final int sj_webview = 2131231980;

    public static final int tv_custom_notice_dialog_note = 2131232291;

    public static final int tv_custom_notice_dialog_title = 2131232302;

    public static final int tv_nav_title = 2131232427;

    public static final int yb_webview_recharge = 2131232817;

    private ViewId() {}
  }
}
