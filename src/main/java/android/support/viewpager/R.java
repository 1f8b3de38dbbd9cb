package android.support.viewpager;

public final class R {

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689715;
        public static final int TextAppearance_Compat_Notification_Info = 2131689716;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689718;
        public static final int TextAppearance_Compat_Notification_Time = 2131689721;
        public static final int TextAppearance_Compat_Notification_Title = 2131689723;
        public static final int Widget_Compat_NotificationActionContainer = 2131689836;
        public static final int Widget_Compat_NotificationActionText = 2131689837;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624142;
    }

    public static final class layout {
        public static final int notification_action = 2131361867;
        public static final int notification_action_tombstone = 2131361868;
        public static final int notification_template_custom_big = 2131361875;
        public static final int notification_template_icon_group = 2131361876;
        public static final int notification_template_part_chronometer = 2131361880;
        public static final int notification_template_part_time = 2131361881;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296264;
    }

    public static final class id {
        public static final int action_container = 2131230759;
        public static final int action_divider = 2131230761;
        public static final int action_image = 2131230762;
        public static final int action_text = 2131230768;
        public static final int actions = 2131230769;
        public static final int async = 2131230804;
        public static final int blocking = 2131230817;
        public static final int chronometer = 2131230848;
        public static final int forever = 2131231011;
        public static final int icon = 2131231028;
        public static final int icon_group = 2131231029;
        public static final int info = 2131231054;
        public static final int italic = 2131231057;
        public static final int line1 = 2131231086;
        public static final int line3 = 2131231087;
        public static final int normal = 2131231115;
        public static final int notification_background = 2131231116;
        public static final int notification_main_column = 2131231117;
        public static final int notification_main_column_container = 2131231118;
        public static final int right_icon = 2131231201;
        public static final int right_side = 2131231202;
        public static final int tag_transition_group = 2131231260;
        public static final int text = 2131231262;
        public static final int text2 = 2131231263;
        public static final int time = 2131231271;
        public static final int title = 2131231272;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165856;
        public static final int notification_bg = 2131165857;
        public static final int notification_bg_low = 2131165858;
        public static final int notification_bg_low_normal = 2131165859;
        public static final int notification_bg_low_pressed = 2131165860;
        public static final int notification_bg_normal = 2131165861;
        public static final int notification_bg_normal_pressed = 2131165862;
        public static final int notification_icon_background = 2131165863;
        public static final int notification_template_icon_bg = 2131165864;
        public static final int notification_template_icon_low_bg = 2131165865;
        public static final int notification_tile_bg = 2131165866;
        public static final int notify_panel_notification_icon_bg = 2131165867;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099728;
        public static final int compat_button_inset_vertical_material = 2131099729;
        public static final int compat_button_padding_horizontal_material = 2131099730;
        public static final int compat_button_padding_vertical_material = 2131099731;
        public static final int compat_control_corner_material = 2131099732;
        public static final int notification_action_icon_size = 2131099751;
        public static final int notification_action_text_size = 2131099752;
        public static final int notification_big_circle_margin = 2131099753;
        public static final int notification_content_margin_start = 2131099754;
        public static final int notification_large_icon_height = 2131099755;
        public static final int notification_large_icon_width = 2131099756;
        public static final int notification_main_column_padding_top = 2131099757;
        public static final int notification_media_narrow_margin = 2131099758;
        public static final int notification_right_icon_size = 2131099759;
        public static final int notification_right_side_padding_top = 2131099760;
        public static final int notification_small_icon_background_padding = 2131099761;
        public static final int notification_small_icon_size_as_large = 2131099762;
        public static final int notification_subtext_size = 2131099763;
        public static final int notification_top_pad = 2131099764;
        public static final int notification_top_pad_large_text = 2131099765;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034224;
        public static final int notification_icon_bg_color = 2131034225;
        public static final int ripple_material_light = 2131034238;
        public static final int secondary_text_default_material_light = 2131034240;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903155, 2130903162, 2130903163, 2130903164, 2130903350};
    }

    public static final class attr {
        public static final int font = 2130903155;
        public static final int fontProviderAuthority = 2130903156;
        public static final int fontProviderCerts = 2130903157;
        public static final int fontProviderFetchStrategy = 2130903158;
        public static final int fontProviderFetchTimeout = 2130903159;
        public static final int fontProviderPackage = 2130903160;
        public static final int fontProviderQuery = 2130903161;
        public static final int fontStyle = 2130903162;
        public static final int fontVariationSettings = 2130903163;
        public static final int fontWeight = 2130903164;
        public static final int ttcIndex = 2130903350;
    }
}
