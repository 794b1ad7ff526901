/*
 * Builds lists of drum loop XML resources for the screens, reads titles, styles and times out of
 * those resources, and parses a chosen resource into a Drumloop. Six static maps map 1-based
 * positions to R.xml ids; the favorites map instead holds positions in the full list, rebuilt from
 * per-title preference flags. A lazily created singleton fills every map in its constructor and
 * keeps the first Context for all resource and SharedPreferences access. Name, style and time
 * arrays come from scanning each resource for its drumloop element. readXml walks a whole resource
 * and collects tick-to-instrument lists for the main loop and two roll sections.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jallerel.dp.R;
import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.activities.DrumKitActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Because the maps are static, all instances share them. Each add method restarts its keys at 1,
 * so filling a map again overwrites the same keys instead of growing it.
 */
public class DrumloopManager {

    /**
     * Group selectors understood by populateDrumloopNames and getLoopsFromSelectedGroup; both
     * treat any other value as GROUP_ALL.
     */
    public static final int GROUP_BEGINNER = 0;
    public static final int GROUP_INTERMEDIATE = 1;
    public static final int GROUP_ADVANCED = 2;
    public static final int GROUP_ALL = 3;
    public static final int GROUP_FAVORITES = 4;
    public static final int GROUP_NEW = 5;

    public static final int MAIN_LOOP = 0;
    public static final int ROLL_ONE_LOOP= 1;
    public static final int ROLL_TWO_LOOP = 2;

    public static final int NO_CHANGE_IN_LOOP = -1;
	
    /**
     * Master catalog: key is the 1-based position, value is an R.xml resource id. The position
     * order is the order of every array built from this map, and its keys are what favoriteLoops
     * refers to.
     */
    private static Map<Integer,Integer> allDrumloops = new HashMap<Integer,Integer>();
    /**
     * Key is the position (index + 1) of a flagged title in the full list; value is the
     * allDrumloops key returned by getAllLoopsKeyFromTitle, not a resource id as in the other
     * maps. Being a HashMap, its iteration order is unspecified.
     */
    private static Map<Integer,Integer> favoriteLoops = new HashMap<Integer,Integer>();
    /**
     * Group maps use the same layout as allDrumloops: contiguous 1-based positions to resource
     * ids. One resource can sit in several maps; for example common_i_used_to_love_her is in the
     * full, intermediate and new lists.
     */
    private static Map<Integer,Integer> beginnerDrumloops = new HashMap<Integer,Integer>();
    private static Map<Integer,Integer> intermediateDrumloops = new HashMap<Integer,Integer>();
    private static Map<Integer,Integer> advancedDrumloops = new HashMap<Integer,Integer>();
    private static Map<Integer,Integer> newDrumloops = new HashMap<Integer,Integer>();

    /**
     * Created on the first getInstance call and kept for the life of the loaded class.
     */
    private static DrumloopManager instance = null;
    /**
     * Source of Resources for every XML read and of the default SharedPreferences used for
     * favorites; it is the Context passed on the first getInstance call.
     */
    private Context mContext = null;
	
    /**
     * Order matters: addAllDrumloops must run before addFavoriteDrumloops. Favorites are resolved
     * through populateAllDrumloopNames and getAllLoopsKeyFromTitle, and both read allDrumloops;
     * with that map still empty, no favorite would be found.
     */
    private DrumloopManager(Context context) {
        mContext = context;
		
        addAllDrumloops();
    	addBeginnerDrumloops();
    	addIntermediateDrumloops();
    	addAdvancedDrumloops();
        addNewDrumloops();
        // Needs mContext set above, because it reads and writes the default SharedPreferences.
        addFavoriteDrumloops();

        // Each populate call reads the title of every resource in its map through readXmlTitle.
        // populateFavoriteDrumloopNames also reloads the favorites from preferences first, so
        // favorites are rebuilt several times during construction.
        populateAllDrumloopNames();
        populateFavoriteDrumloopNames();

        populateIntermediateDrumloopNames();
        populateAdvancedDrumloopNames();
        populateNewDrumloopNames();
        populateFavoriteDrumloopNames();
    }
	
	/**
	 * The ctx argument is used only when no instance exists yet; later calls return the existing
	 * instance and ignore whatever Context they pass.
	 */
	public static DrumloopManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new DrumloopManager(ctx);
		}
		
		return instance;
	}

    /**
     * Fills the "new" group with 11 entries, keys 1 to 11, in the order shown.
     * populateNewDrumloopNames returns titles in that same order.
     */
    public void addNewDrumloops() {
        // Keys must start at 1 and have no gaps, because every populate method reads the map with
        // get(index + 1) for index 0 to size - 1.
        Integer id = 1;

        newDrumloops.put(id++, R.xml.common_i_used_to_love_her);
        newDrumloops.put(id++, R.xml.eminem_cleanin_out_my_closet);
        newDrumloops.put(id++, R.xml.eminem_mockingbird);
        newDrumloops.put(id++, R.xml.hip_hop_pattern_two);
        newDrumloops.put(id++, R.xml.house_of_pain_jump_around);
        newDrumloops.put(id++, R.xml.meghan_trainor_all_about_the_bass);
        newDrumloops.put(id++, R.xml.missy_elliott_the_rain);
        newDrumloops.put(id++, R.xml.outhere_brothers_boom_boom_boom);
        newDrumloops.put(id++, R.xml.robert_glasper_f_t_b);
        newDrumloops.put(id++, R.xml.snoop_dog_drop_it_like_its_hot);
        newDrumloops.put(id++, R.xml.soul_coughing_super_bon_bon);
    }

	/**
	 * Fills the master list with 270 entries, keys 1 to 270. Inserting a line mid-list shifts the
	 * position of every later loop in all arrays built from this map. Favorites survive such a
	 * shift because they are stored under titles, not positions.
	 */
	public void addAllDrumloops() {
		Integer id = 1;
		
        allDrumloops.put(id++,R.xml.abaqua);
        allDrumloops.put(id++,R.xml.acdc_back_in_black);
		allDrumloops.put(id++, R.xml.aerosmith_sweet_emotion);
        allDrumloops.put(id++, R.xml.aerosmith_walk_this_way);
		allDrumloops.put(id++, R.xml.afoxe);
		allDrumloops.put(id++, R.xml.afro_rock);
        allDrumloops.put(id++, R.xml.afrocuban);
        allDrumloops.put(id++, R.xml.afrocuban_bembe);
        allDrumloops.put(id++, R.xml.afrocuban_bembe_claves);
        allDrumloops.put(id++, R.xml.alanis_morissette_you_oughta_know);
        allDrumloops.put(id++, R.xml.alice_cooper_schools_out);
        allDrumloops.put(id++, R.xml.alternative);
        allDrumloops.put(id++, R.xml.arctic_monkeys_brianstorm);
        allDrumloops.put(id++, R.xml.anthem_groove);
        allDrumloops.put(id++, R.xml.asking_alexandria_moving_on);
        allDrumloops.put(id++, R.xml.axe);
        allDrumloops.put(id++, R.xml.bachata);
		allDrumloops.put(id++, R.xml.baiao_one);
		allDrumloops.put(id++, R.xml.baiao_two);
		allDrumloops.put(id++, R.xml.ballad_pattern_one);
		allDrumloops.put(id++, R.xml.ballroom_rumba);
		allDrumloops.put(id++, R.xml.basic_eight_beat);
		allDrumloops.put(id++, R.xml.beguine);
		allDrumloops.put(id++, R.xml.benny_goodman_sing_sing_sing);
        allDrumloops.put(id++, R.xml.bill_withers_use_me);
        allDrumloops.put(id++, R.xml.black_eyed_peas_boom_boom_pow);
        allDrumloops.put(id++, R.xml.blues_rock);
        allDrumloops.put(id++, R.xml.blur_song_two);
        allDrumloops.put(id++, R.xml.bob_marley_three_little_birds);
        allDrumloops.put(id++, R.xml.bob_marley_dont_rock_the_boat);
        allDrumloops.put(id++, R.xml.bob_marley_exodus);
        allDrumloops.put(id++, R.xml.bob_marley_jammin);
		allDrumloops.put(id++, R.xml.bolero);
        allDrumloops.put(id++, R.xml.bomba_xica);
        allDrumloops.put(id++, R.xml.bon_jovi_you_give_love_a_bad_name);
		allDrumloops.put(id++, R.xml.boogaloo_pattern_one);
		allDrumloops.put(id++, R.xml.boogaloo_pattern_two);
		allDrumloops.put(id++, R.xml.bossa_nova_pattern_one);
		allDrumloops.put(id++, R.xml.cascara_rumba);
		allDrumloops.put(id++, R.xml.cascara_son);
		allDrumloops.put(id++, R.xml.cha_cha_cha);
        allDrumloops.put(id++, R.xml.chuck_berry_johnny_b_goode);
		allDrumloops.put(id++, R.xml.classic_rock_with_kick);
		allDrumloops.put(id++, R.xml.classic_rock_with_snare);
        allDrumloops.put(id++, R.xml.coldplay_clocks);
        allDrumloops.put(id++, R.xml.common_i_used_to_love_her);
		allDrumloops.put(id++, R.xml.conga_de_comparse);
		allDrumloops.put(id++, R.xml.congas_tombao);
        allDrumloops.put(id++, R.xml.country_pattern_one);
		allDrumloops.put(id++, R.xml.country_pattern_two);
        allDrumloops.put(id++, R.xml.country_pattern_three);
		allDrumloops.put(id++, R.xml.country_pop);
		allDrumloops.put(id++, R.xml.country_rock);
        allDrumloops.put(id++, R.xml.cream_crossroads);
		allDrumloops.put(id++, R.xml.cross_stick_basic);
		allDrumloops.put(id++, R.xml.cross_stick_groove);
		allDrumloops.put(id++, R.xml.dance);
        allDrumloops.put(id++, R.xml.dandy_warhols_bohemian_like_you);
		allDrumloops.put(id++, R.xml.danzon);
        allDrumloops.put(id++, R.xml.dave_brubeck_take_five);
        allDrumloops.put(id++, R.xml.deep_purple_smoke_on_the_water);
		allDrumloops.put(id++, R.xml.disco_pattern_one);
		allDrumloops.put(id++, R.xml.double_bass_pattern_one);
		allDrumloops.put(id++, R.xml.double_time);
        allDrumloops.put(id++, R.xml.drake_dancehall);
        allDrumloops.put(id++, R.xml.ed_sheran_thinking_out_load);
        allDrumloops.put(id++, R.xml.electro_pop);
        allDrumloops.put(id++, R.xml.elvis_a_little_less_conversation);
        allDrumloops.put(id++, R.xml.elvis_burning_love);
        allDrumloops.put(id++, R.xml.eminem_cleanin_out_my_closet);
        allDrumloops.put(id++, R.xml.eminem_mockingbird);
		allDrumloops.put(id++, R.xml.fast_reggae);
        allDrumloops.put(id++, R.xml.flo_rida_whistle);
		allDrumloops.put(id++, R.xml.folk_rock);
        allDrumloops.put(id++, R.xml.franz_ferdinand_take_me_out);
		allDrumloops.put(id++, R.xml.frevo);
		allDrumloops.put(id++, R.xml.funk_blues_one);
		allDrumloops.put(id++, R.xml.funk_blues_two);
		allDrumloops.put(id++, R.xml.funk_jazz_one);
		allDrumloops.put(id++, R.xml.funk_jazz_two);
		allDrumloops.put(id++, R.xml.funk_pattern_one);
		allDrumloops.put(id++, R.xml.funk_rock_one);
		allDrumloops.put(id++, R.xml.funk_rock_two);
		allDrumloops.put(id++, R.xml.funk_seventies_one);
		allDrumloops.put(id++, R.xml.funk_seventies_two);
		allDrumloops.put(id++, R.xml.funk_seventies_three);
		allDrumloops.put(id++, R.xml.funky_reggae);
        allDrumloops.put(id++, R.xml.ghost_groove);
		allDrumloops.put(id++, R.xml.gospel_ballad);
		allDrumloops.put(id++, R.xml.gospel_caribbean_american);
        allDrumloops.put(id++, R.xml.gospel_contemporary);
		allDrumloops.put(id++, R.xml.gospel_funk_shuffle);
		allDrumloops.put(id++, R.xml.gospel_linear_triplets);
        allDrumloops.put(id++, R.xml.gospel_shout);
		allDrumloops.put(id++, R.xml.gospel_shuffle_triplets);
		allDrumloops.put(id++, R.xml.gospel_waltz);
        allDrumloops.put(id++, R.xml.green_day_longview);
        allDrumloops.put(id++, R.xml.guiro);
        allDrumloops.put(id++, R.xml.guns_n_roses_knockin_on_heavens_door);
        allDrumloops.put(id++, R.xml.guns_n_roses_you_could_be_mine);
		allDrumloops.put(id++, R.xml.half_time_one);
		allDrumloops.put(id++, R.xml.half_time_two);
		allDrumloops.put(id++, R.xml.half_time_three);
		allDrumloops.put(id++, R.xml.hard_rock);
		allDrumloops.put(id++, R.xml.heavy_metal);
		allDrumloops.put(id++, R.xml.heavy_metal_two);
		allDrumloops.put(id++, R.xml.heavy_metal_three);
		allDrumloops.put(id++, R.xml.heavy_metal_four);
		allDrumloops.put(id++, R.xml.heavy_metal_five);
		allDrumloops.put(id++, R.xml.heavy_metal_six);
		allDrumloops.put(id++, R.xml.heavy_metal_seven);
		allDrumloops.put(id++, R.xml.heavy_metal_eight);
		allDrumloops.put(id++, R.xml.hip_hop_pattern_one);
        allDrumloops.put(id++, R.xml.hip_hop_pattern_two);
        allDrumloops.put(id++, R.xml.house_of_pain_jump_around);
        allDrumloops.put(id++, R.xml.iggy_pop_lust_for_life);
        allDrumloops.put(id++, R.xml.imagine_dragons_believer);
        allDrumloops.put(id++, R.xml.iron_maiden_fear_of_the_dark);
		allDrumloops.put(id++, R.xml.james_brown_funky_drummer);
		allDrumloops.put(id++, R.xml.james_sit_down);
		allDrumloops.put(id++, R.xml.jazz_basic_one);
		allDrumloops.put(id++, R.xml.jazz_basic_two);
		allDrumloops.put(id++, R.xml.jazz_basic_three);
		allDrumloops.put(id++, R.xml.jazz_basic_four);
		allDrumloops.put(id++, R.xml.jazz_basic_five);
		allDrumloops.put(id++, R.xml.jazz_basic_six);
		allDrumloops.put(id++, R.xml.jazz_four_beat);
		allDrumloops.put(id++, R.xml.jazz_patterns_one);
		allDrumloops.put(id++, R.xml.jazz_patterns_two);
		allDrumloops.put(id++, R.xml.jazz_rolls_one);
		allDrumloops.put(id++, R.xml.jazz_rolls_two);
		allDrumloops.put(id++, R.xml.jazz_style_miles_davis);
		allDrumloops.put(id++, R.xml.jazz_waltz);
        allDrumloops.put(id++, R.xml.jimi_hendrix_manic_depression);
        allDrumloops.put(id++, R.xml.joe_satriani_satch_boogie);
		allDrumloops.put(id++, R.xml.jungle_beat);
        allDrumloops.put(id++, R.xml.katrina_and_the_waves_walking_on_sunshine);
        allDrumloops.put(id++, R.xml.keith_stix_mcjimson_one);
        allDrumloops.put(id++, R.xml.keith_stix_mcjimson_two);
        allDrumloops.put(id++, R.xml.korn_freak_on_a_leash);
		allDrumloops.put(id++, R.xml.latin_waltz);
        allDrumloops.put(id++, R.xml.led_zeppelin_fool_in_the_rain);
        allDrumloops.put(id++, R.xml.led_zeppelin_immigration_song);
        allDrumloops.put(id++, R.xml.led_zeppelin_rock_n_roll);
        allDrumloops.put(id++, R.xml.led_zeppelin_when_the_levee_breaks);
        allDrumloops.put(id++, R.xml.led_zeppelin_whole_lotta_love);
        allDrumloops.put(id++, R.xml.limp_bizkit_rollin);
        allDrumloops.put(id++, R.xml.lynyrd_skynyrd_sweet_home_alabama);
		allDrumloops.put(id++, R.xml.madness_baggy_trousers);
		allDrumloops.put(id++, R.xml.mambo);
		allDrumloops.put(id++, R.xml.mambo_pattern_two);
		allDrumloops.put(id++, R.xml.maracatu);
		allDrumloops.put(id++, R.xml.mazurka);
        allDrumloops.put(id++, R.xml.meghan_trainor_all_about_the_bass);
        allDrumloops.put(id++, R.xml.merengue);
        allDrumloops.put(id++, R.xml.metallica_enter_sandman);
		allDrumloops.put(id++, R.xml.metronome_two_four);
		allDrumloops.put(id++, R.xml.metronome_three_four);
		allDrumloops.put(id++, R.xml.metronome_four_four);
		allDrumloops.put(id++, R.xml.metronome_five_four);
		allDrumloops.put(id++, R.xml.metronome_three_eight);
		allDrumloops.put(id++, R.xml.metronome_five_eight);
		allDrumloops.put(id++, R.xml.metronome_six_eight);
		allDrumloops.put(id++, R.xml.metronome_seven_eight);
		allDrumloops.put(id++, R.xml.metronome_nine_eight);
		allDrumloops.put(id++, R.xml.metronome_twelve_eight);
        allDrumloops.put(id++, R.xml.michael_jackson_beat_it);
        allDrumloops.put(id++, R.xml.missy_elliott_the_rain);
		allDrumloops.put(id++, R.xml.mozambique);
        allDrumloops.put(id++, R.xml.motown);
        allDrumloops.put(id++, R.xml.motown_rock);
        allDrumloops.put(id++, R.xml.musette_waltz);
        allDrumloops.put(id++, R.xml.nanigo);
        allDrumloops.put(id++, R.xml.nirvana_smells_like_teen_spirit);
        allDrumloops.put(id++, R.xml.oasis_wonderwall);
        allDrumloops.put(id++, R.xml.outhere_brothers_boom_boom_boom);
		allDrumloops.put(id++, R.xml.partido_alto);
		allDrumloops.put(id++, R.xml.pasodoble);
        allDrumloops.put(id++, R.xml.pharrell_williams_happy);
        allDrumloops.put(id++, R.xml.pilon);
		allDrumloops.put(id++, R.xml.plena);
		allDrumloops.put(id++, R.xml.pop_pattern_one);
        allDrumloops.put(id++, R.xml.pop_rock);
        allDrumloops.put(id++, R.xml.pop_rock_two);
		allDrumloops.put(id++, R.xml.pop_six_eight);
        allDrumloops.put(id++, R.xml.primal_scream_rocks);
        allDrumloops.put(id++, R.xml.pulp_common_people);
        allDrumloops.put(id++, R.xml.pulp_fiction_misirlou);
		allDrumloops.put(id++, R.xml.punk_pattern_one);
        allDrumloops.put(id++, R.xml.queen_we_will_rock_you);
        allDrumloops.put(id++, R.xml.radiohead_paranoid_android);
        allDrumloops.put(id++, R.xml.ravel_bolero);
		allDrumloops.put(id++, R.xml.reggae_one_drop_pattern);
		allDrumloops.put(id++, R.xml.rhumba);
		allDrumloops.put(id++, R.xml.rhumba_guaguanco);
        allDrumloops.put(id++, R.xml.robert_glasper_f_t_b);
        allDrumloops.put(id++, R.xml.rock_n_roll);
		allDrumloops.put(id++, R.xml.rock_pattern_one);
		allDrumloops.put(id++, R.xml.rock_pattern_two);
		allDrumloops.put(id++, R.xml.rock_pattern_three);
		allDrumloops.put(id++, R.xml.rock_pattern_four);
		allDrumloops.put(id++, R.xml.rock_shuffle);
        allDrumloops.put(id++, R.xml.sade_smooth_operator);
		allDrumloops.put(id++, R.xml.salsa);
		allDrumloops.put(id++, R.xml.salsa_songo);
		allDrumloops.put(id++, R.xml.samba_pattern_one);
		allDrumloops.put(id++, R.xml.samba_pattern_two);
		allDrumloops.put(id++, R.xml.samba_pattern_three);
		allDrumloops.put(id++, R.xml.samba_reggae);
        allDrumloops.put(id++, R.xml.seal_kiss_from_a_rose);
		allDrumloops.put(id++, R.xml.second_line_pattern_one);
		allDrumloops.put(id++, R.xml.shuffle_pattern_one);
		allDrumloops.put(id++, R.xml.shuffle_pattern_two);
		allDrumloops.put(id++, R.xml.shuffle_pattern_three);
		allDrumloops.put(id++, R.xml.shuffle_pattern_four);
		allDrumloops.put(id++, R.xml.shuffle_pattern_five);
		allDrumloops.put(id++, R.xml.shuffle_pattern_six);
		allDrumloops.put(id++, R.xml.shuffle_pattern_seven);
		allDrumloops.put(id++, R.xml.shuffle_pattern_eight);
		allDrumloops.put(id++, R.xml.shuffle_pattern_nine);
		allDrumloops.put(id++, R.xml.shuffle_pattern_ten);
		allDrumloops.put(id++, R.xml.shuffle_pattern_eleven);
		allDrumloops.put(id++, R.xml.ska_pattern_one);
		allDrumloops.put(id++, R.xml.ska_pattern_two);
		allDrumloops.put(id++, R.xml.slipknot_psychosocial);
		allDrumloops.put(id++, R.xml.slow_blues_drum_pattern);
		allDrumloops.put(id++, R.xml.slow_reggae);
		allDrumloops.put(id++, R.xml.slow_reggae_triplets);
		allDrumloops.put(id++, R.xml.slow_waltz_pattern_one);
		allDrumloops.put(id++, R.xml.slow_waltz_pattern_two);
		allDrumloops.put(id++, R.xml.snare_skip_beat);
        allDrumloops.put(id++, R.xml.snoop_dog_drop_it_like_its_hot);
        allDrumloops.put(id++, R.xml.soad_lonely_day);
        allDrumloops.put(id++, R.xml.soad_toxicity);
		allDrumloops.put(id++, R.xml.soca_calypso_two);
		allDrumloops.put(id++, R.xml.soca_soul_calypso);
		allDrumloops.put(id++, R.xml.son_clave_two_three);
		allDrumloops.put(id++, R.xml.songo);
        allDrumloops.put(id++, R.xml.soul_coughing_super_bon_bon);
        allDrumloops.put(id++, R.xml.spanish_bolero);
        allDrumloops.put(id++, R.xml.stereophonics_dakota);
        allDrumloops.put(id++, R.xml.surfaris_wipeout);
		allDrumloops.put(id++, R.xml.swing_slow_pattern_one);
		allDrumloops.put(id++, R.xml.swing_medium_pattern_one);
		allDrumloops.put(id++, R.xml.swing_fast_pattern_one);
        allDrumloops.put(id++, R.xml.t_rex_i_love_to_boogie);
        allDrumloops.put(id++, R.xml.tango);
        allDrumloops.put(id++, R.xml.the_beatles_day_tripper);
        allDrumloops.put(id++, R.xml.the_charlatans_the_only_one_i_know);
        allDrumloops.put(id++, R.xml.the_corrs_runaway);
        allDrumloops.put(id++, R.xml.the_eagles_hotel_california);
        allDrumloops.put(id++, R.xml.the_jam_town_called_malice);
        allDrumloops.put(id++, R.xml.the_knack_my_sharona);
		allDrumloops.put(id++, R.xml.the_police_message_in_a_bottle);
        allDrumloops.put(id++, R.xml.the_ramones_blitzkrieg_bop);
        allDrumloops.put(id++, R.xml.the_sex_pistols_anarchy_in_the_uk);
        allDrumloops.put(id++, R.xml.the_smiths_what_difference_does_it_make);
        allDrumloops.put(id++, R.xml.the_stone_roses_fools_gold);
        allDrumloops.put(id++, R.xml.the_stone_roses_i_am_the_resurrection);
        allDrumloops.put(id++, R.xml.the_who_wont_get_fooled_again);
        allDrumloops.put(id++, R.xml.the_white_stripes_seven_nation_army);
		allDrumloops.put(id++, R.xml.transition_groove);
		allDrumloops.put(id++, R.xml.twist);
        allDrumloops.put(id++, R.xml.u_two_sunday_bloody_sunday);
		allDrumloops.put(id++, R.xml.viennese_waltz);
		allDrumloops.put(id++, R.xml.vilma_palma_la_pachanga);
        allDrumloops.put(id++, R.xml.weezer_holiday);
        allDrumloops.put(id++, R.xml.white_town_your_woman);
		allDrumloops.put(id++, R.xml.xote_forro);
		allDrumloops.put(id++, R.xml.zouk);
	}

    /**
     * Rebuilds favoriteLoops from SharedPreferences. It takes every title from the master list,
     * ensures each has a "favorite_" + title flag, and records the titles whose flag is 1. On a
     * fresh install every flag is written as 0, so the map ends up empty.
     */
    public void addFavoriteDrumloops() {

        // Clearing first means a title whose flag went back to 0 drops out. Without it, the stale
        // entry would stay, since the loop below only ever adds.
        if (favoriteLoops != null) {
            // empty the favorites to update:
            favoriteLoops.clear();
        }
        
        // Resource ids are assigned at build time and can't be persisted, so favorites
        // are stored in the preferences under "favorite_" + title (1 = favorite).

        String[] drumloopNames = populateAllDrumloopNames();
        
        // Flags live in the app's default preferences file, so a rename of a loop's XML title
        // starts that loop with a new, unset flag.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        // index is 0-based over populateAllDrumloopNames, which lists titles in key order. The
        // position of each title in allDrumloops is therefore index + 1.
        for (int index=0;index<drumloopNames.length;index++) {
            String drumloopName = drumloopNames[index];
            
            String entryName = "favorite_"+drumloopName;

            // A title seen for the first time gets an explicit 0, so the next pass reads it
            // through the else branch. A missing entry is never treated as a favorite.
            if (!sharedPrefs.contains(entryName)) {
                editor.putInt(entryName, 0);
            }
            else {

                // Only the exact value 1 marks a favorite; 0 and any other stored int are ignored.
                int isFavorite = sharedPrefs.getInt(entryName, 0);
                
                if (isFavorite==1) {

                    // Worked example: if the title at index 4 has its flag set to 1, the next line
                    // stores favoriteLoops.put(5, key). key is 5 when that title is unique in the
                    // list, because the search below returns the key whose resource carries that
                    // title.
                    int key = getAllLoopsKeyFromTitle(drumloopName);

                    favoriteLoops.put(index+1, key);
                }
            }
            
            // commit() runs once per title inside the loop. Each call writes pending putInt
            // defaults synchronously, so all 270 titles cause 270 commits.
            editor.commit();
        }

    }

    /**
     * Searches allDrumloops entry by entry, parsing each resource's title, and returns the key of
     * the first match. HashMap iteration order is unspecified, so with two resources sharing a
     * title either key may come back. A null or unmatched title returns 1, which cannot be told
     * apart from a real match on the first loop.
     */
    public int getAllLoopsKeyFromTitle(String title) {

        for (Map.Entry<Integer,Integer> entry : DrumloopManager.allDrumloops.entrySet()) {

            Integer key = entry.getKey();
            Integer value = entry.getValue();

            String drumloopName = readXmlTitle(value);
            
            // The null check sits inside the loop, so a null title still parses every resource
            // before falling through to 1.
            if (title != null) {
                if (title.equals(drumloopName)) {
                    return key;
                }
            }
        }
        
        return 1;
    }
    
    /**
     * Fills the beginner group with 87 entries, keys 1 to 87. The order here is the order shown
     * for that group.
     */
    public void addBeginnerDrumloops() {
    	Integer id = 1;

        beginnerDrumloops.put(id++,R.xml.the_white_stripes_seven_nation_army);
        beginnerDrumloops.put(id++,R.xml.country_rock);
        beginnerDrumloops.put(id++,R.xml.afro_rock);
        beginnerDrumloops.put(id++,R.xml.james_sit_down);
        beginnerDrumloops.put(id++,R.xml.weezer_holiday);
        beginnerDrumloops.put(id++,R.xml.blues_rock);
    	beginnerDrumloops.put(id++,R.xml.cha_cha_cha);
        beginnerDrumloops.put(id++, R.xml.queen_we_will_rock_you);
    	beginnerDrumloops.put(id++,R.xml.fast_reggae);
    	beginnerDrumloops.put(id++,R.xml.basic_eight_beat);
    	beginnerDrumloops.put(id++,R.xml.gospel_contemporary);
        beginnerDrumloops.put(id++, R.xml.seal_kiss_from_a_rose);
        beginnerDrumloops.put(id++, R.xml.primal_scream_rocks);
    	beginnerDrumloops.put(id++,R.xml.viennese_waltz);
        beginnerDrumloops.put(id++, R.xml.meghan_trainor_all_about_the_bass);
    	beginnerDrumloops.put(id++,R.xml.frevo);
        beginnerDrumloops.put(id++,R.xml.the_eagles_hotel_california);
        beginnerDrumloops.put(id++,R.xml.deep_purple_smoke_on_the_water);
    	beginnerDrumloops.put(id++,R.xml.rock_pattern_one);
        beginnerDrumloops.put(id++,R.xml.cream_crossroads);
    	beginnerDrumloops.put(id++,R.xml.musette_waltz);
    	beginnerDrumloops.put(id++, R.xml.snoop_dog_drop_it_like_its_hot);
    	beginnerDrumloops.put(id++,R.xml.maracatu);
    	beginnerDrumloops.put(id++,R.xml.rock_pattern_two);
    	beginnerDrumloops.put(id++,R.xml.gospel_linear_triplets);
    	beginnerDrumloops.put(id++,R.xml.pop_pattern_one);
        beginnerDrumloops.put(id++, R.xml.pop_rock);
    	beginnerDrumloops.put(id++,R.xml.half_time_one);
    	beginnerDrumloops.put(id++,R.xml.rock_shuffle);
    	beginnerDrumloops.put(id++,R.xml.slow_waltz_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.electro_pop);
    	beginnerDrumloops.put(id++,R.xml.chuck_berry_johnny_b_goode);
    	beginnerDrumloops.put(id++,R.xml.rock_pattern_three);
    	beginnerDrumloops.put(id++, R.xml.ed_sheran_thinking_out_load);
    	beginnerDrumloops.put(id++,R.xml.twist);
        beginnerDrumloops.put(id++,R.xml.pulp_common_people);
        beginnerDrumloops.put(id++,R.xml.jazz_basic_one);
    	beginnerDrumloops.put(id++,R.xml.baiao_one);
    	beginnerDrumloops.put(id++,R.xml.jazz_basic_two);
    	beginnerDrumloops.put(id++,R.xml.baiao_two);
    	beginnerDrumloops.put(id++,R.xml.jazz_basic_three);
    	beginnerDrumloops.put(id++,R.xml.country_pop);
    	beginnerDrumloops.put(id++,R.xml.jazz_basic_four);
    	beginnerDrumloops.put(id++,R.xml.jazz_basic_five);
    	beginnerDrumloops.put(id++,R.xml.jazz_basic_six);
    	beginnerDrumloops.put(id++,R.xml.cross_stick_basic);
    	beginnerDrumloops.put(id++, R.xml.swing_slow_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.madness_baggy_trousers);
    	beginnerDrumloops.put(id++,R.xml.slow_waltz_pattern_two);
    	beginnerDrumloops.put(id++,R.xml.hard_rock);
    	beginnerDrumloops.put(id++, R.xml.swing_medium_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.jazz_waltz);
        beginnerDrumloops.put(id++,R.xml.metallica_enter_sandman);
        beginnerDrumloops.put(id++,R.xml.rock_n_roll);
        beginnerDrumloops.put(id++,R.xml.latin_waltz);
        beginnerDrumloops.put(id++, R.xml.slow_blues_drum_pattern);
        beginnerDrumloops.put(id++,R.xml.led_zeppelin_rock_n_roll);
        beginnerDrumloops.put(id++, R.xml.swing_fast_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.slow_reggae);
    	beginnerDrumloops.put(id++, R.xml.boogaloo_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.funk_seventies_one);
    	beginnerDrumloops.put(id++,R.xml.gospel_ballad);
        beginnerDrumloops.put(id++,R.xml.the_sex_pistols_anarchy_in_the_uk);
    	beginnerDrumloops.put(id++,R.xml.boogaloo_pattern_two);
    	beginnerDrumloops.put(id++,R.xml.disco_pattern_one);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_one);
        beginnerDrumloops.put(id++,R.xml.snare_skip_beat);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_two);
    	beginnerDrumloops.put(id++,R.xml.tango);
        beginnerDrumloops.put(id++,R.xml.aerosmith_sweet_emotion);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_three);
    	beginnerDrumloops.put(id++,R.xml.plena);
        beginnerDrumloops.put(id++,R.xml.stereophonics_dakota);
        beginnerDrumloops.put(id++,R.xml.heavy_metal_three);
        beginnerDrumloops.put(id++,R.xml.heavy_metal_four);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_four);
        beginnerDrumloops.put(id++,R.xml.alice_cooper_schools_out);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_five);
        beginnerDrumloops.put(id++,R.xml.t_rex_i_love_to_boogie);
    	beginnerDrumloops.put(id++,R.xml.gospel_shuffle_triplets);
    	beginnerDrumloops.put(id++,R.xml.half_time_two);
    	beginnerDrumloops.put(id++,R.xml.sade_smooth_operator);
    	beginnerDrumloops.put(id++,R.xml.danzon);
        beginnerDrumloops.put(id++,R.xml.asking_alexandria_moving_on);
    	beginnerDrumloops.put(id++,R.xml.shuffle_pattern_six);
        beginnerDrumloops.put(id++,R.xml.soad_lonely_day);
        beginnerDrumloops.put(id++,R.xml.pharrell_williams_happy);
	}
	
	/**
	 * Fills the intermediate group with 129 entries, keys 1 to 129, in display order.
	 */
	public void addIntermediateDrumloops() {

    	Integer id = 1;	
        intermediateDrumloops.put(id++,R.xml.aerosmith_walk_this_way);
		intermediateDrumloops.put(id++,R.xml.shuffle_pattern_seven);
		intermediateDrumloops.put(id++,R.xml.cross_stick_groove);
		intermediateDrumloops.put(id++,R.xml.gospel_waltz);
		intermediateDrumloops.put(id++,R.xml.pilon);
        intermediateDrumloops.put(id++, R.xml.classic_rock_with_kick);
		intermediateDrumloops.put(id++,R.xml.common_i_used_to_love_her);
		intermediateDrumloops.put(id++,R.xml.country_pattern_two);
		intermediateDrumloops.put(id++,R.xml.abaqua);
		intermediateDrumloops.put(id++,R.xml.drake_dancehall);
		intermediateDrumloops.put(id++,R.xml.guiro);
		intermediateDrumloops.put(id++,R.xml.half_time_three);
		intermediateDrumloops.put(id++,R.xml.country_pattern_three);
        intermediateDrumloops.put(id++,R.xml.acdc_back_in_black);
        intermediateDrumloops.put(id++,R.xml.pop_rock_two);
		intermediateDrumloops.put(id++,R.xml.afrocuban_bembe);
		intermediateDrumloops.put(id++,R.xml.coldplay_clocks);
        intermediateDrumloops.put(id++, R.xml.classic_rock_with_snare);
		intermediateDrumloops.put(id++,R.xml.heavy_metal_five);
		intermediateDrumloops.put(id++,R.xml.cascara_rumba);
        intermediateDrumloops.put(id++,R.xml.afrocuban_bembe_claves);
		intermediateDrumloops.put(id++,R.xml.pop_six_eight);
        intermediateDrumloops.put(id++,R.xml.michael_jackson_beat_it);
		intermediateDrumloops.put(id++,R.xml.axe);
		intermediateDrumloops.put(id++,R.xml.heavy_metal_six);
        intermediateDrumloops.put(id++,R.xml.the_beatles_day_tripper);
		intermediateDrumloops.put(id++,R.xml.shuffle_pattern_eight);
		intermediateDrumloops.put(id++,R.xml.heavy_metal_seven);
		intermediateDrumloops.put(id++,R.xml.cascara_son);
        intermediateDrumloops.put(id++,R.xml.black_eyed_peas_boom_boom_pow);
        intermediateDrumloops.put(id++,R.xml.the_corrs_runaway);
        intermediateDrumloops.put(id++,R.xml.elvis_burning_love);
		intermediateDrumloops.put(id++,R.xml.heavy_metal_eight);
        intermediateDrumloops.put(id++,R.xml.gospel_caribbean_american);
        intermediateDrumloops.put(id++,R.xml.soul_coughing_super_bon_bon);
        intermediateDrumloops.put(id++,R.xml.rock_pattern_four);
		intermediateDrumloops.put(id++,R.xml.afoxe);
		intermediateDrumloops.put(id++,R.xml.shuffle_pattern_nine);
		intermediateDrumloops.put(id++,R.xml.zouk);
        intermediateDrumloops.put(id++,R.xml.spanish_bolero);
		intermediateDrumloops.put(id++,R.xml.transition_groove);
		intermediateDrumloops.put(id++,R.xml.jazz_four_beat);
		intermediateDrumloops.put(id++,R.xml.shuffle_pattern_ten);
        intermediateDrumloops.put(id++,R.xml.the_stone_roses_i_am_the_resurrection);
        intermediateDrumloops.put(id++,R.xml.bob_marley_dont_rock_the_boat);
		intermediateDrumloops.put(id++,R.xml.shuffle_pattern_eleven);
        intermediateDrumloops.put(id++,R.xml.the_charlatans_the_only_one_i_know);
		intermediateDrumloops.put(id++,R.xml.slow_reggae_triplets);
		intermediateDrumloops.put(id++,R.xml.samba_reggae);
        intermediateDrumloops.put(id++,R.xml.franz_ferdinand_take_me_out);
		intermediateDrumloops.put(id++,R.xml.double_time);
		intermediateDrumloops.put(id++,R.xml.songo);
		intermediateDrumloops.put(id++,R.xml.motown_rock);
		intermediateDrumloops.put(id++,R.xml.dance);
        intermediateDrumloops.put(id++,R.xml.imagine_dragons_believer);
		intermediateDrumloops.put(id++,R.xml.nanigo);
        intermediateDrumloops.put(id++,R.xml.eminem_cleanin_out_my_closet);
		intermediateDrumloops.put(id++,R.xml.partido_alto);
        intermediateDrumloops.put(id++,R.xml.lynyrd_skynyrd_sweet_home_alabama);
		intermediateDrumloops.put(id++,R.xml.ballad_pattern_one);
        intermediateDrumloops.put(id++,R.xml.alanis_morissette_you_oughta_know);
		intermediateDrumloops.put(id++,R.xml.heavy_metal_two);
        intermediateDrumloops.put(id++,R.xml.eminem_mockingbird);
        intermediateDrumloops.put(id++,R.xml.funk_seventies_two);
		intermediateDrumloops.put(id++,R.xml.afrocuban);
        intermediateDrumloops.put(id++,R.xml.the_knack_my_sharona);
		intermediateDrumloops.put(id++,R.xml.heavy_metal);
		intermediateDrumloops.put(id++,R.xml.ska_pattern_two);
        intermediateDrumloops.put(id++,R.xml.the_jam_town_called_malice);
		intermediateDrumloops.put(id++,R.xml.bachata);
		intermediateDrumloops.put(id++,R.xml.funk_rock_one);
        intermediateDrumloops.put(id++,R.xml.flo_rida_whistle);
		intermediateDrumloops.put(id++,R.xml.jazz_patterns_one);
		intermediateDrumloops.put(id++,R.xml.jazz_patterns_two);
	    intermediateDrumloops.put(id++,R.xml.funk_seventies_three);
		intermediateDrumloops.put(id++,R.xml.motown);
        intermediateDrumloops.put(id++,R.xml.bob_marley_jammin);
		intermediateDrumloops.put(id++,R.xml.mazurka);
        intermediateDrumloops.put(id++,R.xml.dandy_warhols_bohemian_like_you);
        intermediateDrumloops.put(id++,R.xml.jazz_style_miles_davis);
		intermediateDrumloops.put(id++,R.xml.funky_reggae);
		intermediateDrumloops.put(id++,R.xml.beguine);
        intermediateDrumloops.put(id++,R.xml.blur_song_two);
		intermediateDrumloops.put(id++,R.xml.folk_rock);
	    intermediateDrumloops.put(id++,R.xml.jazz_rolls_one);
        intermediateDrumloops.put(id++,R.xml.guns_n_roses_knockin_on_heavens_door);
		intermediateDrumloops.put(id++,R.xml.jazz_rolls_two);
		intermediateDrumloops.put(id++,R.xml.funk_pattern_one);
		intermediateDrumloops.put(id++,R.xml.rhumba);
		intermediateDrumloops.put(id++,R.xml.funk_blues_one);
        intermediateDrumloops.put(id++,R.xml.led_zeppelin_when_the_levee_breaks);
        intermediateDrumloops.put(id++,R.xml.led_zeppelin_whole_lotta_love);
		intermediateDrumloops.put(id++,R.xml.funk_jazz_one);
		intermediateDrumloops.put(id++,R.xml.merengue);
		intermediateDrumloops.put(id++,R.xml.ska_pattern_one);
        intermediateDrumloops.put(id++,R.xml.the_ramones_blitzkrieg_bop);
        intermediateDrumloops.put(id++,R.xml.green_day_longview);
        intermediateDrumloops.put(id++,R.xml.bossa_nova_pattern_one);
        intermediateDrumloops.put(id++,R.xml.limp_bizkit_rollin);
        intermediateDrumloops.put(id++,R.xml.son_clave_two_three);
        intermediateDrumloops.put(id++,R.xml.salsa_songo);
        intermediateDrumloops.put(id++, R.xml.bon_jovi_you_give_love_a_bad_name);
		intermediateDrumloops.put(id++,R.xml.gospel_funk_shuffle);
		intermediateDrumloops.put(id++,R.xml.hip_hop_pattern_one);
		intermediateDrumloops.put(id++,R.xml.funk_rock_two);
        intermediateDrumloops.put(id++,R.xml.radiohead_paranoid_android);
        intermediateDrumloops.put(id++,R.xml.reggae_one_drop_pattern);
		intermediateDrumloops.put(id++,R.xml.funk_blues_two);
        intermediateDrumloops.put(id++,R.xml.led_zeppelin_fool_in_the_rain);
		intermediateDrumloops.put(id++,R.xml.funk_jazz_two);
        intermediateDrumloops.put(id++,R.xml.house_of_pain_jump_around);
		intermediateDrumloops.put(id++,R.xml.punk_pattern_one);
        intermediateDrumloops.put(id++,R.xml.pulp_fiction_misirlou);
		intermediateDrumloops.put(id++,R.xml.mambo);
        intermediateDrumloops.put(id++,R.xml.bob_marley_exodus);
		intermediateDrumloops.put(id++,R.xml.second_line_pattern_one);
        intermediateDrumloops.put(id++,R.xml.white_town_your_woman);
		intermediateDrumloops.put(id++,R.xml.xote_forro);
        intermediateDrumloops.put(id++,R.xml.katrina_and_the_waves_walking_on_sunshine);
        intermediateDrumloops.put(id++,R.xml.dave_brubeck_take_five);
		intermediateDrumloops.put(id++,R.xml.bolero);
        intermediateDrumloops.put(id++,R.xml.iggy_pop_lust_for_life);
		intermediateDrumloops.put(id++,R.xml.country_pattern_one);
        intermediateDrumloops.put(id++,R.xml.outhere_brothers_boom_boom_boom);
		intermediateDrumloops.put(id++,R.xml.hip_hop_pattern_two);
		intermediateDrumloops.put(id++,R.xml.rhumba_guaguanco);
        intermediateDrumloops.put(id++,R.xml.bob_marley_three_little_birds);
		intermediateDrumloops.put(id++,R.xml.alternative);
		intermediateDrumloops.put(id++,R.xml.bomba_xica);
	}
	
	/**
	 * Fills the advanced group with 42 entries, keys 1 to 42, in display order.
	 */
	public void addAdvancedDrumloops() {
    	Integer id = 1;		        
        advancedDrumloops.put(id++,R.xml.arctic_monkeys_brianstorm);
		advancedDrumloops.put(id++,R.xml.samba_pattern_one);		
		advancedDrumloops.put(id++,R.xml.ballroom_rumba);
		advancedDrumloops.put(id++,R.xml.salsa);		
		advancedDrumloops.put(id++,R.xml.slipknot_psychosocial);
        advancedDrumloops.put(id++,R.xml.korn_freak_on_a_leash);
		advancedDrumloops.put(id++,R.xml.mambo_pattern_two);		
	    advancedDrumloops.put(id++,R.xml.robert_glasper_f_t_b);
		advancedDrumloops.put(id++,R.xml.ghost_groove);
        advancedDrumloops.put(id++,R.xml.missy_elliott_the_rain);
		advancedDrumloops.put(id++,R.xml.soca_soul_calypso);
        advancedDrumloops.put(id++,R.xml.jimi_hendrix_manic_depression);
        advancedDrumloops.put(id++, R.xml.jungle_beat);
		advancedDrumloops.put(id++,R.xml.soca_calypso_two);
        advancedDrumloops.put(id++,R.xml.u_two_sunday_bloody_sunday);
        advancedDrumloops.put(id++,R.xml.the_who_wont_get_fooled_again);
        advancedDrumloops.put(id++,R.xml.samba_pattern_two);
        advancedDrumloops.put(id++,R.xml.the_smiths_what_difference_does_it_make);
        advancedDrumloops.put(id++,R.xml.pasodoble);
		advancedDrumloops.put(id++,R.xml.anthem_groove);
        advancedDrumloops.put(id++,R.xml.oasis_wonderwall);
        advancedDrumloops.put(id++,R.xml.elvis_a_little_less_conversation);
        advancedDrumloops.put(id++,R.xml.iron_maiden_fear_of_the_dark);
        advancedDrumloops.put(id++,R.xml.keith_stix_mcjimson_one);
		advancedDrumloops.put(id++,R.xml.conga_de_comparse);
        advancedDrumloops.put(id++,R.xml.led_zeppelin_immigration_song);
		advancedDrumloops.put(id++,R.xml.mozambique);
        advancedDrumloops.put(id++,R.xml.nirvana_smells_like_teen_spirit);
		advancedDrumloops.put(id++,R.xml.gospel_shout);
        advancedDrumloops.put(id++,R.xml.joe_satriani_satch_boogie);
        advancedDrumloops.put(id++,R.xml.benny_goodman_sing_sing_sing);
        advancedDrumloops.put(id++,R.xml.bill_withers_use_me);
        advancedDrumloops.put(id++,R.xml.the_police_message_in_a_bottle);
		advancedDrumloops.put(id++,R.xml.james_brown_funky_drummer);
		advancedDrumloops.put(id++,R.xml.congas_tombao);
        advancedDrumloops.put(id++,R.xml.surfaris_wipeout);
		advancedDrumloops.put(id++,R.xml.samba_pattern_three);
		advancedDrumloops.put(id++,R.xml.keith_stix_mcjimson_two);
        advancedDrumloops.put(id++,R.xml.guns_n_roses_you_could_be_mine);
        advancedDrumloops.put(id++,R.xml.the_stone_roses_fools_gold);
        advancedDrumloops.put(id++,R.xml.soad_toxicity);
		advancedDrumloops.put(id++,R.xml.double_bass_pattern_one);
	}
	
	/**
	 * Returns the 0-based index of a title in populateAllDrumloopNames, which is its allDrumloops
	 * key minus one. For example, the title stored under key 3 gives 2. A null or unknown title
	 * gives 0, the same as the first loop, so callers cannot detect a miss.
	 */
	public int getPositionWithinAllLoops(String title) {
        if (title==null) {
            return 0;
        }
		// Rebuilds the full name array on each call, which means parsing all 270 resources before
		// the search starts.
		String[] allLoopNames = populateAllDrumloopNames();

		for (int index=0;index<allLoopNames.length;index++) {
			if (title.equals(allLoopNames[index])) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * Maps a GROUP_ constant to the matching title array. An unrecognised group value falls
	 * through to the full list rather than failing.
	 */
	public String[] populateDrumloopNames(int whichGroup) {

		if (whichGroup==DrumloopManager.GROUP_ALL) {
			return populateAllDrumloopNames();
		}
        else if (whichGroup==DrumloopManager.GROUP_FAVORITES) {
            return populateFavoriteDrumloopNames();
        }
		else if (whichGroup==DrumloopManager.GROUP_BEGINNER) {
			return populateBeginnerDrumloopNames();
		}
		else if (whichGroup==DrumloopManager.GROUP_INTERMEDIATE) {	
			return populateIntermediateDrumloopNames();
		}
		else if (whichGroup==DrumloopManager.GROUP_ADVANCED) {	
			return populateAdvancedDrumloopNames();
		}
        else if (whichGroup==DrumloopManager.GROUP_NEW) {
            return populateNewDrumloopNames();
        }
		
		return populateAllDrumloopNames();
	}

    /**
     * Produces titles in key order: index 0 holds key 1, index 1 holds key 2, and so on. If a key
     * were missing, get would return null and unboxing it for readXmlTitle(int) would throw
     * NullPointerException.
     */
    public String[] populateAllDrumloopNames() {

        String[] allLoopNames = new String[DrumloopManager.allDrumloops.size()];

        // map keys are 1-based positions
        for (int index=0;index<DrumloopManager.allDrumloops.size();index++) {
            // A resource whose drumloop element has no title attribute leaves null in the array. A
            // resource that cannot be parsed, or has no drumloop element, leaves "".
            allLoopNames[index] = readXmlTitle(DrumloopManager.allDrumloops.get(index+1));
        }

        return allLoopNames;
    }

    /**
     * Returns the favorite titles sorted alphabetically. It calls addFavoriteDrumloops first, so
     * the result always reflects the current preference flags, at the cost of reading every title
     * twice.
     */
    public String[] populateFavoriteDrumloopNames() {

        // update favorites with fresh names:
        addFavoriteDrumloops();

        // Sized after the refresh, so an empty favorites set yields an empty array rather than
        // null.
        String[] favoriteLoopNames = new String[DrumloopManager.favoriteLoops.size()];

        int index = 0;

        for (Map.Entry<Integer,Integer> entry : DrumloopManager.favoriteLoops.entrySet()) {

            Integer lookupKey = entry.getKey();

            // The map key is a position in the full list, which is why it can index allDrumloops
            // directly; the stored value is not needed here.
            String xmlDocumentTitle = readXmlTitle(DrumloopManager.allDrumloops.get(lookupKey));

            favoriteLoopNames[index] = xmlDocumentTitle;

            index++;
        }

        // Sorting uses String natural order, which is case-sensitive with all uppercase letters
        // before lowercase. Every title must be non-null, or the comparison throws. After sorting,
        // an index in this array no longer matches any favoriteLoops key, so map a chosen name
        // back through its title.
        Arrays.sort(favoriteLoopNames);

        return favoriteLoopNames;
    }
	
	/**
	 * Titles of the beginner group, in the insertion order used in addBeginnerDrumloops: index 0
	 * holds key 1.
	 */
	public String[] populateBeginnerDrumloopNames() {
		String[] loopNames = new String[DrumloopManager.beginnerDrumloops.size()];
		for (int index=0;index<DrumloopManager.beginnerDrumloops.size();index++) {
			loopNames[index] = readXmlTitle(DrumloopManager.beginnerDrumloops.get(index+1));
		}
		return loopNames;
	}
	
	/**
	 * Titles of the intermediate group in insertion order; same 1-based key layout and gap rule as
	 * the full list.
	 */
	public String[] populateIntermediateDrumloopNames() {
		String[] loopNames = new String[DrumloopManager.intermediateDrumloops.size()];
		for (int index=0;index<DrumloopManager.intermediateDrumloops.size();index++) {
			loopNames[index] = readXmlTitle(DrumloopManager.intermediateDrumloops.get(index+1));
		}
		return loopNames;
	}
	
	/**
	 * Titles of the advanced group in insertion order; same 1-based key layout and gap rule as the
	 * full list.
	 */
	public String[] populateAdvancedDrumloopNames() {
		String[] loopNames = new String[DrumloopManager.advancedDrumloops.size()];
		for (int index=0;index<DrumloopManager.advancedDrumloops.size();index++) {
			loopNames[index] = readXmlTitle(DrumloopManager.advancedDrumloops.get(index+1));
		}
		return loopNames;
	}

    /**
     * Titles of the new group in insertion order. For example, index 0 reads key 1, the first
     * resource added in addNewDrumloops.
     */
    public String[] populateNewDrumloopNames() {
        String[] loopNames = new String[DrumloopManager.newDrumloops.size()];
        for (int index=0;index<DrumloopManager.newDrumloops.size();index++) {
            loopNames[index] = readXmlTitle(DrumloopManager.newDrumloops.get(index+1));
        }
        return loopNames;
    }

    /**
     * Style strings aligned by index with populateAllDrumloopNames, so styles[i] belongs to
     * names[i]. A missing style attribute gives null, and a failed parse gives "".
     */
    public String[] populateAllDrumloopStyles() {
        String[] loopStyles = new String[DrumloopManager.allDrumloops.size()];
        for (int index=0;index<DrumloopManager.allDrumloops.size();index++) {
            loopStyles[index] = readXmlStyle(DrumloopManager.allDrumloops.get(index+1));
        }
        return loopStyles;
    }

    /**
     * Time strings, aligned by index with the full name array and returned exactly as written in
     * the resource, without parsing. Missing and failed cases follow the same null and "" rule as
     * the styles.
     */
    public String[] populateAllDrumloopTimes() {
        String[] loopTimes = new String[DrumloopManager.allDrumloops.size()];
        for (int index=0;index<DrumloopManager.allDrumloops.size();index++) {
            loopTimes[index] = readXmlTime(DrumloopManager.allDrumloops.get(index+1));
        }
        return loopTimes;
    }
	
	/**
	 * Builds the full title list and hands it to DrumKitActivity's static setter, which receives
	 * the same key-ordered array as populateAllDrumloopNames.
	 */
	public void populateAndSetTuneNames() {
		String[] allDrumloopNames = populateAllDrumloopNames();
		DrumKitActivity.setDrumloopNames(allDrumloopNames);
	}
	
	/**
	 * Returns the static map itself, not a copy, so changes made by a caller alter the shared
	 * lists. Unknown group values get the full list. Values from the favorites map are
	 * allDrumloops keys, while the other maps hold resource ids.
	 */
	public Map<Integer,Integer> getLoopsFromSelectedGroup(int whichGroup) {
		if (whichGroup==DrumloopManager.GROUP_ALL) {
			return allDrumloops;
		}
        else if (whichGroup==DrumloopManager.GROUP_FAVORITES) {
            return favoriteLoops;
        }
		else if (whichGroup==DrumloopManager.GROUP_BEGINNER) {			
			return beginnerDrumloops;
		}
		else if (whichGroup==DrumloopManager.GROUP_INTERMEDIATE) {	
			return intermediateDrumloops;
		}
		else if (whichGroup==DrumloopManager.GROUP_ADVANCED) {	
			return advancedDrumloops;
		}
        else if (whichGroup ==DrumloopManager.GROUP_NEW) {
            return newDrumloops;
        }
		return allDrumloops;
	}

	/**
	 * Finds the first resource in key order whose title equals the argument, then parses it fully
	 * with readXml. The matching resource is therefore read twice. Returns null when nothing
	 * matches, and also when readXml fails.
	 */
	public Drumloop getDrumloop(String title) {
		for (int index = 0;index<allDrumloops.size();index++) {
			int resId = allDrumloops.get(index+1);
			String xmlTitle = readXmlTitle(resId);
			// A null title argument never matches, because equals(null) is false, so the whole
			// list is scanned and null is returned.
			if (xmlTitle.equals(title)) {
				return readXml(resId);
			}
		}
		return null;
	}

    /**
     * Streams the compiled XML resource until the first start tag named drumloop, at any depth,
     * and returns its title attribute. Every other event is passed over by the empty branches.
     */
    public String readXmlTitle(int id) {
        // This call sits outside the try, so an unknown resource id reaches the caller as
        // Resources.NotFoundException instead of producing "".
        XmlResourceParser xpp = mContext.getResources().getXml(id);
        try {
            // Moves the parser off its initial START_DOCUMENT state onto the first real event
            // before the loop tests the event type.
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("drumloop".equals(name)) {
                        // Returning from inside try still runs the finally block, so the parser is
                        // closed on this path too. The result is null when the element has no
                        // title attribute.
                        return xpp.getAttributeValue(null,"title");
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                } else if(eventType == XmlPullParser.TEXT) {
                }
                xpp.next();
                eventType = xpp.getEventType();
            }
        } catch (Throwable t) {
        } finally {
            // Releases the XmlResourceParser on every exit path, whether the title was found, not
            // found, or an error occurred.
            xpp.close();
        }

        // Reached when the document ends without a drumloop element or when parsing failed.
        return "";
    }

    /**
     * Same scan as readXmlTitle, but returns the drumloop element's time attribute. It falls back
     * to "" on failure or when no drumloop element exists, and gives null when the attribute is
     * absent.
     */
    public String readXmlTime(int id) {
        XmlResourceParser xpp = mContext.getResources().getXml(id);
        try {
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("drumloop".equals(name)) {
                        return xpp.getAttributeValue(null,"time");
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                } else if(eventType == XmlPullParser.TEXT) {
                }
                xpp.next();
                eventType = xpp.getEventType();
            }
        } catch (Throwable t) {
        } finally {
            // Closes the parser on every exit path, including the early return from inside the
            // loop.
            xpp.close();
        }

        return "";
    }

    /**
     * Same scan as readXmlTitle, but returns the style attribute of the first drumloop element,
     * with the same "" and null cases.
     */
    public String readXmlStyle(int id) {
        XmlResourceParser xpp = mContext.getResources().getXml(id);
        try {
            xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("drumloop".equals(name)) {
                        return xpp.getAttributeValue(null,"style");
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                } else if(eventType == XmlPullParser.TEXT) {
                }
                xpp.next();
                eventType = xpp.getEventType();
            }

        } catch (Throwable t) {

        } finally {
            // Closes the parser whether the style was returned, the document ran out, or an error
            // was swallowed.
            xpp.close();
        }

        return "";
    }
	
	/**
	 * Parses a whole loop resource into a Drumloop in one streaming pass, using boolean flags to
	 * track which section and element the parser is inside. Section tags select which TreeMap a
	 * tick goes to, each tick collects the text of its drum children, and the closing drumloop tag
	 * builds the result. It returns null unless that closing tag is reached.
	 */
	public Drumloop readXml(int id) {
		String title = null;
		String style = null;
		String recommendedKit = null;
		// Numeric defaults are only placeholders; the drumloop start tag overwrites them or
		// parsing fails.
		int recommendedBpm = 0;
		String time = null;
		int ticksInLoop = 0;
		int ticksInBeat = 0;
		boolean inMainLoop = false;
        boolean inRollTwo = false;
		boolean inRollOne = false;
		int currentTick = 0;
		boolean inInstrument = false;
        // TreeMap keeps ticks in ascending count order whatever order the XML lists them in. A
        // tick number written twice in one section keeps only the later list.
        TreeMap<Integer,List<String>> mainLoop = new TreeMap<Integer, List<String>>();
        TreeMap<Integer,List<String>> rollOneLoop = new TreeMap<Integer, List<String>>();
        TreeMap<Integer,List<String>> rollTwoLoop = new TreeMap<Integer, List<String>>();
        // Initial list used only if drum text appears before any tick start; each tick start
        // replaces it.
        List<String> instruments = new ArrayList<String>();
        
    	Drumloop drumloop = null;
    	// Obtained outside the try, so a bad resource id throws to the caller instead of returning
    	// null.
    	XmlResourceParser xpp = mContext.getResources().getXml(id);
    	try {
    		xpp.next();
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
 
            	if(eventType == XmlPullParser.START_DOCUMENT) {
                } else if(eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    if ("drumloop".equals(name)) {
                        title = xpp.getAttributeValue(null,"title");
                        style = xpp.getAttributeValue(null,"style");
                        recommendedKit = xpp.getAttributeValue(null, "recommendedKit");
                        // recommendedBPM, ticksInLoop and ticksInBeat must be present and be plain
                        // integers. A missing or non-numeric value throws NumberFormatException,
                        // which the catch below swallows, so the method returns null.
                        recommendedBpm = Integer.parseInt(xpp.getAttributeValue(null,"recommendedBPM"));
                        time = xpp.getAttributeValue(null,"time");
                        ticksInLoop = Integer.parseInt(xpp.getAttributeValue(null,"ticksInLoop"));
                        ticksInBeat = Integer.parseInt(xpp.getAttributeValue(null,"ticksInBeat"));
                    }
                    else if ("mainLoop".equals(name)) {
                    	// The section flags are independent booleans set by start tags and cleared
                    	// by the matching end tags. They stay correct only while sections are not
                    	// nested.
                    	inMainLoop = true;
                    }
                    else if ("rollOneLoop".equals(name)) {
                        inRollOne = true;
                    }
                    else if ("rollTwoLoop".equals(name)) {
                        inRollTwo = true;
                    }
                    else if ("tick".equals(name)) {
                        // count must be an integer, for the same reason as the drumloop
                        // attributes: a bad value aborts the parse and yields null.
                        String count = xpp.getAttributeValue(null,"count");
                    	currentTick = Integer.parseInt(count);
                        // A fresh list per tick is essential: the list object itself is stored in
                        // the map when the tick closes, so reusing one list would make every tick
                        // share the same instruments.
                        instruments = new ArrayList<String>();
                    }
                    else if ("drum".equals(name)) {
                    	inInstrument = true;
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    String name = xpp.getName();
                    if ("drumloop".equals(name)) {
                    	// Built from the three map objects themselves, so the Drumloop holds the
                    	// same TreeMaps that were filled while parsing.
                    	drumloop = new Drumloop(title, style, recommendedKit, recommendedBpm, time, ticksInLoop, ticksInBeat, mainLoop, rollOneLoop, rollTwoLoop);
                    }
                    else if ("mainLoop".equals(name)) {
                    	inMainLoop = false;
                    }
                    else if ("rollOneLoop".equals(name)) {
                        inRollOne = false;
                    }
                    else if ("rollTwoLoop".equals(name)) {
                        inRollTwo = false;
                    }
                    else if ("tick".equals(name)) {
                        // The checks run in order, so the main loop wins if several flags are set.
                        // A tick outside every section is parsed but dropped.
                        if (inMainLoop) {
                        	// mainLoop is where the instruments go:
                        	mainLoop.put(currentTick, instruments);
                        }
                        else if (inRollOne) {
                        	rollOneLoop.put(currentTick, instruments);
                        }
                        else if (inRollTwo) {
                        	rollTwoLoop.put(currentTick, instruments);
                        }
                    }
                    else if ("drum".equals(name)) {
                    	inInstrument = false;
                    }
                } else if(eventType == XmlPullParser.TEXT) {
                	// Only text between a drum start tag and its end tag is kept. Whitespace
                	// between other tags is ignored. Example: <tick
                	// count="3"><drum>kick</drum><drum>snare</drum></tick> inside the main loop
                	// section stores 3 -> [kick, snare].
                	if (inInstrument) {
                		String instrumentName = xpp.getText();
                		// Logs every instrument at verbose level, once per drum element, for each
                		// readXml call.
                		Log.v("DrumloopManager","TEXT:"+instrumentName);
                		instruments.add(instrumentName);
                	}
                }
                xpp.next();
                eventType = xpp.getEventType();
            }
        } catch (Exception e) {
        } finally {
            // Closes the parser on both the normal and the failure path before the result is
            // returned.
            xpp.close();
        }
        return drumloop;
    }
}
