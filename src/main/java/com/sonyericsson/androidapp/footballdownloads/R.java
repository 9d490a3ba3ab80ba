package com.sonyericsson.androidapp.footballdownloads;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_anonymizeIp=0x7f060003;
        public static final int ga_auto_activity_tracking=0x7f060002;
        public static final int ga_debug=0x7f060000;
        public static final int ga_dryRun=0x7f060001;
    }
    public static final class dimen {
        public static final int app_area_height=0x7f080004;
        public static final int divider_height=0x7f08000d;
        public static final int image_height=0x7f080002;
        public static final int image_width=0x7f080009;
        public static final int indicator_margin=0x7f08000c;
        public static final int indicator_size=0x7f08000b;
        public static final int list_height=0x7f080000;
        public static final int list_title_width=0x7f08000a;
        public static final int padding_text=0x7f080007;
        public static final int spacing_thumbnails=0x7f080008;
        public static final int text_body=0x7f080006;
        public static final int text_title=0x7f080005;
        public static final int textoverlay_height=0x7f080003;
        public static final int thumbnail_size=0x7f080001;
    }
    public static final class drawable {
        public static final int button_bar_bottom=0x7f020000;
        public static final int center=0x7f020001;
        public static final int center_preview=0x7f020002;
        public static final int field=0x7f020003;
        public static final int field_preview=0x7f020004;
        public static final int frame_selected=0x7f020005;
        public static final int frame_unselected=0x7f020006;
        public static final int galleryframe=0x7f020007;
        public static final int grass=0x7f020008;
        public static final int grass_2=0x7f020009;
        public static final int grass_2_preview=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int icon_marker=0x7f02000c;
        public static final int icon_play=0x7f02000d;
        public static final int icon_stop=0x7f02000e;
        public static final int list_menuitem_active=0x7f02000f;
        public static final int list_menuitem_inactive=0x7f020010;
        public static final int logo1=0x7f020011;
        public static final int logo2=0x7f020012;
        public static final int mainmenu_bg=0x7f020013;
        public static final int mainmenu_item=0x7f020014;
        public static final int mainmenu_item_active=0x7f020015;
        public static final int mainmenubutton=0x7f020016;
        public static final int menuitem_active=0x7f020017;
        public static final int menuitem_lowerline=0x7f020018;
        public static final int menuitem_marker=0x7f020019;
        public static final int menuitem_playicon=0x7f02001a;
        public static final int menuitem_stopicon=0x7f02001b;
        public static final int menuitem_trans=0x7f02001c;
        public static final int moon=0x7f02001d;
        public static final int moon_preview=0x7f02001e;
        public static final int net_1=0x7f02001f;
        public static final int net_1_preview=0x7f020020;
        public static final int net_2=0x7f020021;
        public static final int net_2_preview=0x7f020022;
        public static final int ringtones_icon=0x7f020023;
        public static final int sideshadows=0x7f020024;
        public static final int submenubutton_set=0x7f020025;
        public static final int topmenu_bg=0x7f020026;
        public static final int topmenu_left_arrow=0x7f020027;
        public static final int topmenu_left_sideshadow=0x7f020028;
        public static final int topmenu_right_arrow=0x7f020029;
        public static final int topmenu_right_sideshadow=0x7f02002a;
        public static final int topmenumarker=0x7f02002b;
        public static final int tracks=0x7f02002c;
        public static final int tracks_preview=0x7f02002d;
        public static final int wallpaper_shadow=0x7f02002e;
        public static final int wallpapers_icon=0x7f02002f;
        public static final int warp_1=0x7f020030;
        public static final int warp_1_preview=0x7f020031;
        public static final int warp_2=0x7f020032;
        public static final int warp_2_preview=0x7f020033;
        public static final int whiteline=0x7f020034;
        public static final int whiteline_preview=0x7f020035;
    }
    public static final class id {
        public static final int LogoText1=0x7f090004;
        public static final int MenuLayout=0x7f090003;
        public static final int RelativeLayout1=0x7f090010;
        public static final int RingItem=0x7f090007;
        public static final int RingtoneButton=0x7f090006;
        public static final int RingtonePickerLayout=0x7f09000c;
        public static final int SetButton=0x7f090011;
        public static final int WallpaperBrowser=0x7f09001f;
        public static final int WallpaperButton=0x7f090005;
        public static final int WallpaperPickerLayout=0x7f09001e;
        public static final int WallpaperView=0x7f090023;
        public static final int appImg=0x7f090001;
        public static final int appText=0x7f090002;
        public static final int bottom_button_rl=0x7f090020;
        public static final int choice1=0x7f090017;
        public static final int choice1button=0x7f090016;
        public static final int choice2=0x7f090019;
        public static final int choice2button=0x7f090018;
        public static final int itemText=0x7f09000a;
        public static final int left_arrow=0x7f09001c;
        public static final int left_fade=0x7f09001a;
        public static final int ll13=0x7f09000d;
        public static final int logoTop=0x7f09000e;
        public static final int lvl2=0x7f090021;
        public static final int markIcon=0x7f09000b;
        public static final int playIcon=0x7f090009;
        public static final int previewframe=0x7f090022;
        public static final int realcontent=0x7f090015;
        public static final int right_arrow=0x7f09001d;
        public static final int right_fade=0x7f09001b;
        public static final int rl12=0x7f090012;
        public static final int scroll=0x7f090000;
        public static final int scroller=0x7f090014;
        public static final int test_image=0x7f090008;
        public static final int tonelist=0x7f090013;
        public static final int topscroll=0x7f09000f;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f070001;
        public static final int ga_sampleRate=0x7f070000;
    }
    public static final class layout {
        public static final int html_dialog=0x7f030000;
        public static final int menu=0x7f030001;
        public static final int ringtoneitem=0x7f030002;
        public static final int ringtonepicker=0x7f030003;
        public static final int topmenu=0x7f030004;
        public static final int wallpaperpicker=0x7f030005;
    }
    public static final class raw {
        public static final int can_i_kick_it=0x7f040000;
        public static final int euphoric_crowd=0x7f040001;
        public static final int football_party=0x7f040002;
        public static final int gooooooooooal=0x7f040003;
        public static final int hand_clap=0x7f040004;
        public static final int ole_ole_ole=0x7f040005;
        public static final int penalty=0x7f040006;
        public static final int referee=0x7f040007;
        public static final int so_near=0x7f040008;
    }
    public static final class string {
        public static final int CL_applications_desc=0x7f05000b;
        public static final int UEFA_applications_desc=0x7f05000c;
        public static final int about=0x7f050028;
        public static final int agree=0x7f05000d;
        public static final int app_name=0x7f05002a;
        public static final int cancel=0x7f050022;
        public static final int com_sonyericsson_androidapp_footballdownloads_MainmenuActivity=0x7f050002;
        public static final int com_sonyericsson_androidapp_footballdownloads_TopMenuActivity=0x7f050003;
        public static final int disclaimer_text=0x7f05000e;
        public static final int disclaimer_title=0x7f05000f;
        public static final int downloadwallpaper=0x7f050023;
        public static final int downloadwidget=0x7f050024;
        public static final int ga_api_key=0x7f050000;
        public static final int ga_easytracker_attribution=0x7f050001;
        public static final int help=0x7f050029;
        public static final int nav_ringtones=0x7f050010;
        public static final int nav_wallpapers=0x7f050011;
        public static final int ok=0x7f050012;
        public static final int partner_text=0x7f050025;
        public static final int quit=0x7f050026;
        public static final int ringtone_set_error=0x7f050013;
        public static final int ringtone_set_sdcard=0x7f050014;
        public static final int ringtones=0x7f050015;
        public static final int set_lwp=0x7f050027;
        public static final int setringtone=0x7f050016;
        public static final int setting_ringtone=0x7f050017;
        public static final int setting_wallpaper=0x7f050018;
        public static final int settings=0x7f050019;
        public static final int setwallpaper=0x7f05001a;
        public static final int somc_accept=0x7f050005;
        public static final int somc_agree=0x7f050006;
        public static final int somc_decline=0x7f050007;
        public static final int somc_disagree=0x7f050008;
        public static final int somc_disclaimer_header=0x7f050004;
        public static final int somc_disclaimer_privacy=0x7f05000a;
        public static final int somc_license_label=0x7f050009;
        public static final int toast=0x7f05001b;
        public static final int wallpaper_popop=0x7f05001c;
        public static final int wallpaper_set_error=0x7f05001d;
        public static final int wallpapers=0x7f05001e;
        public static final int widget_title=0x7f05001f;
        public static final int widgetinstructions_text=0x7f050020;
        public static final int working=0x7f050021;
    }
}
