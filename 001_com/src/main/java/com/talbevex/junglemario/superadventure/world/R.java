package com.talbevex.junglemario.superadventure.world;

public final class R {
	public static final class attr {
		public static final int adSize = 2130771968;
		public static final int adSizes = 2130771969;
		public static final int adUnitId = 2130771970;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837504;
	}

	public static final class integer {
		public static final int google_play_services_version = 2130903040;
	}

	public static final class string {
		public static final int accept = 2130968600;
		public static final int app_name = 2130968611;
		public static final int coins = 2130968615;
		public static final int common_google_play_services_enable_button = 2130968584;
		public static final int common_google_play_services_enable_text = 2130968585;
		public static final int common_google_play_services_enable_title = 2130968586;
		public static final int common_google_play_services_install_button = 2130968587;
		public static final int common_google_play_services_install_text = 2130968588;
		public static final int common_google_play_services_install_title = 2130968589;
		public static final int common_google_play_services_notification_ticker = 2130968590;
		public static final int common_google_play_services_unknown_issue = 2130968576;
		public static final int common_google_play_services_unsupported_text = 2130968591;
		public static final int common_google_play_services_update_button = 2130968592;
		public static final int common_google_play_services_update_text = 2130968593;
		public static final int common_google_play_services_update_title = 2130968594;
		public static final int common_google_play_services_updating_text = 2130968595;
		public static final int common_google_play_services_wear_update_text = 2130968596;
		public static final int common_open_on_phone = 2130968597;
		public static final int common_signin_button_text = 2130968598;
		public static final int common_signin_button_text_long = 2130968599;
		public static final int cookies_close = 2130968629;
		public static final int cookies_message1 = 2130968627;
		public static final int cookies_message2 = 2130968628;
		public static final int cookies_title = 2130968626;
		public static final int count_down_scene_text = 2130968625;
		public static final int create_calendar_message = 2130968601;
		public static final int create_calendar_title = 2130968602;
		public static final int debug_menu_ad_information = 2130968603;
		public static final int debug_menu_creative_preview = 2130968604;
		public static final int debug_menu_title = 2130968605;
		public static final int debug_menu_troubleshooting = 2130968606;
		public static final int decline = 2130968607;
		public static final int game_finished = 2130968624;
		public static final int game_finished_title = 2130968623;
		public static final int gameover = 2130968621;
		public static final int highscore = 2130968620;
		public static final int hurry_up = 2130968617;
		public static final int levelcomplete = 2130968618;
		public static final int loading = 2130968612;
		public static final int newhigh = 2130968619;
		public static final int pause = 2130968613;
		public static final int s1 = 2130968577;
		public static final int s2 = 2130968578;
		public static final int s3 = 2130968579;
		public static final int s4 = 2130968580;
		public static final int s5 = 2130968581;
		public static final int s6 = 2130968582;
		public static final int s7 = 2130968583;
		public static final int score = 2130968614;
		public static final int show_levels_count = 2130968610;
		public static final int store_10000_coins = 2130968646;
		public static final int store_1000_coins = 2130968644;
		public static final int store_100_coins = 2130968643;
		public static final int store_200_coins = 2130968635;
		public static final int store_20_coins = 2130968642;
		public static final int store_250_coins = 2130968636;
		public static final int store_300_coins = 2130968637;
		public static final int store_5000_coins = 2130968645;
		public static final int store_500_coins = 2130968652;
		public static final int store_free = 2130968638;
		public static final int store_free_fb = 2130968654;
		public static final int store_free_invite = 2130968639;
		public static final int store_free_rate = 2130968653;
		public static final int store_free_tapjoy = 2130968640;
		public static final int store_lollipop = 2130968632;
		public static final int store_picture_message = 2130968608;
		public static final int store_picture_title = 2130968609;
		public static final int store_purchase_no_coins = 2130968651;
		public static final int store_purchase_successfull = 2130968650;
		public static final int store_remove_ads = 2130968630;
		public static final int store_shield = 2130968633;
		public static final int store_show_hidden = 2130968634;
		public static final int store_strawberry = 2130968631;
		public static final int store_tapjoy_coins = 2130968641;
		public static final int store_unlock_world2 = 2130968647;
		public static final int store_unlock_world3 = 2130968648;
		public static final int store_unlock_world4 = 2130968649;
		public static final int time = 2130968616;
		public static final int timeout = 2130968622;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 2131034112;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = { 2130771968, 2130771969,
				2130771970 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
	}
}
