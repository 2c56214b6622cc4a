/*
 * Holds view ids as mutable static ints in two blocks. The first block's names spell a hexadecimal
 * number, and the static initializer sets each of those fields to exactly that literal. The second
 * block's fields copy entries of R.id when the class is first initialized. Callers read the fields
 * at run time, so nothing here is a compile-time constant, and the JVM's class initialization is
 * the only step that must run before use. The class holds no instance state and has no methods,
 * and being abstract keeps it from being built with new.
 */
package app.res2;

// Resource ids of views
public abstract class IdResources {
  /**
   * Like every field in this class, this one is public, static and not final, so any code can
   * overwrite it and later readers see the new value. It is also not a constant expression, so it
   * cannot serve as a case label in a switch, and callers have to compare it with == in if chains.
   * Its value is the literal written in its name: 0x7f0900d6, which is 2131296470 in decimal.
   */
  public static int id7f0900d6;

  /**
   * Declaration order does not follow value order. This field holds 0x7f09010f, the one above
   * holds 0x7f0900d6 and the next holds 0x7f0901b2. Anyone looking up a number logged at run time
   * must search the whole list rather than stop at the first larger value.
   */
  public static int id7f09010f;

  public static int id7f0901b2;

  public static int id7f090205;

  public static int id7f0902f5;

  public static int id7f0903ef;

  public static int id7f0900d7;

  public static int id7f090110;

  public static int id7f0901b3;

  public static int id7f09020a;

  public static int id7f090301;

  public static int id7f0900d8;

  public static int id7f090111;

  public static int id7f0901b4;

  public static int id7f09020b;

  public static int id7f090302;

  public static int id7f0900d9;

  public static int id7f090112;

  public static int id7f0901b5;

  public static int id7f09020c;

  public static int id7f090303;

  public static int id7f0900da;

  public static int id7f090113;

  public static int id7f0901b6;

  public static int id7f09020d;

  public static int id7f090304;

  public static int id7f0900db;

  public static int id7f090114;

  public static int id7f0901b7;

  public static int id7f090210;

  public static int id7f090305;

  public static int id7f0900dc;

  public static int id7f090121;

  public static int id7f0901b8;

  public static int id7f090211;

  public static int id7f090307;

  public static int id7f0900dd;

  public static int id7f090123;

  public static int id7f0901b9;

  public static int id7f090212;

  public static int id7f090308;

  public static int id7f0900de;

  public static int id7f090124;

  public static int id7f0901ba;

  public static int id7f090213;

  public static int id7f090309;

  public static int id7f0900df;

  public static int id7f090125;

  public static int id7f0901bb;

  public static int id7f090214;

  public static int id7f09030a;

  public static int id7f0900e0;

  public static int id7f090126;

  public static int id7f0901bc;

  public static int id7f090215;

  public static int id7f09030e;

  public static int id7f0900e1;

  public static int id7f090127;

  public static int id7f0901bf;

  public static int id7f090216;

  public static int id7f09030f;

  public static int id7f0900e2;

  public static int id7f090128;

  public static int id7f0901c0;

  public static int id7f090217;

  public static int id7f090330;

  public static int id7f0900e3;

  public static int id7f090129;

  public static int id7f0901c1;

  public static int id7f090218;

  public static int id7f090331;

  public static int id7f0900e4;

  public static int id7f09012b;

  public static int id7f0901c2;

  public static int id7f090219;

  public static int id7f090332;

  public static int id7f0900e5;

  public static int id7f09012c;

  public static int id7f0901c4;

  public static int id7f09021a;

  public static int id7f090336;

  public static int id7f0900e6;

  public static int id7f09012d;

  public static int id7f0901c5;

  public static int id7f09021b;

  public static int id7f090337;

  public static int id7f0900e7;

  public static int id7f09012e;

  public static int id7f0901c6;

  public static int id7f09021c;

  public static int id7f090340;

  public static int id7f0900e8;

  public static int id7f09012f;

  public static int id7f0901c7;

  public static int id7f09021d;

  public static int id7f0903a4;

  public static int id7f0900e9;

  public static int id7f090131;

  public static int id7f0901c8;

  public static int id7f09021e;

  public static int id7f0903a5;

  public static int id7f0900ea;

  public static int id7f090133;

  public static int id7f0901cb;

  public static int id7f090225;

  public static int id7f0903a6;

  public static int id7f0900eb;

  public static int id7f090141;

  public static int id7f0901cc;

  public static int id7f090267;

  public static int id7f0903a7;

  public static int id7f0900ec;

  public static int id7f090142;

  public static int id7f0901cd;

  public static int id7f090268;

  public static int id7f0903a8;

  public static int id7f0900ed;

  public static int id7f090143;

  public static int id7f0901ce;

  public static int id7f09026b;

  public static int id7f0903a9;

  public static int id7f0900ee;

  public static int id7f090144;

  public static int id7f0901cf;

  public static int id7f09026d;

  public static int id7f0903aa;

  public static int id7f0900f0;

  public static int id7f090145;

  public static int id7f0901d0;

  public static int id7f09026f;

  public static int id7f0903ab;

  /**
   * This field carries one of the smallest literals in the block, 0x7f09003a, which is 2131296314
   * in decimal. It sits far down the list because the declarations cycle through several value
   * ranges in turn. The top byte 0x7f keeps every literal here below Integer.MAX_VALUE
   * (0x7fffffff), so the values stay positive as Java ints and compare with ordinary signed
   * arithmetic.
   */
  public static int id7f09003a;

  public static int id7f0900f2;

  public static int id7f090146;

  public static int id7f0901d1;

  public static int id7f090270;

  public static int id7f0903ac;

  public static int id7f09003b;

  public static int id7f0900f3;

  public static int id7f090147;

  public static int id7f0901d3;

  public static int id7f090271;

  public static int id7f0903ad;

  public static int id7f090046;

  public static int id7f0900f4;

  public static int id7f090148;

  public static int id7f0901d4;

  public static int id7f090272;

  public static int id7f0903ae;

  public static int id7f090047;

  public static int id7f0900f6;

  public static int id7f090149;

  public static int id7f0901d5;

  public static int id7f090273;

  public static int id7f0903af;

  public static int id7f090048;

  public static int id7f0900f7;

  public static int id7f09014a;

  public static int id7f0901d6;

  public static int id7f090274;

  public static int id7f0903b0;

  public static int id7f09005b;

  public static int id7f0900f8;

  public static int id7f09014b;

  public static int id7f0901d7;

  public static int id7f090275;

  public static int id7f0903b2;

  public static int id7f09005c;

  public static int id7f0900f9;

  public static int id7f09014c;

  public static int id7f0901d8;

  public static int id7f090276;

  public static int id7f0903b3;

  public static int id7f09005d;

  public static int id7f0900fa;

  public static int id7f09014d;

  public static int id7f0901d9;

  public static int id7f090277;

  public static int id7f0903b4;

  public static int id7f09005e;

  public static int id7f0900fb;

  public static int id7f09014e;

  public static int id7f0901db;

  public static int id7f090278;

  public static int id7f0903b7;

  public static int id7f09005f;

  public static int id7f0900fd;

  public static int id7f09014f;

  public static int id7f0901dc;

  public static int id7f090279;

  public static int id7f0903b8;

  public static int id7f090060;

  public static int id7f0900fe;

  public static int id7f090150;

  public static int id7f0901dd;

  public static int id7f09027a;

  public static int id7f0903b9;

  public static int id7f090061;

  public static int id7f0900ff;

  public static int id7f090151;

  public static int id7f0901de;

  public static int id7f0902ba;

  public static int id7f0903ba;

  public static int id7f090062;

  public static int id7f090100;

  public static int id7f090160;

  public static int id7f0901df;

  public static int id7f0902be;

  public static int id7f0903bb;

  public static int id7f090063;

  public static int id7f090101;

  public static int id7f090161;

  public static int id7f0901e0;

  public static int id7f0902c3;

  public static int id7f0903bc;

  public static int id7f090064;

  public static int id7f090102;

  public static int id7f090162;

  public static int id7f0901e1;

  public static int id7f0902c4;

  public static int id7f0903bd;

  public static int id7f090065;

  public static int id7f090103;

  public static int id7f090163;

  public static int id7f0901e2;

  public static int id7f0902c6;

  public static int id7f0903be;

  public static int id7f090066;

  public static int id7f090104;

  public static int id7f090165;

  public static int id7f0901e3;

  public static int id7f0902c7;

  public static int id7f0903bf;

  public static int id7f090079;

  public static int id7f090105;

  public static int id7f090166;

  public static int id7f0901e4;

  public static int id7f0902c8;

  public static int id7f0903c0;

  public static int id7f09007a;

  public static int id7f090106;

  public static int id7f090168;

  public static int id7f0901f3;

  public static int id7f0902cd;

  public static int id7f0903c1;

  public static int id7f09007d;

  public static int id7f090107;

  public static int id7f090169;

  public static int id7f0901f4;

  public static int id7f0902ce;

  public static int id7f0903c2;

  public static int id7f0900d0;

  public static int id7f090108;

  public static int id7f090175;

  public static int id7f0901f5;

  public static int id7f0902cf;

  public static int id7f0903e8;

  public static int id7f0900d1;

  public static int id7f090109;

  public static int id7f09018f;

  public static int id7f0901f6;

  public static int id7f0902d9;

  public static int id7f0903e9;

  public static int id7f0900d2;

  public static int id7f09010a;

  public static int id7f09019e;

  public static int id7f0901f7;

  public static int id7f0902da;

  public static int id7f0903eb;

  public static int id7f0900d3;

  public static int id7f09010c;

  public static int id7f0901a1;

  public static int id7f0901f8;

  public static int id7f0902db;

  public static int id7f0903ec;

  public static int id7f0900d4;

  public static int id7f09010d;

  public static int id7f0901b0;

  public static int id7f0901f9;

  public static int id7f0902e3;

  public static int id7f0903ed;

  public static int id7f0900d5;

  public static int id7f09010e;

  public static int id7f0901b1;

  public static int id7f0901fa;

  public static int id7f0902ef;

  /**
   * This is the last literal field. A new one needs both a declaration and a matching assignment
   * in the static block, because a static int that is declared but never assigned keeps Java's
   * default of 0.
   */
  public static int id7f0903ee;

  // Named by their callers; values come from the generated R.
  public static int B2;
  /**
   * Unlike the literal fields above, the named fields take their numbers from R.id during class
   * initialization. If the resource table is rebuilt with new numbers, these fields follow it,
   * while the literal fields keep their old values. C2, together with B2 above and D2 and E2
   * below, reads an entry whose R name starts with jpki_: B2 the image, C2 the background, D2 the
   * logo and E2 the text entry.
   */
  public static int C2;
  public static int D2;
  public static int E2;
  /**
   * The R entry read for NEWS_VIEW is menu_call. The field's name is therefore no guide to which
   * entry it mirrors; the assignment in the static block is what decides which view a caller gets.
   */
  public static int NEWS_VIEW;
  /**
   * From here on most fields share their name with the R.id entry they copy, so action_cell_icon
   * holds R.id.action_cell_icon. The exceptions are the short names and callScreen, whose
   * assignments name a different entry.
   */
  public static int action_cell_icon;
  public static int action_cell_text;
  public static int add_button;
  public static int address_cell_icon;
  public static int address_cell_input;
  public static int address_cell_spinner;
  public static int audio_close;
  public static int audio_date;
  public static int audio_name;
  public static int audio_number;
  public static int audio_play;
  public static int audio_progress;
  public static int audio_progresstime;
  public static int audio_remainingtime;
  public static int audio_seek;
  public static int audio_share;
  public static int audio_title;
  public static int audio_title_image;
  /**
   * callScreen copies R.id.menu_dial, while NEWS_VIEW copies R.id.menu_call. Renaming either R
   * entry means editing its assignment here, because neither field name carries the entry name.
   */
  public static int callScreen;
  public static int call_action_container;
  public static int call_button;
  public static int call_type_icon;
  public static int cell_group_edit;
  public static int cell_icon;
  public static int cell_name;
  public static int cell_personal_radio;
  public static int cell_share_radio;
  public static int contact_cell;
  public static int contact_cell_company;
  public static int contact_cell_type;
  public static int contact_cellline;
  public static int contacts_detail_address;
  public static int contacts_detail_back;
  public static int contacts_detail_base_layout;
  public static int contacts_detail_city;
  public static int contacts_detail_cloud;
  public static int contacts_detail_company;
  public static int contacts_detail_edit;
  public static int contacts_detail_email;
  public static int contacts_detail_email_label;
  public static int contacts_detail_favorite;
  public static int contacts_detail_group;
  public static int contacts_detail_icon;
  public static int contacts_detail_name;
  public static int contacts_detail_number;
  public static int contacts_detail_phonetic;
  public static int contacts_detail_postal_code;
  public static int contacts_detail_prefecture;
  public static int contacts_detail_street;
  public static int contacts_detail_tag;
  public static int contacts_detail_tag_layout;
  public static int customImage;
  public static int customLine;
  public static int customLock;
  public static int customOut;
  public static int customOutAction;
  public static int customTitle;
  public static int customTodayWeek;
  public static int customTodayWeekIcon;
  public static int customWeek;
  public static int customWeekBase;
  public static int customWeekBaseIcon;
  public static int customWeekLayout;
  public static int customWithinAction;
  public static int customWithinTime;
  public static int date_text;
  /**
   * dial_0 to dial_9 are ten separate fields with no array behind them, so code that maps a digit
   * to its view has to name each field. With dial_asta and dial_sharp they make twelve key fields,
   * and dial_backspace, dial_name, dial_number and dial_out_going sit alongside them.
   */
  public static int dial_0;
  public static int dial_1;
  public static int dial_2;
  public static int dial_3;
  public static int dial_4;
  public static int dial_5;
  public static int dial_6;
  public static int dial_7;
  public static int dial_8;
  public static int dial_9;
  public static int dial_asta;
  public static int dial_backspace;
  public static int dial_name;
  public static int dial_number;
  public static int dial_out_going;
  public static int dial_sharp;
  public static int direction_icon;
  public static int divider;
  public static int duration_text;
  public static int favorite_cellline;
  public static int favorite_contacts_cell_company;
  public static int favorite_contacts_cell_initial;
  public static int favorite_contacts_cell_label;
  public static int favorite_contacts_cell_name;
  public static int favorite_contacts_cell_number;
  public static int fragment_container;
  public static int from_date_text;
  public static int from_duration_text;
  public static int from_info_text;
  public static int from_name_text;
  public static int from_title_text;
  public static int header_text;
  public static int historyList;
  public static int home_account_name;
  public static int home_account_number;
  public static int home_collaboration_icon;
  public static int home_favorite_base_line;
  public static int home_favorite_contacts_list;
  public static int home_favorite_contacts_title;
  public static int home_favorite_image;
  public static int home_favorite_member_list;
  public static int home_favorite_member_title;
  public static int home_favorite_selected_line;
  public static int home_favorite_tab_layout;
  public static int home_favorite_title;
  public static int home_incoming_preference;
  public static int home_profile_icon;
  public static int home_scroll;
  /**
   * icon copies R.id.icon. An id name in R has one value wherever layouts use it, so this field
   * matches any view that carries that id, in whichever layout it appears.
   */
  public static int icon;
  public static int in_call_hangup;
  public static int in_call_keypad;
  public static int in_call_logo;
  public static int in_call_name;
  public static int in_call_number;
  public static int in_call_silent;
  public static int in_call_speaker;
  public static int in_call_time;
  public static int info_text;
  public static int item_icon;
  public static int item_label;
  public static int item_number;
  /**
   * The keypad_ digits copy R.id.keypad_0 to keypad_9. These are entries distinct from the dial_
   * ones, so a view id taken from one set does not compare equal to the same digit in the other
   * unless R gives both the same number.
   */
  public static int keypad_0;
  public static int keypad_1;
  public static int keypad_2;
  public static int keypad_3;
  public static int keypad_4;
  public static int keypad_5;
  public static int keypad_6;
  public static int keypad_7;
  public static int keypad_8;
  public static int keypad_9;
  public static int keypad_asta;
  public static int keypad_hang_up;
  public static int keypad_invisible;
  public static int keypad_number;
  public static int keypad_sharp;
  /**
   * l3 copies R.id.myna_info_text. Like the other short names it is kept as it stands, and its
   * assignment is the only record of which entry it reads.
   */
  public static int l3;
  public static int list_header_title;
  public static int member_cell;
  public static int member_cell_icon;
  public static int member_cell_position;
  public static int member_cellline;
  public static int missed_icon;
  public static int name_text;
  public static int number_text;
  public static int page_indicator;
  public static int pickup_button;
  /**
   * r and s copy R.id.jpki_negative and R.id.jpki_positive, and x1 copies R.id.jpki_reload.
   * Together with B2 to E2, that makes seven fields that read jpki_ entries.
   */
  public static int r;
  public static int reject_button;
  public static int s;
  /**
   * s3, t3 and u3 copy R.id.news_link, R.id.news_message and R.id.news_title, in that order.
   * NEWS_VIEW does not read a news_ entry.
   */
  public static int s3;
  public static int select_add;
  public static int select_check;
  public static int select_close;
  public static int select_text_list;
  public static int select_title;
  public static int side_icon;
  public static int status_icon;
  public static int status_text;
  public static int status_tint;
  public static int t3;
  public static int third_field;
  public static int title_field;
  public static int title_text;
  public static int to_date_text;
  public static int to_duration_text;
  public static int to_icon_tint;
  public static int to_info_text;
  public static int to_name_text;
  public static int to_status_text;
  public static int to_title_text;
  public static int transfer_action;
  public static int transfer_call_message;
  public static int transfer_call_seconds;
  public static int transfer_call_seconds_s;
  public static int transfer_image;
  public static int transfer_line;
  public static int transfer_lock;
  public static int transfer_message;
  public static int transfer_recording;
  public static int transfer_title;
  public static int u3;
  public static int value_field;
  public static int x1;
  /**
   * y3 copies R.id.other_ekyc_announce and is the last named field. Its assignment closes the
   * static block, after which the class counts as initialized and every field holds its startup
   * value.
   */
  public static int y3;

  static {
    // The JVM runs this block once, when the class is first used, and holds other threads at the
    // class-initialization lock until it finishes, so they do not read a half-filled table. Only
    // code that runs on the same thread during this initialization, such as an initializer cycle
    // back into this class, can see the default 0.
    id7f0900d6 = 0x7f0900d6;
    id7f09010f = 0x7f09010f;
    id7f0901b2 = 0x7f0901b2;
    id7f090205 = 0x7f090205;
    id7f0902f5 = 0x7f0902f5;
    id7f0903ef = 0x7f0903ef;
    id7f0900d7 = 0x7f0900d7;
    id7f090110 = 0x7f090110;
    id7f0901b3 = 0x7f0901b3;
    id7f09020a = 0x7f09020a;
    id7f090301 = 0x7f090301;
    id7f0900d8 = 0x7f0900d8;
    id7f090111 = 0x7f090111;
    id7f0901b4 = 0x7f0901b4;
    id7f09020b = 0x7f09020b;
    id7f090302 = 0x7f090302;
    id7f0900d9 = 0x7f0900d9;
    id7f090112 = 0x7f090112;
    id7f0901b5 = 0x7f0901b5;
    id7f09020c = 0x7f09020c;
    id7f090303 = 0x7f090303;
    id7f0900da = 0x7f0900da;
    id7f090113 = 0x7f090113;
    id7f0901b6 = 0x7f0901b6;
    id7f09020d = 0x7f09020d;
    id7f090304 = 0x7f090304;
    id7f0900db = 0x7f0900db;
    id7f090114 = 0x7f090114;
    id7f0901b7 = 0x7f0901b7;
    id7f090210 = 0x7f090210;
    id7f090305 = 0x7f090305;
    id7f0900dc = 0x7f0900dc;
    id7f090121 = 0x7f090121;
    id7f0901b8 = 0x7f0901b8;
    id7f090211 = 0x7f090211;
    id7f090307 = 0x7f090307;
    id7f0900dd = 0x7f0900dd;
    id7f090123 = 0x7f090123;
    id7f0901b9 = 0x7f0901b9;
    id7f090212 = 0x7f090212;
    id7f090308 = 0x7f090308;
    id7f0900de = 0x7f0900de;
    id7f090124 = 0x7f090124;
    id7f0901ba = 0x7f0901ba;
    id7f090213 = 0x7f090213;
    id7f090309 = 0x7f090309;
    id7f0900df = 0x7f0900df;
    id7f090125 = 0x7f090125;
    id7f0901bb = 0x7f0901bb;
    id7f090214 = 0x7f090214;
    id7f09030a = 0x7f09030a;
    id7f0900e0 = 0x7f0900e0;
    id7f090126 = 0x7f090126;
    id7f0901bc = 0x7f0901bc;
    id7f090215 = 0x7f090215;
    id7f09030e = 0x7f09030e;
    id7f0900e1 = 0x7f0900e1;
    id7f090127 = 0x7f090127;
    id7f0901bf = 0x7f0901bf;
    id7f090216 = 0x7f090216;
    id7f09030f = 0x7f09030f;
    id7f0900e2 = 0x7f0900e2;
    id7f090128 = 0x7f090128;
    id7f0901c0 = 0x7f0901c0;
    id7f090217 = 0x7f090217;
    id7f090330 = 0x7f090330;
    id7f0900e3 = 0x7f0900e3;
    id7f090129 = 0x7f090129;
    id7f0901c1 = 0x7f0901c1;
    id7f090218 = 0x7f090218;
    id7f090331 = 0x7f090331;
    id7f0900e4 = 0x7f0900e4;
    id7f09012b = 0x7f09012b;
    id7f0901c2 = 0x7f0901c2;
    id7f090219 = 0x7f090219;
    id7f090332 = 0x7f090332;
    id7f0900e5 = 0x7f0900e5;
    id7f09012c = 0x7f09012c;
    id7f0901c4 = 0x7f0901c4;
    id7f09021a = 0x7f09021a;
    id7f090336 = 0x7f090336;
    id7f0900e6 = 0x7f0900e6;
    id7f09012d = 0x7f09012d;
    id7f0901c5 = 0x7f0901c5;
    id7f09021b = 0x7f09021b;
    id7f090337 = 0x7f090337;
    id7f0900e7 = 0x7f0900e7;
    id7f09012e = 0x7f09012e;
    id7f0901c6 = 0x7f0901c6;
    id7f09021c = 0x7f09021c;
    id7f090340 = 0x7f090340;
    id7f0900e8 = 0x7f0900e8;
    id7f09012f = 0x7f09012f;
    id7f0901c7 = 0x7f0901c7;
    id7f09021d = 0x7f09021d;
    id7f0903a4 = 0x7f0903a4;
    id7f0900e9 = 0x7f0900e9;
    id7f090131 = 0x7f090131;
    id7f0901c8 = 0x7f0901c8;
    id7f09021e = 0x7f09021e;
    id7f0903a5 = 0x7f0903a5;
    id7f0900ea = 0x7f0900ea;
    id7f090133 = 0x7f090133;
    id7f0901cb = 0x7f0901cb;
    id7f090225 = 0x7f090225;
    id7f0903a6 = 0x7f0903a6;
    id7f0900eb = 0x7f0900eb;
    id7f090141 = 0x7f090141;
    id7f0901cc = 0x7f0901cc;
    id7f090267 = 0x7f090267;
    id7f0903a7 = 0x7f0903a7;
    id7f0900ec = 0x7f0900ec;
    id7f090142 = 0x7f090142;
    id7f0901cd = 0x7f0901cd;
    id7f090268 = 0x7f090268;
    id7f0903a8 = 0x7f0903a8;
    id7f0900ed = 0x7f0900ed;
    id7f090143 = 0x7f090143;
    id7f0901ce = 0x7f0901ce;
    id7f09026b = 0x7f09026b;
    id7f0903a9 = 0x7f0903a9;
    id7f0900ee = 0x7f0900ee;
    id7f090144 = 0x7f090144;
    id7f0901cf = 0x7f0901cf;
    id7f09026d = 0x7f09026d;
    id7f0903aa = 0x7f0903aa;
    id7f0900f0 = 0x7f0900f0;
    id7f090145 = 0x7f090145;
    id7f0901d0 = 0x7f0901d0;
    id7f09026f = 0x7f09026f;
    id7f0903ab = 0x7f0903ab;
    id7f09003a = 0x7f09003a;
    id7f0900f2 = 0x7f0900f2;
    id7f090146 = 0x7f090146;
    id7f0901d1 = 0x7f0901d1;
    id7f090270 = 0x7f090270;
    id7f0903ac = 0x7f0903ac;
    id7f09003b = 0x7f09003b;
    id7f0900f3 = 0x7f0900f3;
    id7f090147 = 0x7f090147;
    id7f0901d3 = 0x7f0901d3;
    id7f090271 = 0x7f090271;
    id7f0903ad = 0x7f0903ad;
    id7f090046 = 0x7f090046;
    id7f0900f4 = 0x7f0900f4;
    id7f090148 = 0x7f090148;
    id7f0901d4 = 0x7f0901d4;
    id7f090272 = 0x7f090272;
    id7f0903ae = 0x7f0903ae;
    id7f090047 = 0x7f090047;
    id7f0900f6 = 0x7f0900f6;
    id7f090149 = 0x7f090149;
    id7f0901d5 = 0x7f0901d5;
    id7f090273 = 0x7f090273;
    id7f0903af = 0x7f0903af;
    id7f090048 = 0x7f090048;
    id7f0900f7 = 0x7f0900f7;
    id7f09014a = 0x7f09014a;
    id7f0901d6 = 0x7f0901d6;
    id7f090274 = 0x7f090274;
    id7f0903b0 = 0x7f0903b0;
    id7f09005b = 0x7f09005b;
    id7f0900f8 = 0x7f0900f8;
    id7f09014b = 0x7f09014b;
    id7f0901d7 = 0x7f0901d7;
    id7f090275 = 0x7f090275;
    id7f0903b2 = 0x7f0903b2;
    id7f09005c = 0x7f09005c;
    id7f0900f9 = 0x7f0900f9;
    id7f09014c = 0x7f09014c;
    id7f0901d8 = 0x7f0901d8;
    id7f090276 = 0x7f090276;
    id7f0903b3 = 0x7f0903b3;
    id7f09005d = 0x7f09005d;
    id7f0900fa = 0x7f0900fa;
    id7f09014d = 0x7f09014d;
    id7f0901d9 = 0x7f0901d9;
    id7f090277 = 0x7f090277;
    id7f0903b4 = 0x7f0903b4;
    id7f09005e = 0x7f09005e;
    id7f0900fb = 0x7f0900fb;
    id7f09014e = 0x7f09014e;
    id7f0901db = 0x7f0901db;
    id7f090278 = 0x7f090278;
    id7f0903b7 = 0x7f0903b7;
    id7f09005f = 0x7f09005f;
    id7f0900fd = 0x7f0900fd;
    id7f09014f = 0x7f09014f;
    id7f0901dc = 0x7f0901dc;
    id7f090279 = 0x7f090279;
    id7f0903b8 = 0x7f0903b8;
    id7f090060 = 0x7f090060;
    id7f0900fe = 0x7f0900fe;
    id7f090150 = 0x7f090150;
    id7f0901dd = 0x7f0901dd;
    id7f09027a = 0x7f09027a;
    id7f0903b9 = 0x7f0903b9;
    id7f090061 = 0x7f090061;
    id7f0900ff = 0x7f0900ff;
    id7f090151 = 0x7f090151;
    id7f0901de = 0x7f0901de;
    id7f0902ba = 0x7f0902ba;
    id7f0903ba = 0x7f0903ba;
    id7f090062 = 0x7f090062;
    id7f090100 = 0x7f090100;
    id7f090160 = 0x7f090160;
    id7f0901df = 0x7f0901df;
    id7f0902be = 0x7f0902be;
    id7f0903bb = 0x7f0903bb;
    id7f090063 = 0x7f090063;
    id7f090101 = 0x7f090101;
    id7f090161 = 0x7f090161;
    id7f0901e0 = 0x7f0901e0;
    id7f0902c3 = 0x7f0902c3;
    id7f0903bc = 0x7f0903bc;
    id7f090064 = 0x7f090064;
    id7f090102 = 0x7f090102;
    id7f090162 = 0x7f090162;
    id7f0901e1 = 0x7f0901e1;
    id7f0902c4 = 0x7f0902c4;
    id7f0903bd = 0x7f0903bd;
    id7f090065 = 0x7f090065;
    id7f090103 = 0x7f090103;
    id7f090163 = 0x7f090163;
    id7f0901e2 = 0x7f0901e2;
    id7f0902c6 = 0x7f0902c6;
    id7f0903be = 0x7f0903be;
    id7f090066 = 0x7f090066;
    id7f090104 = 0x7f090104;
    id7f090165 = 0x7f090165;
    id7f0901e3 = 0x7f0901e3;
    id7f0902c7 = 0x7f0902c7;
    id7f0903bf = 0x7f0903bf;
    id7f090079 = 0x7f090079;
    id7f090105 = 0x7f090105;
    id7f090166 = 0x7f090166;
    id7f0901e4 = 0x7f0901e4;
    id7f0902c8 = 0x7f0902c8;
    id7f0903c0 = 0x7f0903c0;
    id7f09007a = 0x7f09007a;
    id7f090106 = 0x7f090106;
    id7f090168 = 0x7f090168;
    id7f0901f3 = 0x7f0901f3;
    id7f0902cd = 0x7f0902cd;
    id7f0903c1 = 0x7f0903c1;
    id7f09007d = 0x7f09007d;
    id7f090107 = 0x7f090107;
    id7f090169 = 0x7f090169;
    id7f0901f4 = 0x7f0901f4;
    id7f0902ce = 0x7f0902ce;
    id7f0903c2 = 0x7f0903c2;
    id7f0900d0 = 0x7f0900d0;
    id7f090108 = 0x7f090108;
    id7f090175 = 0x7f090175;
    id7f0901f5 = 0x7f0901f5;
    id7f0902cf = 0x7f0902cf;
    id7f0903e8 = 0x7f0903e8;
    id7f0900d1 = 0x7f0900d1;
    id7f090109 = 0x7f090109;
    id7f09018f = 0x7f09018f;
    id7f0901f6 = 0x7f0901f6;
    id7f0902d9 = 0x7f0902d9;
    id7f0903e9 = 0x7f0903e9;
    id7f0900d2 = 0x7f0900d2;
    id7f09010a = 0x7f09010a;
    id7f09019e = 0x7f09019e;
    id7f0901f7 = 0x7f0901f7;
    id7f0902da = 0x7f0902da;
    id7f0903eb = 0x7f0903eb;
    id7f0900d3 = 0x7f0900d3;
    id7f09010c = 0x7f09010c;
    id7f0901a1 = 0x7f0901a1;
    id7f0901f8 = 0x7f0901f8;
    id7f0902db = 0x7f0902db;
    id7f0903ec = 0x7f0903ec;
    id7f0900d4 = 0x7f0900d4;
    id7f09010d = 0x7f09010d;
    id7f0901b0 = 0x7f0901b0;
    id7f0901f9 = 0x7f0901f9;
    id7f0902e3 = 0x7f0902e3;
    id7f0903ed = 0x7f0903ed;
    id7f0900d5 = 0x7f0900d5;
    id7f09010e = 0x7f09010e;
    id7f0901b1 = 0x7f0901b1;
    id7f0901fa = 0x7f0901fa;
    id7f0902ef = 0x7f0902ef;
    // The literal assignments end here and follow the declaration order. Each depends on nothing
    // else, so moving one within the block changes no value.
    id7f0903ee = 0x7f0903ee;
    // named fields
    B2 = R.id.jpki_image;
    // If an R.id entry is renamed or removed, its assignment here fails to compile, which ties the
    // named fields to resource names rather than to numbers. The literal block has no such check
    // and keeps its number whatever happens to the resources.
    C2 = R.id.jpki_background;
    D2 = R.id.jpki_logo;
    E2 = R.id.jpki_text;
    NEWS_VIEW = R.id.menu_call;
    action_cell_icon = R.id.action_cell_icon;
    action_cell_text = R.id.action_cell_text;
    add_button = R.id.add_button;
    address_cell_icon = R.id.address_cell_icon;
    address_cell_input = R.id.address_cell_input;
    address_cell_spinner = R.id.address_cell_spinner;
    audio_close = R.id.audio_close;
    audio_date = R.id.audio_date;
    audio_name = R.id.audio_name;
    audio_number = R.id.audio_number;
    audio_play = R.id.audio_play;
    audio_progress = R.id.audio_progress;
    audio_progresstime = R.id.audio_progresstime;
    audio_remainingtime = R.id.audio_remainingtime;
    audio_seek = R.id.audio_seek;
    audio_share = R.id.audio_share;
    audio_title = R.id.audio_title;
    audio_title_image = R.id.audio_title_image;
    callScreen = R.id.menu_dial;
    call_action_container = R.id.call_action_container;
    call_button = R.id.call_button;
    call_type_icon = R.id.call_type_icon;
    cell_group_edit = R.id.cell_group_edit;
    cell_icon = R.id.cell_icon;
    cell_name = R.id.cell_name;
    cell_personal_radio = R.id.cell_personal_radio;
    cell_share_radio = R.id.cell_share_radio;
    contact_cell = R.id.contact_cell;
    contact_cell_company = R.id.contact_cell_company;
    contact_cell_type = R.id.contact_cell_type;
    contact_cellline = R.id.contact_cellline;
    contacts_detail_address = R.id.contacts_detail_address;
    contacts_detail_back = R.id.contacts_detail_back;
    contacts_detail_base_layout = R.id.contacts_detail_base_layout;
    contacts_detail_city = R.id.contacts_detail_city;
    contacts_detail_cloud = R.id.contacts_detail_cloud;
    contacts_detail_company = R.id.contacts_detail_company;
    contacts_detail_edit = R.id.contacts_detail_edit;
    contacts_detail_email = R.id.contacts_detail_email;
    contacts_detail_email_label = R.id.contacts_detail_email_label;
    contacts_detail_favorite = R.id.contacts_detail_favorite;
    contacts_detail_group = R.id.contacts_detail_group;
    contacts_detail_icon = R.id.contacts_detail_icon;
    contacts_detail_name = R.id.contacts_detail_name;
    contacts_detail_number = R.id.contacts_detail_number;
    contacts_detail_phonetic = R.id.contacts_detail_phonetic;
    contacts_detail_postal_code = R.id.contacts_detail_postal_code;
    contacts_detail_prefecture = R.id.contacts_detail_prefecture;
    contacts_detail_street = R.id.contacts_detail_street;
    contacts_detail_tag = R.id.contacts_detail_tag;
    contacts_detail_tag_layout = R.id.contacts_detail_tag_layout;
    customImage = R.id.customImage;
    customLine = R.id.customLine;
    customLock = R.id.customLock;
    customOut = R.id.customOut;
    customOutAction = R.id.customOutAction;
    customTitle = R.id.customTitle;
    customTodayWeek = R.id.customTodayWeek;
    customTodayWeekIcon = R.id.customTodayWeekIcon;
    customWeek = R.id.customWeek;
    customWeekBase = R.id.customWeekBase;
    customWeekBaseIcon = R.id.customWeekBaseIcon;
    customWeekLayout = R.id.customWeekLayout;
    customWithinAction = R.id.customWithinAction;
    customWithinTime = R.id.customWithinTime;
    date_text = R.id.date_text;
    // Each dial_ and keypad_ digit reads the R.id entry of the same name, and no arithmetic links
    // them. dial_1 is dial_0 plus one only if R happens to number them that way, so code must not
    // step from one digit field to the next by adding.
    dial_0 = R.id.dial_0;
    dial_1 = R.id.dial_1;
    dial_2 = R.id.dial_2;
    dial_3 = R.id.dial_3;
    dial_4 = R.id.dial_4;
    dial_5 = R.id.dial_5;
    dial_6 = R.id.dial_6;
    dial_7 = R.id.dial_7;
    dial_8 = R.id.dial_8;
    dial_9 = R.id.dial_9;
    dial_asta = R.id.dial_asta;
    dial_backspace = R.id.dial_backspace;
    dial_name = R.id.dial_name;
    dial_number = R.id.dial_number;
    dial_out_going = R.id.dial_out_going;
    dial_sharp = R.id.dial_sharp;
    direction_icon = R.id.direction_icon;
    divider = R.id.divider;
    duration_text = R.id.duration_text;
    favorite_cellline = R.id.favorite_cellline;
    favorite_contacts_cell_company = R.id.favorite_contacts_cell_company;
    favorite_contacts_cell_initial = R.id.favorite_contacts_cell_initial;
    favorite_contacts_cell_label = R.id.favorite_contacts_cell_label;
    favorite_contacts_cell_name = R.id.favorite_contacts_cell_name;
    favorite_contacts_cell_number = R.id.favorite_contacts_cell_number;
    fragment_container = R.id.fragment_container;
    from_date_text = R.id.from_date_text;
    from_duration_text = R.id.from_duration_text;
    from_info_text = R.id.from_info_text;
    from_name_text = R.id.from_name_text;
    from_title_text = R.id.from_title_text;
    header_text = R.id.header_text;
    historyList = R.id.historyList;
    home_account_name = R.id.home_account_name;
    home_account_number = R.id.home_account_number;
    home_collaboration_icon = R.id.home_collaboration_icon;
    home_favorite_base_line = R.id.home_favorite_base_line;
    home_favorite_contacts_list = R.id.home_favorite_contacts_list;
    home_favorite_contacts_title = R.id.home_favorite_contacts_title;
    home_favorite_image = R.id.home_favorite_image;
    home_favorite_member_list = R.id.home_favorite_member_list;
    home_favorite_member_title = R.id.home_favorite_member_title;
    home_favorite_selected_line = R.id.home_favorite_selected_line;
    home_favorite_tab_layout = R.id.home_favorite_tab_layout;
    home_favorite_title = R.id.home_favorite_title;
    home_incoming_preference = R.id.home_incoming_preference;
    home_profile_icon = R.id.home_profile_icon;
    home_scroll = R.id.home_scroll;
    icon = R.id.icon;
    in_call_hangup = R.id.in_call_hangup;
    in_call_keypad = R.id.in_call_keypad;
    in_call_logo = R.id.in_call_logo;
    in_call_name = R.id.in_call_name;
    in_call_number = R.id.in_call_number;
    in_call_silent = R.id.in_call_silent;
    in_call_speaker = R.id.in_call_speaker;
    in_call_time = R.id.in_call_time;
    info_text = R.id.info_text;
    item_icon = R.id.item_icon;
    item_label = R.id.item_label;
    item_number = R.id.item_number;
    keypad_0 = R.id.keypad_0;
    keypad_1 = R.id.keypad_1;
    keypad_2 = R.id.keypad_2;
    keypad_3 = R.id.keypad_3;
    keypad_4 = R.id.keypad_4;
    keypad_5 = R.id.keypad_5;
    keypad_6 = R.id.keypad_6;
    keypad_7 = R.id.keypad_7;
    keypad_8 = R.id.keypad_8;
    keypad_9 = R.id.keypad_9;
    keypad_asta = R.id.keypad_asta;
    keypad_hang_up = R.id.keypad_hang_up;
    keypad_invisible = R.id.keypad_invisible;
    keypad_number = R.id.keypad_number;
    keypad_sharp = R.id.keypad_sharp;
    l3 = R.id.myna_info_text;
    list_header_title = R.id.list_header_title;
    member_cell = R.id.member_cell;
    member_cell_icon = R.id.member_cell_icon;
    member_cell_position = R.id.member_cell_position;
    member_cellline = R.id.member_cellline;
    missed_icon = R.id.missed_icon;
    name_text = R.id.name_text;
    number_text = R.id.number_text;
    page_indicator = R.id.page_indicator;
    pickup_button = R.id.pickup_button;
    r = R.id.jpki_negative;
    reject_button = R.id.reject_button;
    s = R.id.jpki_positive;
    s3 = R.id.news_link;
    select_add = R.id.select_add;
    select_check = R.id.select_check;
    select_close = R.id.select_close;
    select_text_list = R.id.select_text_list;
    select_title = R.id.select_title;
    side_icon = R.id.side_icon;
    status_icon = R.id.status_icon;
    status_text = R.id.status_text;
    status_tint = R.id.status_tint;
    t3 = R.id.news_message;
    third_field = R.id.third_field;
    title_field = R.id.title_field;
    title_text = R.id.title_text;
    to_date_text = R.id.to_date_text;
    to_duration_text = R.id.to_duration_text;
    to_icon_tint = R.id.to_icon_tint;
    to_info_text = R.id.to_info_text;
    to_name_text = R.id.to_name_text;
    to_status_text = R.id.to_status_text;
    to_title_text = R.id.to_title_text;
    transfer_action = R.id.transfer_action;
    transfer_call_message = R.id.transfer_call_message;
    transfer_call_seconds = R.id.transfer_call_seconds;
    transfer_call_seconds_s = R.id.transfer_call_seconds_s;
    transfer_image = R.id.transfer_image;
    transfer_line = R.id.transfer_line;
    transfer_lock = R.id.transfer_lock;
    transfer_message = R.id.transfer_message;
    transfer_recording = R.id.transfer_recording;
    transfer_title = R.id.transfer_title;
    u3 = R.id.news_title;
    value_field = R.id.value_field;
    x1 = R.id.jpki_reload;
    y3 = R.id.other_ekyc_announce;
  }
}
