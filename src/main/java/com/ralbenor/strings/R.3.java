package com.ralbenor.strings;

public final class R {

    public static final class string {

        public static final int ui_str_nstream_album_divider_volume_title;

        public static final int ui_str_nstream_albums_title;

        public static final int ui_str_nstream_artists_title;

        public static final int ui_str_nstream_general_cancel;

        public static final int ui_str_nstream_general_ok;

        public static final int ui_str_nstream_heading_presets;

        public static final int ui_str_nstream_local_music_title;

        public static final int ui_str_nstream_playlists_title;

        public static final int ui_str_nstream_qobuz_title;

        public static final int ui_str_nstream_radio_title;

        public static final int ui_str_nstream_tidal_filter_all;

        public static final int ui_str_nstream_tidal_title;

        public static final int ui_str_nstream_tracks_title;

        // aapt resource value: 0x7f150d98
        public static final int ui_str_rovi_tab_discography = 0x7f150d98;

        // aapt resource value: 0x7f150d99
        public static final int ui_str_rovi_tab_find_on_amazon = 0x7f150d99;

        // aapt resource value: 0x7f150d9a
        public static final int ui_str_rovi_tab_google_search = 0x7f150d9a;

        // aapt resource value: 0x7f150d9b
        public static final int ui_str_rovi_tab_main_albums = 0x7f150d9b;

        // aapt resource value: 0x7f150d9c
        public static final int ui_str_rovi_tab_member_of = 0x7f150d9c;

        // aapt resource value: 0x7f150d9d
        public static final int ui_str_rovi_tab_more = 0x7f150d9d;

        // aapt resource value: 0x7f150d9e
        public static final int ui_str_rovi_tab_other = 0x7f150d9e;

        // aapt resource value: 0x7f150d9f
        public static final int ui_str_rovi_tab_performances = 0x7f150d9f;

        // aapt resource value: 0x7f150da0
        public static final int ui_str_rovi_tab_similar_artists = 0x7f150da0;

        // aapt resource value: 0x7f150da1
        public static final int ui_str_rovi_tab_tracks = 0x7f150da1;

        // aapt resource value: 0x7f150da2
        public static final int ui_str_rovi_tab_wikipedia_search = 0x7f150da2;

        // aapt resource value: 0x7f150da3
        public static final int ui_str_rovi_title_album_credits = 0x7f150da3;

        // aapt resource value: 0x7f150da4
        public static final int ui_str_rovi_title_album_details = 0x7f150da4;

        // aapt resource value: 0x7f150da5
        public static final int ui_str_rovi_title_album_name = 0x7f150da5;

        // aapt resource value: 0x7f150da6
        public static final int ui_str_rovi_title_album_review = 0x7f150da6;

        // aapt resource value: 0x7f150da7
        public static final int ui_str_rovi_title_all_credits = 0x7f150da7;

        // aapt resource value: 0x7f150da8
        public static final int ui_str_rovi_title_artist = 0x7f150da8;

        // aapt resource value: 0x7f150da9
        public static final int ui_str_rovi_title_artist_biography = 0x7f150da9;

        // aapt resource value: 0x7f150daa
        public static final int ui_str_rovi_title_artist_credits = 0x7f150daa;

        // aapt resource value: 0x7f150dab
        public static final int ui_str_rovi_title_artist_details = 0x7f150dab;

        // aapt resource value: 0x7f150dac
        public static final int ui_str_rovi_title_artist_discography = 0x7f150dac;

        // aapt resource value: 0x7f150dad
        public static final int ui_str_rovi_title_artist_images = 0x7f150dad;

        // aapt resource value: 0x7f150dae
        public static final int ui_str_rovi_title_artist_name = 0x7f150dae;

        // aapt resource value: 0x7f150daf
        public static final int ui_str_rovi_title_artists_works = 0x7f150daf;

        // aapt resource value: 0x7f150db0
        public static final int ui_str_rovi_title_average_duration = 0x7f150db0;

        // aapt resource value: 0x7f150db1
        public static final int ui_str_rovi_title_born = 0x7f150db1;

        // aapt resource value: 0x7f150db2
        public static final int ui_str_rovi_title_complete_discography = 0x7f150db2;

        // aapt resource value: 0x7f150db3
        public static final int ui_str_rovi_title_composer = 0x7f150db3;

        // aapt resource value: 0x7f150db4
        public static final int ui_str_rovi_title_composition_date = 0x7f150db4;

        // aapt resource value: 0x7f150db5
        public static final int ui_str_rovi_title_contents = 0x7f150db5;

        // aapt resource value: 0x7f150db6
        public static final int ui_str_rovi_title_country = 0x7f150db6;

        // aapt resource value: 0x7f150db7
        public static final int ui_str_rovi_title_date_formed = 0x7f150db7;

        // aapt resource value: 0x7f150db8
        public static final int ui_str_rovi_title_died = 0x7f150db8;

        // aapt resource value: 0x7f150db9
        public static final int ui_str_rovi_title_find_album_on_amazon = 0x7f150db9;

        // aapt resource value: 0x7f150dba
        public static final int ui_str_rovi_title_find_artist_on_amazon = 0x7f150dba;

        // aapt resource value: 0x7f150dbb
        public static final int ui_str_rovi_title_followed = 0x7f150dbb;

        // aapt resource value: 0x7f150dbc
        public static final int ui_str_rovi_title_genre = 0x7f150dbc;

        // aapt resource value: 0x7f150dbd
        public static final int ui_str_rovi_title_genres = 0x7f150dbd;

        // aapt resource value: 0x7f150dbe
        public static final int ui_str_rovi_title_group_members = 0x7f150dbe;

        // aapt resource value: 0x7f150dbf
        public static final int ui_str_rovi_title_influenced_by = 0x7f150dbf;

        // aapt resource value: 0x7f150dc0
        public static final int ui_str_rovi_title_length = 0x7f150dc0;

        // aapt resource value: 0x7f150dc1
        public static final int ui_str_rovi_title_member_of = 0x7f150dc1;

        // aapt resource value: 0x7f150dc2
        public static final int ui_str_rovi_title_member_of_groups = 0x7f150dc2;

        // aapt resource value: 0x7f150dc3
        public static final int ui_str_rovi_title_more_credits = 0x7f150dc3;

        // aapt resource value: 0x7f150dc4
        public static final int ui_str_rovi_title_more_following_artists = 0x7f150dc4;

        // aapt resource value: 0x7f150dc5
        public static final int ui_str_rovi_title_more_group_members = 0x7f150dc5;

        // aapt resource value: 0x7f150dc6
        public static final int ui_str_rovi_title_more_groups = 0x7f150dc6;

        // aapt resource value: 0x7f150dc7
        public static final int ui_str_rovi_title_more_influencing_artists = 0x7f150dc7;

        // aapt resource value: 0x7f150dc8
        public static final int ui_str_rovi_title_more_similar_albums = 0x7f150dc8;

        // aapt resource value: 0x7f150dc9
        public static final int ui_str_rovi_title_more_similar_artists = 0x7f150dc9;

        // aapt resource value: 0x7f150dca
        public static final int ui_str_rovi_title_more_works = 0x7f150dca;

        // aapt resource value: 0x7f150dcb
        public static final int ui_str_rovi_title_more_works_performed_by_artists = 0x7f150dcb;

        // aapt resource value: 0x7f150dcc
        public static final int ui_str_rovi_title_period = 0x7f150dcc;

        // aapt resource value: 0x7f150dcd
        public static final int ui_str_rovi_title_related_artists = 0x7f150dcd;

        // aapt resource value: 0x7f150dce
        public static final int ui_str_rovi_title_release_date = 0x7f150dce;

        // aapt resource value: 0x7f150dcf
        public static final int ui_str_rovi_title_search = 0x7f150dcf;

        // aapt resource value: 0x7f150dd0
        public static final int ui_str_rovi_title_similar_albums = 0x7f150dd0;

        // aapt resource value: 0x7f150dd1
        public static final int ui_str_rovi_title_similar_artists = 0x7f150dd1;

        // aapt resource value: 0x7f150dd2
        public static final int ui_str_rovi_title_styles = 0x7f150dd2;

        // aapt resource value: 0x7f150dd3
        public static final int ui_str_rovi_title_track_list = 0x7f150dd3;

        // aapt resource value: 0x7f150dd4
        public static final int ui_str_rovi_title_type = 0x7f150dd4;

        // aapt resource value: 0x7f150dd5
        public static final int ui_str_rovi_title_upper_album_credits = 0x7f150dd5;

        // aapt resource value: 0x7f150dd6
        public static final int ui_str_rovi_title_upper_album_details = 0x7f150dd6;

        // aapt resource value: 0x7f150dd7
        public static final int ui_str_rovi_title_upper_artist_credits = 0x7f150dd7;

        // aapt resource value: 0x7f150dd8
        public static final int ui_str_rovi_title_upper_artist_details = 0x7f150dd8;

        // aapt resource value: 0x7f150dd9
        public static final int ui_str_rovi_title_upper_artist_discography = 0x7f150dd9;

        // aapt resource value: 0x7f150dda
        public static final int ui_str_rovi_title_upper_artist_images = 0x7f150dda;

        // aapt resource value: 0x7f150ddb
        public static final int ui_str_rovi_title_upper_artist_works = 0x7f150ddb;

        // aapt resource value: 0x7f150ddc
        public static final int ui_str_rovi_title_upper_biography = 0x7f150ddc;

        // aapt resource value: 0x7f150ddd
        public static final int ui_str_rovi_title_upper_followed_by = 0x7f150ddd;

        // aapt resource value: 0x7f150dde
        public static final int ui_str_rovi_title_upper_group_members = 0x7f150dde;

        // aapt resource value: 0x7f150ddf
        public static final int ui_str_rovi_title_upper_influenced_by = 0x7f150ddf;

        // aapt resource value: 0x7f150de0
        public static final int ui_str_rovi_title_upper_more_artist_details = 0x7f150de0;

        // aapt resource value: 0x7f150de1
        public static final int ui_str_rovi_title_upper_more_details = 0x7f150de1;

        // aapt resource value: 0x7f150de2
        public static final int ui_str_rovi_title_upper_review = 0x7f150de2;

        // aapt resource value: 0x7f150de3
        public static final int ui_str_rovi_title_upper_see_also = 0x7f150de3;

        // aapt resource value: 0x7f150de4
        public static final int ui_str_rovi_title_upper_similar_albums = 0x7f150de4;

        // aapt resource value: 0x7f150de5
        public static final int ui_str_rovi_title_upper_similar_artists = 0x7f150de5;

        // aapt resource value: 0x7f150de6
        public static final int ui_str_rovi_title_upper_work_details = 0x7f150de6;

        // aapt resource value: 0x7f150de7
        public static final int ui_str_rovi_title_upper_works_performed_by = 0x7f150de7;

        // aapt resource value: 0x7f150de8
        public static final int ui_str_rovi_title_various_artists = 0x7f150de8;

        // aapt resource value: 0x7f150de9
        public static final int ui_str_rovi_title_works_performed_by = 0x7f150de9;

        // aapt resource value: 0x7f150dea
        public static final int ui_str_rovi_title_years_active = 0x7f150dea;

        // aapt resource value: 0x7f150deb
        public static final int ui_str_settings_Update_Source = 0x7f150deb;

        // aapt resource value: 0x7f150dec
        public static final int ui_str_settings_focal_help_text = 0x7f150dec;

        // aapt resource value: 0x7f150ded
        public static final int ui_str_settings_naim_help_text = 0x7f150ded;

        // aapt resource value: 0x7f150dee
        public static final int ui_str_settings_night_mode = 0x7f150dee;

        // aapt resource value: 0x7f150def
        public static final int ui_str_setup_atom_star_nova = 0x7f150def;

        // aapt resource value: 0x7f150df0
        public static final int ui_str_setup_check_connection_text = 0x7f150df0;

        // aapt resource value: 0x7f150df1
        public static final int ui_str_setup_check_connection_title = 0x7f150df1;

        // aapt resource value: 0x7f150df2
        public static final int ui_str_setup_nd555_ndx2 = 0x7f150df2;

        // aapt resource value: 0x7f150df3
        public static final int ui_str_setup_nss33_nsc222 = 0x7f150df3;

        // aapt resource value: 0x7f150df4
        public static final int ui_str_setup_wizard_alarm_feature_alert_message = 0x7f150df4;

        // aapt resource value: 0x7f150df5
        public static final int ui_str_setup_wizard_cannot_check_firmware_alert_title = 0x7f150df5;

        // aapt resource value: 0x7f150df6
        public static final int ui_str_setup_wizard_cannot_get_chromecast_usage = 0x7f150df6;

        // aapt resource value: 0x7f150df7
        public static final int ui_str_setup_wizard_cannot_get_countries_alert_title = 0x7f150df7;

        // aapt resource value: 0x7f150df8
        public static final int ui_str_setup_wizard_cannot_get_regions_alert_title = 0x7f150df8;

        // aapt resource value: 0x7f150df9
        public static final int ui_str_setup_wizard_cannot_set_chromecast_terms = 0x7f150df9;

        // aapt resource value: 0x7f150dfa
        public static final int ui_str_setup_wizard_cannot_set_chromecast_usage = 0x7f150dfa;

        // aapt resource value: 0x7f150dfb
        public static final int ui_str_setup_wizard_cannot_set_country_alert_title = 0x7f150dfb;

        // aapt resource value: 0x7f150dfc
        public static final int ui_str_setup_wizard_cannot_set_region_alert_title = 0x7f150dfc;

        // aapt resource value: 0x7f150dfd
        public static final int ui_str_setup_wizard_choose_name_title = 0x7f150dfd;

        // aapt resource value: 0x7f150dfe
        public static final int ui_str_setup_wizard_custom_name_title = 0x7f150dfe;

        // aapt resource value: 0x7f150dff
        public static final int ui_str_setup_wizard_firmware_update_searching_message = 0x7f150dff;

        // aapt resource value: 0x7f150e00
        public static final int ui_str_setup_wizard_firmware_update_searching_title = 0x7f150e00;

        // aapt resource value: 0x7f150e01
        public static final int ui_str_spinningcube_setup = 0x7f150e01;

        // aapt resource value: 0x7f150e02
        public static final int ui_str_spinningcube_setup_existing = 0x7f150e02;

        // aapt resource value: 0x7f150e03
        public static final int ui_str_spinningcube_swipe_for = 0x7f150e03;

        // aapt resource value: 0x7f150e04
        public static final int ui_str_stream_now_playing_jumpback = 0x7f150e04;

        // aapt resource value: 0x7f150e05
        public static final int ui_str_stream_now_playing_jumpforward = 0x7f150e05;

        // aapt resource value: 0x7f150e06
        public static final int ui_str_tidal_firmware_dont_show_again_button = 0x7f150e06;

        // aapt resource value: 0x7f150e07
        public static final int ui_str_tidal_firmware_later_button = 0x7f150e07;

        // aapt resource value: 0x7f150e08
        public static final int ui_str_tidal_firmware_link = 0x7f150e08;

        // aapt resource value: 0x7f150e09
        public static final int ui_str_tidal_firmware_message = 0x7f150e09;

        // aapt resource value: 0x7f150e0a
        public static final int ui_str_tidal_firmware_title = 0x7f150e0a;

        // aapt resource value: 0x7f150e0b
        public static final int ui_str_tidal_firmware_upgrade_button = 0x7f150e0b;

        // aapt resource value: 0x7f150e0c
        public static final int ui_str_tidal_firmware_upgrade_website_button = 0x7f150e0c;

        // aapt resource value: 0x7f150e0d
        public static final int ui_str_unitilib_browser_list_error = 0x7f150e0d;

        // aapt resource value: 0x7f150e0e
        public static final int ui_str_unitilib_cd_status_door_jam = 0x7f150e0e;

        // aapt resource value: 0x7f150e0f
        public static final int ui_str_unitilib_cd_status_door_open = 0x7f150e0f;

        // aapt resource value: 0x7f150e10
        public static final int ui_str_unitilib_cd_status_ejecting = 0x7f150e10;

        // aapt resource value: 0x7f150e11
        public static final int ui_str_unitilib_cd_status_error_cannot_read_disc = 0x7f150e11;

        // aapt resource value: 0x7f150e12
        public static final int ui_str_unitilib_cd_status_error_check_disc_for_dirt = 0x7f150e12;

        // aapt resource value: 0x7f150e13
        public static final int ui_str_unitilib_cd_status_loading = 0x7f150e13;

        // aapt resource value: 0x7f150e14
        public static final int ui_str_unitilib_cd_status_no_cd = 0x7f150e14;

        // aapt resource value: 0x7f150e15
        public static final int ui_str_unitilib_cd_status_not_an_audio_cd = 0x7f150e15;

        // aapt resource value: 0x7f150e16
        public static final int ui_str_unitilib_dab_bitrate_suffix = 0x7f150e16;

        // aapt resource value: 0x7f150e17
        public static final int ui_str_unitilib_dab_buttonstations = 0x7f150e17;

        // aapt resource value: 0x7f150e18
        public static final int ui_str_unitilib_dab_rescan = 0x7f150e18;

        // aapt resource value: 0x7f150e19
        public static final int ui_str_unitilib_dab_station_found_count = 0x7f150e19;

        // aapt resource value: 0x7f150e1a
        public static final int ui_str_unitilib_default_input_name_airplay = 0x7f150e1a;

        // aapt resource value: 0x7f150e1b
        public static final int ui_str_unitilib_default_input_name_analogue = 0x7f150e1b;

        // aapt resource value: 0x7f150e1c
        public static final int ui_str_unitilib_default_input_name_analogue_1 = 0x7f150e1c;

        // aapt resource value: 0x7f150e1d
        public static final int ui_str_unitilib_default_input_name_analogue_2 = 0x7f150e1d;

        // aapt resource value: 0x7f150e1e
        public static final int ui_str_unitilib_default_input_name_analogue_3 = 0x7f150e1e;

        // aapt resource value: 0x7f150e1f
        public static final int ui_str_unitilib_default_input_name_analogue_4 = 0x7f150e1f;

        // aapt resource value: 0x7f150e20
        public static final int ui_str_unitilib_default_input_name_analogue_5 = 0x7f150e20;

        // aapt resource value: 0x7f150e21
        public static final int ui_str_unitilib_default_input_name_bluetooth = 0x7f150e21;

        // aapt resource value: 0x7f150e22
        public static final int ui_str_unitilib_default_input_name_cd = 0x7f150e22;

        public static final int ui_str_unitilib_default_input_name_dab;

        // aapt resource value: 0x7f150e24
        public static final int ui_str_unitilib_default_input_name_dab_long = 0x7f150e24;

        // aapt resource value: 0x7f150e25
        public static final int ui_str_unitilib_default_input_name_dac_coax_1 = 0x7f150e25;

        // aapt resource value: 0x7f150e26
        public static final int ui_str_unitilib_default_input_name_dac_coax_2 = 0x7f150e26;

        // aapt resource value: 0x7f150e27
        public static final int ui_str_unitilib_default_input_name_dac_coax_3 = 0x7f150e27;

        // aapt resource value: 0x7f150e28
        public static final int ui_str_unitilib_default_input_name_dac_coax_4 = 0x7f150e28;

        // aapt resource value: 0x7f150e29
        public static final int ui_str_unitilib_default_input_name_dac_opt_1 = 0x7f150e29;

        // aapt resource value: 0x7f150e2a
        public static final int ui_str_unitilib_default_input_name_dac_opt_2 = 0x7f150e2a;

        // aapt resource value: 0x7f150e2b
        public static final int ui_str_unitilib_default_input_name_dac_opt_3 = 0x7f150e2b;

        // aapt resource value: 0x7f150e2c
        public static final int ui_str_unitilib_default_input_name_dac_opt_4 = 0x7f150e2c;

        // aapt resource value: 0x7f150e2d
        public static final int ui_str_unitilib_default_input_name_digital = 0x7f150e2d;

        // aapt resource value: 0x7f150e2e
        public static final int ui_str_unitilib_default_input_name_digital_1 = 0x7f150e2e;

        // aapt resource value: 0x7f150e2f
        public static final int ui_str_unitilib_default_input_name_digital_10 = 0x7f150e2f;

        // aapt resource value: 0x7f150e30
        public static final int ui_str_unitilib_default_input_name_digital_2 = 0x7f150e30;

        // aapt resource value: 0x7f150e31
        public static final int ui_str_unitilib_default_input_name_digital_3 = 0x7f150e31;

        // aapt resource value: 0x7f150e32
        public static final int ui_str_unitilib_default_input_name_digital_4 = 0x7f150e32;

        // aapt resource value: 0x7f150e33
        public static final int ui_str_unitilib_default_input_name_digital_5 = 0x7f150e33;

        // aapt resource value: 0x7f150e34
        public static final int ui_str_unitilib_default_input_name_digital_6 = 0x7f150e34;

        // aapt resource value: 0x7f150e35
        public static final int ui_str_unitilib_default_input_name_digital_7 = 0x7f150e35;

        // aapt resource value: 0x7f150e36
        public static final int ui_str_unitilib_default_input_name_digital_8 = 0x7f150e36;

        // aapt resource value: 0x7f150e37
        public static final int ui_str_unitilib_default_input_name_digital_9 = 0x7f150e37;

        public static final int ui_str_unitilib_default_input_name_fm;

        // aapt resource value: 0x7f150e39
        public static final int ui_str_unitilib_default_input_name_fm_long = 0x7f150e39;

        // aapt resource value: 0x7f150e3a
        public static final int ui_str_unitilib_default_input_name_front = 0x7f150e3a;

        // aapt resource value: 0x7f150e3b
        public static final int ui_str_unitilib_default_input_name_hdmi_1 = 0x7f150e3b;

        // aapt resource value: 0x7f150e3c
        public static final int ui_str_unitilib_default_input_name_hdmi_2 = 0x7f150e3c;

        // aapt resource value: 0x7f150e3d
        public static final int ui_str_unitilib_default_input_name_hdmi_3 = 0x7f150e3d;

        // aapt resource value: 0x7f150e3e
        public static final int ui_str_unitilib_default_input_name_hdmi_4 = 0x7f150e3e;

        // aapt resource value: 0x7f150e3f
        public static final int ui_str_unitilib_default_input_name_hdmi_5 = 0x7f150e3f;

        // aapt resource value: 0x7f150e40
        public static final int ui_str_unitilib_default_input_name_ipod = 0x7f150e40;

        // aapt resource value: 0x7f150e41
        public static final int ui_str_unitilib_default_input_name_iradio = 0x7f150e41;

        // aapt resource value: 0x7f150e42
        public static final int ui_str_unitilib_default_input_name_iradio_long = 0x7f150e42;

        // aapt resource value: 0x7f150e43
        public static final int ui_str_unitilib_default_input_name_multiroom = 0x7f150e43;

        // aapt resource value: 0x7f150e44
        public static final int ui_str_unitilib_default_input_name_phono = 0x7f150e44;

        // aapt resource value: 0x7f150e45
        public static final int ui_str_unitilib_default_input_name_pre_aux1 = 0x7f150e45;

        // aapt resource value: 0x7f150e46
        public static final int ui_str_unitilib_default_input_name_pre_aux2 = 0x7f150e46;

        // aapt resource value: 0x7f150e47
        public static final int ui_str_unitilib_default_input_name_pre_av = 0x7f150e47;

        // aapt resource value: 0x7f150e48
        public static final int ui_str_unitilib_default_input_name_pre_cd = 0x7f150e48;

        // aapt resource value: 0x7f150e49
        public static final int ui_str_unitilib_default_input_name_pre_hdd = 0x7f150e49;

        // aapt resource value: 0x7f150e4a
        public static final int ui_str_unitilib_default_input_name_pre_tuner = 0x7f150e4a;

        public static final int ui_str_unitilib_default_input_name_spotify;

        // aapt resource value: 0x7f150e4c
        public static final int ui_str_unitilib_default_input_name_tidal = 0x7f150e4c;

        // aapt resource value: 0x7f150e4d
        public static final int ui_str_unitilib_default_input_name_upnp = 0x7f150e4d;

        // aapt resource value: 0x7f150e4e
        public static final int ui_str_unitilib_default_input_name_usb = 0x7f150e4e;

        // aapt resource value: 0x7f150e4f
        public static final int ui_str_unitilib_default_input_name_usb_ipod = 0x7f150e4f;

        // aapt resource value: 0x7f150e50
        public static final int ui_str_unitilib_general_artist = 0x7f150e50;

        // aapt resource value: 0x7f150e51
        public static final int ui_str_unitilib_general_station_info = 0x7f150e51;

        // aapt resource value: 0x7f150e52
        public static final int ui_str_unitilib_general_station_name = 0x7f150e52;

        // aapt resource value: 0x7f150e53
        public static final int ui_str_unitilib_general_track_name = 0x7f150e53;

        // aapt resource value: 0x7f150e54
        public static final int ui_str_unitilib_info_view_album = 0x7f150e54;

        // aapt resource value: 0x7f150e55
        public static final int ui_str_unitilib_info_view_bitrate = 0x7f150e55;

        // aapt resource value: 0x7f150e56
        public static final int ui_str_unitilib_info_view_composer = 0x7f150e56;

        // aapt resource value: 0x7f150e57
        public static final int ui_str_unitilib_info_view_conductor = 0x7f150e57;

        // aapt resource value: 0x7f150e58
        public static final int ui_str_unitilib_info_view_date = 0x7f150e58;

        // aapt resource value: 0x7f150e59
        public static final int ui_str_unitilib_info_view_format = 0x7f150e59;

        // aapt resource value: 0x7f150e5a
        public static final int ui_str_unitilib_info_view_genre = 0x7f150e5a;

        // aapt resource value: 0x7f150e5b
        public static final int ui_str_unitilib_info_view_performer = 0x7f150e5b;

        // aapt resource value: 0x7f150e5c
        public static final int ui_str_unitilib_info_view_samplerate = 0x7f150e5c;

        // aapt resource value: 0x7f150e5d
        public static final int ui_str_unitilib_info_view_server_name = 0x7f150e5d;

        // aapt resource value: 0x7f150e5e
        public static final int ui_str_unitilib_playlists_message_1_track_was_added = 0x7f150e5e;

        // aapt resource value: 0x7f150e5f
        public static final int ui_str_unitilib_playlists_message_loading_playlist = 0x7f150e5f;

        // aapt resource value: 0x7f150e60
        public static final int ui_str_unitilib_playlists_message_n_tracks_were_added = 0x7f150e60;

        // aapt resource value: 0x7f150e61
        public static final int ui_str_unitilib_playlists_message_playlist_full_no_tracks_can_be_added = 0x7f150e61;

        // aapt resource value: 0x7f150e62
        public static final int ui_str_unitilib_playlists_message_playlist_now_full_n_tracks_were_added = 0x7f150e62;

        // aapt resource value: 0x7f150e63
        public static final int ui_str_unitilib_presets_dab = 0x7f150e63;

        // aapt resource value: 0x7f150e64
        public static final int ui_str_unitilib_presets_fm = 0x7f150e64;

        // aapt resource value: 0x7f150e65
        public static final int ui_str_unitilib_presets_internet = 0x7f150e65;

        // aapt resource value: 0x7f150e66
        public static final int ui_str_unitilib_presets_iradio = 0x7f150e66;

        // aapt resource value: 0x7f150e67
        public static final int ui_str_unitilib_presets_none = 0x7f150e67;

        // aapt resource value: 0x7f150e68
        public static final int ui_str_unitilib_radio_signal_strength = 0x7f150e68;

        // aapt resource value: 0x7f150e69
        public static final int ui_str_unitilib_streaming_input_aborting_history_percent = 0x7f150e69;

        // aapt resource value: 0x7f150e6a
        public static final int ui_str_unitilib_streaming_input_bad_source = 0x7f150e6a;

        // aapt resource value: 0x7f150e6b
        public static final int ui_str_unitilib_streaming_input_cant_play = 0x7f150e6b;

        // aapt resource value: 0x7f150e6c
        public static final int ui_str_unitilib_streaming_input_connecting_ = 0x7f150e6c;

        // aapt resource value: 0x7f150e6d
        public static final int ui_str_unitilib_streaming_input_connecting_please_wait = 0x7f150e6d;

        // aapt resource value: 0x7f150e6e
        public static final int ui_str_unitilib_streaming_input_n_khz = 0x7f150e6e;

        // aapt resource value: 0x7f150e6f
        public static final int ui_str_unitilib_streaming_input_no_servers = 0x7f150e6f;

        // aapt resource value: 0x7f150e70
        public static final int ui_str_unitilib_streaming_input_no_station = 0x7f150e70;

        // aapt resource value: 0x7f150e71
        public static final int ui_str_unitilib_streaming_input_no_station_selected = 0x7f150e71;

        // aapt resource value: 0x7f150e72
        public static final int ui_str_unitilib_streaming_input_no_track_playing = 0x7f150e72;

        // aapt resource value: 0x7f150e73
        public static final int ui_str_unitilib_streaming_input_press_play_to_reconnect = 0x7f150e73;

        // aapt resource value: 0x7f150e74
        public static final int ui_str_unitilib_streaming_input_press_to_reconnect = 0x7f150e74;

        // aapt resource value: 0x7f150e75
        public static final int ui_str_unitilib_streaming_input_restoring_history_percent = 0x7f150e75;

        // aapt resource value: 0x7f150e76
        public static final int ui_str_unitilib_streaming_input_stopped = 0x7f150e76;

        // aapt resource value: 0x7f150e77
        public static final int ui_str_unitilib_usb_cannot_read_usb = 0x7f150e77;

        // aapt resource value: 0x7f150e78
        public static final int ui_str_unitilib_usb_cannot_read_usb_hub = 0x7f150e78;

        // aapt resource value: 0x7f150e79
        public static final int ui_str_unitilib_usb_connect_usb = 0x7f150e79;

        // aapt resource value: 0x7f150e7a
        public static final int ui_str_unitilib_usb_no_device = 0x7f150e7a;

        // aapt resource value: 0x7f150e7b
        public static final int ui_str_unitilib_usb_not_connected = 0x7f150e7b;

        // aapt resource value: 0x7f150e7c
        public static final int ui_str_unitilib_usb_simple_audio = 0x7f150e7c;

        // aapt resource value: 0x7f150e7d
        public static final int ui_str_unitilib_usb_source_error = 0x7f150e7d;

        // aapt resource value: 0x7f150e7e
        public static final int ui_str_unknown_playing_error = 0x7f150e7e;

        // aapt resource value: 0x7f150e7f
        public static final int ui_str_unsupported_track_message = 0x7f150e7f;

        // aapt resource value: 0x7f150e80
        public static final int ui_str_vo_add_room_button = 0x7f150e80;

        // aapt resource value: 0x7f150e81
        public static final int ui_str_vo_alert_button = 0x7f150e81;

        // aapt resource value: 0x7f150e82
        public static final int ui_str_vo_back_button = 0x7f150e82;

        // aapt resource value: 0x7f150e83
        public static final int ui_str_vo_browser_scroll = 0x7f150e83;

        // aapt resource value: 0x7f150e84
        public static final int ui_str_vo_close_button = 0x7f150e84;

        // aapt resource value: 0x7f150e85
        public static final int ui_str_vo_firmware_available = 0x7f150e85;

        // aapt resource value: 0x7f150e86
        public static final int ui_str_vo_firmware_update = 0x7f150e86;

        // aapt resource value: 0x7f150e87
        public static final int ui_str_vo_hide_help_button = 0x7f150e87;

        // aapt resource value: 0x7f150e88
        public static final int ui_str_vo_multiroom_connected = 0x7f150e88;

        // aapt resource value: 0x7f150e89
        public static final int ui_str_vo_multiroom_not_connected = 0x7f150e89;

        // aapt resource value: 0x7f150e8a
        public static final int ui_str_vo_naim_marketing_button = 0x7f150e8a;

        // aapt resource value: 0x7f150e8b
        public static final int ui_str_vo_naimfocal_marketing_button = 0x7f150e8b;

        // aapt resource value: 0x7f150e8c
        public static final int ui_str_vo_options_button = 0x7f150e8c;

        // aapt resource value: 0x7f150e8d
        public static final int ui_str_vo_qobuz_options_button = 0x7f150e8d;

        // aapt resource value: 0x7f150e8e
        public static final int ui_str_vo_refresh_button = 0x7f150e8e;

        // aapt resource value: 0x7f150e8f
        public static final int ui_str_vo_rip_errors_button = 0x7f150e8f;

        // aapt resource value: 0x7f150e90
        public static final int ui_str_vo_rovi_info_button = 0x7f150e90;

        // aapt resource value: 0x7f150e91
        public static final int ui_str_vo_settings_button = 0x7f150e91;

        // aapt resource value: 0x7f150e92
        public static final int ui_str_vo_settings_lighting_level1 = 0x7f150e92;

        // aapt resource value: 0x7f150e93
        public static final int ui_str_vo_settings_lighting_level3 = 0x7f150e93;

        // aapt resource value: 0x7f150e94
        public static final int ui_str_vo_settings_off = 0x7f150e94;

        // aapt resource value: 0x7f150e95
        public static final int ui_str_vo_settings_on = 0x7f150e95;

        // aapt resource value: 0x7f150e96
        public static final int ui_str_vo_share_button = 0x7f150e96;

        // aapt resource value: 0x7f150e97
        public static final int ui_str_vo_show_help_button = 0x7f150e97;

        // aapt resource value: 0x7f150e98
        public static final int ui_str_vo_spinningcube_focal_title = 0x7f150e98;

        // aapt resource value: 0x7f150e99
        public static final int ui_str_vo_spinningcube_naim_title = 0x7f150e99;

        // aapt resource value: 0x7f150e9a
        public static final int ui_str_vo_spinningcube_switch_to_focal = 0x7f150e9a;

        // aapt resource value: 0x7f150e9b
        public static final int ui_str_vo_spinningcube_switch_to_naim = 0x7f150e9b;

        // aapt resource value: 0x7f150e9c
        public static final int ui_str_vo_spotify_button = 0x7f150e9c;

        // aapt resource value: 0x7f150e9d
        public static final int ui_str_vo_tidal_button = 0x7f150e9d;

        // aapt resource value: 0x7f150e9e
        public static final int ui_str_vo_tidal_options_button = 0x7f150e9e;

        // aapt resource value: 0x7f150e9f
        public static final int ui_str_volume_mode_fixed = 0x7f150e9f;

        // aapt resource value: 0x7f150ea0
        public static final int ui_str_volume_mode_help_fixed = 0x7f150ea0;

        // aapt resource value: 0x7f150ea1
        public static final int ui_str_volume_mode_help_hybrid = 0x7f150ea1;

        // aapt resource value: 0x7f150ea2
        public static final int ui_str_volume_mode_help_varaible = 0x7f150ea2;

        // aapt resource value: 0x7f150ea3
        public static final int ui_str_volume_mode_hybrid = 0x7f150ea3;

        // aapt resource value: 0x7f150ea4
        public static final int ui_str_volume_mode_variable = 0x7f150ea4;

        // aapt resource value: 0x7f150ea5
        public static final int ui_str_vtuner_warning_call_to_arms = 0x7f150ea5;

        // aapt resource value: 0x7f150ea6
        public static final int ui_str_vtuner_warning_check_for_update = 0x7f150ea6;

        // aapt resource value: 0x7f150ea7
        public static final int ui_str_vtuner_warning_legacy_explanation = 0x7f150ea7;

        // aapt resource value: 0x7f150ea8
        public static final int ui_str_vtuner_warning_muso_gen1_explanation = 0x7f150ea8;

        // aapt resource value: 0x7f150ea9
        public static final int ui_str_vtuner_warning_old_presets = 0x7f150ea9;

        // aapt resource value: 0x7f150eaa
        public static final int ui_str_vtuner_warning_title = 0x7f150eaa;

        // aapt resource value: 0x7f150eab
        public static final int ui_str_vtuner_warning_website = 0x7f150eab;

        // aapt resource value: 0x7f150eac
        public static final int ui_str_widget_open_app = 0x7f150eac;

        // aapt resource value: 0x7f150ead
        public static final int ui_string_lr_configuration_subtitle = 0x7f150ead;

        static {
            ui_str_nstream_album_divider_volume_title = 0x7f1506ab;
            ui_str_nstream_albums_title = 0x7f1506af;
            ui_str_nstream_artists_title = 0x7f1506c4;
            ui_str_nstream_general_cancel = 0x7f1507f0;
            ui_str_nstream_general_ok = 0x7f150803;
            ui_str_nstream_heading_presets = 0x7f150816;
            ui_str_nstream_local_music_title = 0x7f15088a;
            ui_str_nstream_playlists_title = 0x7f1509ab;
            ui_str_nstream_qobuz_title = 0x7f1509e3;
            ui_str_nstream_radio_title = 0x7f1509fa;
            ui_str_nstream_tidal_filter_all = 0x7f150c79;
            ui_str_nstream_tidal_title = 0x7f150cac;
            ui_str_nstream_tracks_title = 0x7f150cbd;
            ui_str_unitilib_default_input_name_dab = 0x7f150e23;
            ui_str_unitilib_default_input_name_fm = 0x7f150e38;
            ui_str_unitilib_default_input_name_spotify = 0x7f150e4b;
        }

        private string() {}
    }
}
