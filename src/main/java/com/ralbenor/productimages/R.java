package com.ralbenor.productimages;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ci_setup_background = 2131230938;

    public static final int diva_illustration_dark = 2131230970;

    public static final int diva_illustration_light = 2131230971;

    public static final int diva_setup_background = 2131230972;

    public static final int headphone_30_led_bright = 2131231113;

    public static final int headphone_30_led_dim = 2131231114;

    public static final int headphone_30_led_off = 2131231115;

    public static final int headphone_all_black_led_bright = 2131231116;

    public static final int headphone_all_black_led_dim = 2131231117;

    public static final int headphone_all_black_led_off = 2131231118;

    public static final int headphone_fox_led_bright = 2131231119;

    public static final int headphone_fox_led_dim = 2131231120;

    public static final int headphone_fox_led_off = 2131231121;

    public static final int headphone_led_bright = 2131231122;

    public static final int headphone_led_dim = 2131231123;

    public static final int headphone_led_off = 2131231124;

    public static final int headphone_taupe_led_bright = 2131231125;

    public static final int headphone_taupe_led_dim = 2131231126;

    public static final int headphone_taupe_led_off = 2131231127;

    public static final int mu_so_qb_composite = 2131231779;

    public static final int muso_and_qb_combined = 2131231781;

    public static final int muso_setup_background = 2131231784;

    public static final int nss333_nsc222_combined = 2131231873;

    public static final int product_list_bathys = 2131231917;

    public static final int product_list_bathys_30 = 2131231918;

    public static final int product_list_bathys_black = 2131231919;

    public static final int product_list_bathys_dune = 2131231920;

    public static final int product_list_bathys_fox = 2131231921;

    public static final int star_atom_combined = 2131232012;

    public static final int ui_headphone = 2131232173;

    public static final int ui_headphone_all_black = 2131232174;

    public static final int ui_headphone_all_black_home = 2131232175;

    public static final int ui_headphone_fox = 2131232176;

    public static final int ui_headphone_fox_home = 2131232177;

    public static final int ui_headphone_home = 2131232178;

    public static final int ui_headphone_taupe = 2131232179;

    public static final int ui_headphone_taupe_home = 2131232180;

    public static final int ui_product_icon__atom = 2131232333;

    public static final int ui_product_icon__atomhe = 2131232334;

    public static final int ui_product_icon__bathys_30 = 2131232335;

    public static final int ui_product_icon__ci_amp = 2131232336;

    public static final int ui_product_icon__core = 2131232337;

    public static final int ui_product_icon__diva = 2131232338;

    public static final int ui_product_icon__muso = 2131232339;

    public static final int ui_product_icon__muso2 = 2131232340;

    public static final int ui_product_icon__muso_mini = 2131232341;

    public static final int ui_product_icon__muso_mini2 = 2131232342;

    public static final int ui_product_icon__nac172 = 2131232343;

    public static final int ui_product_icon__nac272 = 2131232344;

    public static final int ui_product_icon__nd555 = 2131232346;

    public static final int ui_product_icon__nd555_variant = 2131232347;

    public static final int ui_product_icon__nd5xs = 2131232348;

    public static final int ui_product_icon__nd5xs2 = 2131232349;

    public static final int ui_product_icon__ndx = 2131232350;

    public static final int ui_product_icon__ndx2 = 2131232351;

    public static final int ui_product_icon__nova = 2131232352;

    public static final int ui_product_icon__nova_pe = 2131232353;

    public static final int ui_product_icon__nsc222 = 2131232354;

    public static final int ui_product_icon__nss333 = 2131232355;

    public static final int ui_product_icon__placeholder = 2131232356;

    public static final int ui_product_icon__star = 2131232357;

    public static final int ui_product_icon__superuniti = 2131232358;

    public static final int ui_product_icon__uniti = 2131232359;

    public static final int ui_product_icon__unitilite = 2131232360;

    public static final int ui_product_icon__unitiqute = 2131232361;

    public static final int uniti_range_setup_background = 2131232417;

    private drawable() {}
  }
}
