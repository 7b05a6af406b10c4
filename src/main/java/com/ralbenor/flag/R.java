package com.ralbenor.flag;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int afghanistan_2x = 0x7f080083;

        public static final int african_union_2x = 0x7f080084;

        public static final int aland_2x = 0x7f080085;

        public static final int albania_2x = 0x7f080086;

        public static final int alderney_2x = 0x7f080087;

        public static final int algeria_2x = 0x7f080089;

        public static final int american_samoa_2x = 0x7f08008a;

        public static final int andorra_2x = 0x7f08008b;

        public static final int angola_2x = 0x7f08008d;

        public static final int anguilla_2x = 0x7f08008e;

        public static final int antarctica_2x = 0x7f080090;

        public static final int antigua_and_barbuda_2x = 0x7f080091;

        public static final int arab_league_2x = 0x7f080093;

        public static final int argentina_2x = 0x7f080094;

        public static final int armenia_2x = 0x7f080095;

        public static final int aruba_2x = 0x7f080096;

        public static final int asean_2x = 0x7f080097;

        public static final int australia_2x = 0x7f080098;

        public static final int austria_2x = 0x7f080099;

        public static final int azerbaijan_2x = 0x7f08009c;

        public static final int bahamas_2x = 0x7f08009d;

        public static final int bahrain_2x = 0x7f08009e;

        public static final int bangladesh_2x = 0x7f08009f;

        public static final int barbados_2x = 0x7f0800a0;

        public static final int basque_country_2x = 0x7f0800a8;

        public static final int belarus_2x = 0x7f0800a9;

        public static final int belgium_2x = 0x7f0800aa;

        public static final int belize_2x = 0x7f0800ab;

        public static final int benin_2x = 0x7f0800ac;

        public static final int bermuda_2x = 0x7f0800ad;

        public static final int bhutan_2x = 0x7f0800b3;

        public static final int bolivia_2x = 0x7f0800b4;

        public static final int bosnia_and_herzegovina_2x = 0x7f0800b5;

        public static final int botswana_2x = 0x7f0800b6;

        public static final int bouvet_2x = 0x7f0800b7;

        public static final int brazil_2x = 0x7f0800b8;

        public static final int british_indian_ocean_territory_2x = 0x7f0800b9;

        public static final int brunei_2x = 0x7f0800ba;

        public static final int bulgaria_2x = 0x7f0800c3;

        public static final int burkina_faso_2x = 0x7f0800c4;

        public static final int burundi_2x = 0x7f0800c5;

        public static final int cambodja_2x = 0x7f0800ce;

        public static final int cameroon_2x = 0x7f0800cf;

        public static final int canada_2x = 0x7f0800d0;

        public static final int cape_verde_2x = 0x7f0800d1;

        public static final int caricom_2x = 0x7f0800d2;

        public static final int catalonia_2x = 0x7f0800d3;

        public static final int cayman_islands_2x = 0x7f0800d4;

        public static final int central_african_republic_2x = 0x7f0800d5;

        public static final int chad_2x = 0x7f0800d6;

        public static final int chile_2x = 0x7f0800d7;

        public static final int china_2x = 0x7f0800d8;

        public static final int christmas_2x = 0x7f0800d9;

        public static final int cis_2x = 0x7f0800db;

        public static final int cocos_keeling_2x = 0x7f0800dc;

        public static final int colombia_2x = 0x7f0800dd;

        public static final int commonwealth_2x = 0x7f0800e0;

        public static final int comoros_2x = 0x7f0800e1;

        public static final int congo_brazzaville_2x = 0x7f0800e4;

        public static final int congo_kinshasa_zaire_2x = 0x7f0800e5;

        public static final int cook_islands_2x = 0x7f0800e6;

        public static final int costa_rica_2x = 0x7f0800e7;

        public static final int cote_d_ivoire_2x = 0x7f0800e8;

        public static final int croatia_2x = 0x7f0800e9;

        public static final int cuba_2x = 0x7f0800ee;

        public static final int curacao_2x = 0x7f0800ef;

        public static final int cyprus_2x = 0x7f0800f1;

        public static final int czech_republic_2x = 0x7f0800f2;

        public static final int denmark_2x = 0x7f0800f3;

        public static final int djibouti_2x = 0x7f0800fd;

        public static final int dominica_2x = 0x7f0800fe;

        public static final int dominican_republic_2x = 0x7f0800ff;

        public static final int easter_island_2x = 0x7f080100;

        public static final int ecuador_2x = 0x7f080101;

        public static final int egypt_2x = 0x7f080102;

        public static final int el_salvador_2x = 0x7f080103;

        public static final int england_2x = 0x7f080104;

        public static final int equatorial_guinea_2x = 0x7f080108;

        public static final int eritrea_2x = 0x7f080109;

        public static final int estonia_2x = 0x7f08010a;

        public static final int ethiopia_2x = 0x7f08010b;

        public static final int european_union_2x = 0x7f08010c;

        public static final int falkland_malvinas_2x = 0x7f08015c;

        public static final int fao_2x = 0x7f08015d;

        public static final int faroes_2x = 0x7f08015e;

        public static final int fiji_2x = 0x7f08015f;

        public static final int finland_2x = 0x7f080160;

        public static final int france_2x = 0x7f080167;

        public static final int french_guiana_2x = 0x7f080168;

        public static final int french_southern_and_antarctic_lands_2x = 0x7f080169;

        public static final int gabon_2x = 0x7f08016a;

        public static final int galicia_2x = 0x7f08016b;

        public static final int gambia_2x = 0x7f08016c;

        public static final int georgia_2x = 0x7f08016d;

        public static final int germany_2x = 0x7f08016e;

        public static final int ghana_2x = 0x7f08016f;

        public static final int gibraltar_2x = 0x7f080170;

        public static final int greece_2x = 0x7f08017d;

        public static final int greenland_2x = 0x7f08017e;

        public static final int grenada_2x = 0x7f08017f;

        public static final int guadeloupe_2x = 0x7f080181;

        public static final int guam_2x = 0x7f080182;

        public static final int guatemala_2x = 0x7f080183;

        public static final int guernsey_2x = 0x7f080184;

        public static final int guinea_2x = 0x7f080185;

        public static final int guinea_bissau_2x = 0x7f080186;

        public static final int guyana_2x = 0x7f080187;

        public static final int haiti_2x = 0x7f080188;

        public static final int heard_island_and_mcdonald_2x = 0x7f080198;

        public static final int honduras_2x = 0x7f080199;

        public static final int hong_kong_2x = 0x7f08019a;

        public static final int hungary_2x = 0x7f0801a3;

        public static final int iaea_2x = 0x7f0801a4;

        public static final int iceland_2x = 0x7f0802f2;

        public static final int iho_2x = 0x7f08030a;

        public static final int india_2x = 0x7f08031a;

        public static final int indonezia_2x = 0x7f08031b;

        public static final int iran_2x = 0x7f08031d;

        public static final int iraq_2x = 0x7f08031e;

        public static final int ireland_2x = 0x7f08031f;

        public static final int islamic_conference_2x = 0x7f080320;

        public static final int isle_of_man_2x = 0x7f080321;

        public static final int israel_2x = 0x7f080322;

        public static final int italy_2x = 0x7f080323;

        public static final int jamaica_2x = 0x7f080326;

        public static final int japan_2x = 0x7f080327;

        public static final int jersey_2x = 0x7f080328;

        public static final int jordan_2x = 0x7f080329;

        public static final int kazakhstan_2x = 0x7f08032a;

        public static final int kenya_2x = 0x7f08032b;

        public static final int kiribati_2x = 0x7f08032c;

        public static final int kosovo_2x = 0x7f08033d;

        public static final int kuwait_2x = 0x7f08033e;

        public static final int kyrgyzstan_2x = 0x7f08033f;

        public static final int laos_2x = 0x7f080340;

        public static final int latvia_2x = 0x7f080341;

        public static final int lebanon_2x = 0x7f080351;

        public static final int lesotho_2x = 0x7f080354;

        public static final int liberia_2x = 0x7f080355;

        public static final int libya_2x = 0x7f080356;

        public static final int liechtenshein_2x = 0x7f080357;

        public static final int lithuania_2x = 0x7f080358;

        public static final int luxembourg_2x = 0x7f08035a;

        public static final int macao_2x = 0x7f080366;

        public static final int macedonia_2x = 0x7f080367;

        public static final int madagascar_2x = 0x7f080368;

        public static final int malawi_2x = 0x7f080369;

        public static final int malaysia_2x = 0x7f08036a;

        public static final int maldives_2x = 0x7f08036b;

        public static final int mali_2x = 0x7f08036c;

        public static final int malta_2x = 0x7f08036d;

        public static final int marshall_islands_2x = 0x7f08036e;

        public static final int martinique_2x = 0x7f08036f;

        public static final int mauritania_2x = 0x7f08037a;

        public static final int mauritius_2x = 0x7f08037b;

        public static final int mayotte_2x = 0x7f08037c;

        public static final int mexico_2x = 0x7f08037d;

        public static final int micronesia_2x = 0x7f08037e;

        public static final int moldova_2x = 0x7f0803f6;

        public static final int monaco_2x = 0x7f0803f8;

        public static final int mongolia_2x = 0x7f0803f9;

        public static final int montenegro_2x = 0x7f0803fa;

        public static final int montserrat_2x = 0x7f0803fb;

        public static final int morocco_2x = 0x7f0803fc;

        public static final int mozambique_2x = 0x7f0803fd;

        public static final int myanmar_burma_2x = 0x7f08042a;

        public static final int namibia_2x = 0x7f08042c;

        public static final int nato_2x = 0x7f08042d;

        public static final int nauru_2x = 0x7f08042e;

        public static final int nepal_2x = 0x7f080430;

        public static final int netherlands_2x = 0x7f080431;

        public static final int netherlands_antilles_2x = 0x7f080432;

        public static final int new_caledonia_2x = 0x7f080433;

        public static final int new_zealand_2x = 0x7f080434;

        public static final int nicaragua_2x = 0x7f080435;

        public static final int niger_2x = 0x7f080436;

        public static final int nigeria_2x = 0x7f080437;

        public static final int niue_2x = 0x7f080438;

        public static final int norfolk_2x = 0x7f080439;

        public static final int north_korea_2x = 0x7f08043a;

        public static final int northern_cyprus_2x = 0x7f08043b;

        public static final int northern_ireland_2x = 0x7f08043c;

        public static final int northern_mariana_2x = 0x7f08043d;

        public static final int norway_2x = 0x7f08043e;

        public static final int oas_2x = 0x7f080482;

        public static final int oecd_2x = 0x7f080483;

        public static final int olimpic_movement_2x = 0x7f080484;

        public static final int oman_2x = 0x7f080485;

        public static final int opec_2x = 0x7f080486;

        public static final int pakistan_2x = 0x7f080487;

        public static final int palau_2x = 0x7f080488;

        public static final int palestine_2x = 0x7f080489;

        public static final int panama_2x = 0x7f08048a;

        public static final int papua_new_guinea_2x = 0x7f08048b;

        public static final int paraguay_2x = 0x7f08048c;

        public static final int peru_2x = 0x7f08048d;

        public static final int philippines_2x = 0x7f08048e;

        public static final int pitcairn_2x = 0x7f08048f;

        public static final int poland_2x = 0x7f08049f;

        public static final int portugal_2x = 0x7f0804a0;

        public static final int puerto_rico_2x = 0x7f0804b4;

        public static final int qatar_2x = 0x7f0804b5;

        public static final int red_cross_2x = 0x7f0804b9;

        public static final int reunion_2x = 0x7f0804ba;

        public static final int romania_2x = 0x7f0804c7;

        public static final int russian_federation_2x = 0x7f0804c8;

        public static final int rwanda_2x = 0x7f0804c9;

        public static final int saint_barthelemy_2x = 0x7f0804ca;

        public static final int saint_helena_2x = 0x7f0804cb;

        public static final int saint_lucia_2x = 0x7f0804cc;

        public static final int saint_martin_2x = 0x7f0804cd;

        public static final int saint_pierre_and_miquelon_2x = 0x7f0804ce;

        public static final int samoa_2x = 0x7f0804cf;

        public static final int san_marino_2x = 0x7f0804d0;

        public static final int sao_tome_and_principe_2x = 0x7f0804d1;

        public static final int saudi_arabia_2x = 0x7f0804d2;

        public static final int scotland_2x = 0x7f0804d3;

        public static final int senegal_2x = 0x7f0804e7;

        public static final int serbia_yugoslavia_2x = 0x7f0804e8;

        public static final int seychelles_2x = 0x7f0804f4;

        public static final int sierra_leone_2x = 0x7f0804fc;

        public static final int singapore_2x = 0x7f0804fd;

        public static final int sint_maarten_2x = 0x7f0804fe;

        public static final int slovakia_2x = 0x7f0804ff;

        public static final int slovenia_2x = 0x7f080500;

        public static final int solomon_islands_2x = 0x7f080501;

        public static final int somalia_2x = 0x7f080502;

        public static final int somaliland_2x = 0x7f080503;

        public static final int south_africa_2x = 0x7f080504;

        public static final int south_georgia_and_south_sandwich_2x = 0x7f080505;

        public static final int south_korea_2x = 0x7f080506;

        public static final int southern_sudan_2x = 0x7f080507;

        public static final int spain_2x = 0x7f080508;

        public static final int sri_lanka_2x = 0x7f080509;

        public static final int st_kitts_and_nevis_2x = 0x7f08050a;

        public static final int st_vincent_and_the_grenadines_2x = 0x7f08050b;

        public static final int sudan_2x = 0x7f080512;

        public static final int suriname_2x = 0x7f080513;

        public static final int svalbard_and_jan_mayen_2x = 0x7f080514;

        public static final int swaziland_2x = 0x7f080515;

        public static final int sweden_2x = 0x7f080516;

        public static final int switzerland_2x = 0x7f08051b;

        public static final int syria_2x = 0x7f08051c;

        public static final int tahiti_french_polinesia_2x = 0x7f08051d;

        public static final int taiwan_2x = 0x7f08051e;

        public static final int tajikistan_2x = 0x7f08051f;

        public static final int tanzania_2x = 0x7f080520;

        public static final int thailand_2x = 0x7f080522;

        public static final int timor_leste_2x = 0x7f080523;

        public static final int togo_2x = 0x7f080524;

        public static final int tokelau_2x = 0x7f080525;

        public static final int tonga_2x = 0x7f080526;

        public static final int trinidad_and_tobago_2x = 0x7f080529;

        public static final int tristan_da_cunha_2x = 0x7f08052a;

        public static final int tunisia_2x = 0x7f08052b;

        public static final int turkey_2x = 0x7f08052c;

        public static final int turkmenistan_2x = 0x7f08052d;

        public static final int turks_and_caicos_islands_2x = 0x7f08052e;

        public static final int tuvalu_2x = 0x7f08052f;

        public static final int uganda_2x = 0x7f080530;

        public static final int ukraine_2x = 0x7f080698;

        public static final int unesco_2x = 0x7f08069a;

        public static final int unicef_2x = 0x7f08069b;

        public static final int united_arab_emirates_2x = 0x7f08069c;

        public static final int united_kingdom_great_britain_2x = 0x7f08069d;

        public static final int united_nations_2x = 0x7f08069e;

        public static final int united_states_minor_outlying_2x = 0x7f08069f;

        public static final int united_states_of_america_usa_2x = 0x7f0806a0;

        public static final int uruguay_2x = 0x7f0806a3;

        public static final int uzbekistan_2x = 0x7f0806a4;

        public static final int vanutau_2x = 0x7f0806a5;

        public static final int vatican_city_2x = 0x7f0806a6;

        public static final int venezuela_2x = 0x7f0806a7;

        public static final int viet_nam_2x = 0x7f0806a8;

        public static final int virgin_islands_british_2x = 0x7f0806a9;

        public static final int virgin_islands_us_2x = 0x7f0806aa;

        public static final int wales_2x = 0x7f0806ad;

        public static final int wallis_and_futuna_2x = 0x7f0806ae;

        public static final int western_sahara_2x = 0x7f0806b6;

        public static final int who_2x = 0x7f0806b7;

        public static final int wto_2x = 0x7f0806b8;

        public static final int yemen_2x = 0x7f0806b9;

        public static final int zambia_2x = 0x7f0806ba;

        public static final int zimbabwe_2x = 0x7f0806bb;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f15007c;

        private string() {}
    }
}
