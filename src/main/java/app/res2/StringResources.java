/*
 * Holds string ids as ints in two blocks. Fields named by a hexadecimal number get that literal in
 * the static initializer, and named fields copy R.string entries at class initialization. Every
 * field is a public, non-final static read at run time. Callers pass these ints to whatever string
 * lookup they use; nothing here resolves the text itself.
 */
package app.res2;

// Resource ids of strings
public abstract class StringResources {
  /**
   * string7f100091 holds 0x7f100091, which is 2131755153 in decimal. The first declarations
   * alternate between a lower and a higher run of values, here 0x7f100091 then 0x7f100281, so
   * finding a number means reading the whole list.
   */
  public static int string7f100091;

  public static int string7f100281;

  public static int string7f100093;

  public static int string7f100285;

  public static int string7f1000a6;

  public static int string7f100287;

  public static int string7f1000a7;

  public static int string7f100288;

  public static int string7f1000a8;

  public static int string7f10028c;

  public static int string7f1000a9;

  public static int string7f10028d;

  public static int string7f1000ab;

  public static int string7f10028e;

  public static int string7f1000ac;

  public static int string7f100294;

  public static int string7f1000ad;

  public static int string7f100295;

  public static int string7f1000ae;

  public static int string7f100297;

  public static int string7f1000b1;

  public static int string7f100298;

  public static int string7f1000b2;

  public static int string7f100299;

  public static int string7f1000b5;

  public static int string7f10029a;

  public static int string7f1000b6;

  public static int string7f10029b;

  public static int string7f1000be;

  public static int string7f10029d;

  public static int string7f100112;

  public static int string7f10029f;

  public static int string7f100114;

  public static int string7f1002a3;

  public static int string7f100116;

  public static int string7f1002a4;

  public static int string7f100117;

  public static int string7f1002a6;

  public static int string7f10011d;

  public static int string7f1002a7;

  public static int string7f100120;

  public static int string7f1002a8;

  public static int string7f100122;

  public static int string7f1002a9;

  public static int string7f100123;

  public static int string7f1002aa;

  public static int string7f10012d;

  public static int string7f1002ab;

  public static int string7f10012f;

  public static int string7f1002ac;

  public static int string7f100130;

  public static int string7f1002ad;

  /**
   * string7f10001c holds the smallest literal in the class, 0x7f10001c, which is 2131755036 in
   * decimal. It begins a stretch where the declarations rotate through three runs of values
   * instead of two.
   */
  public static int string7f10001c;

  public static int string7f1001ae;

  public static int string7f1002ae;

  public static int string7f10001d;

  public static int string7f1001f6;

  public static int string7f1002af;

  public static int string7f10001e;

  public static int string7f1001f9;

  public static int string7f1002b0;

  public static int string7f100020;

  public static int string7f1001fb;

  public static int string7f1002b1;

  public static int string7f100021;

  public static int string7f1001fc;

  public static int string7f1002b3;

  public static int string7f100023;

  public static int string7f1001fd;

  public static int string7f1002b4;

  public static int string7f100024;

  public static int string7f1001fe;

  public static int string7f1002b5;

  public static int string7f100025;

  public static int string7f100213;

  public static int string7f1002b8;

  public static int string7f100027;

  public static int string7f100240;

  public static int string7f1002b9;

  public static int string7f100028;

  public static int string7f100243;

  public static int string7f1002ba;

  public static int string7f100029;

  public static int string7f100244;

  public static int string7f10002a;

  public static int string7f100245;

  public static int string7f10002c;

  public static int string7f100246;

  public static int string7f10002f;

  public static int string7f100249;

  public static int string7f100032;

  public static int string7f10024a;

  public static int string7f100037;

  public static int string7f10024c;

  public static int string7f100038;

  public static int string7f10024d;

  public static int string7f10003c;

  public static int string7f10024f;

  public static int string7f100042;

  public static int string7f100250;

  public static int string7f100048;

  public static int string7f100251;

  public static int string7f100049;

  public static int string7f100262;

  public static int string7f10004a;

  public static int string7f100263;

  public static int string7f10004b;

  public static int string7f100267;

  public static int string7f10004f;

  public static int string7f100268;

  public static int string7f100050;

  public static int string7f100269;

  public static int string7f100052;

  public static int string7f10027e;

  // Named by their callers; values come from the generated R.
  public static int BRANCH_OFFICE;
  /**
   * BUSINESS, with BRANCH_OFFICE above it and OFFICE, PARTNER_WHOLESALE and WHOLESALE below,
   * copies one of the five R.string.withheld_alias_ entries. WHOLESALE takes the first,
   * PARTNER_WHOLESALE the second, OFFICE the third, BUSINESS the fourth and BRANCH_OFFICE the
   * fifth. Their declaration order is by name, not by alias number, so match them by the
   * assignment rather than by position.
   */
  public static int BUSINESS;
  /**
   * E0 copies R.string.jpki_register, and x near the end copies R.string.jpki_cancel. These are
   * the two named string fields that read entries starting with jpki_.
   */
  public static int E0;
  /**
   * MASKED_CALLER_NAME copies R.string.withheld_number. As with the alias fields, only the
   * assignment shows which entry it reads.
   */
  public static int MASKED_CALLER_NAME;
  /**
   * NEWS_CHANNEL_NAME and TIME copy R.string entries with the same uppercase names, so unlike the
   * alias fields their names do match their sources.
   */
  public static int NEWS_CHANNEL_NAME;
  public static int OFFICE;
  public static int PARTNER_WHOLESALE;
  public static int TIME;
  public static int WHOLESALE;
  public static int account_type_personal;
  public static int account_type_share;
  public static int add_contacts;
  public static int add_item_title;
  public static int add_reject;
  public static int address1_hint;
  public static int address2_hint;
  public static int address3_hint;
  public static int all_group;
  public static int answering_title;
  /**
   * c0 copies R.string.logout. Like E0 and x, its short name is kept as it stands, and only the
   * assignment links it to its entry.
   */
  public static int c0;
  public static int cancel;
  public static int confirm;
  public static int confirm_jpki;
  public static int confirm_outgoing;
  public static int confirm_turn_off;
  public static int confirm_turn_on;
  public static int copy_displayed_number;
  public static int copy_raw_number;
  public static int department_hint;
  public static int dialog_negative;
  public static int dialog_positive;
  public static int download_error;
  public static int fetch_record;
  public static int fetch_record_confirm;
  public static int group_list;
  public static int incoming_call_intent;
  public static int judging;
  public static int label;
  public static int label_hint;
  public static int mail_hint;
  public static int name1_hint;
  public static int name2_hint;
  public static int name_suffix;
  public static int ng_ekyc;
  public static int no_answer;
  public static int no_name;
  public static int no_name_display;
  public static int ok;
  public static int organization_hint;
  public static int other_error;
  public static int outgoing;
  public static int outgoingChannelName;
  public static int phone_number;
  public static int phonetic_name1_hint;
  public static int phonetic_name2_hint;
  public static int postal_code_hint;
  public static int recording_title;
  public static int ringing_mark;
  public static int target_suffix;
  public static int url_address;
  public static int url_favorite;
  public static int view_contacts;
  public static int x;

  static {
    // The literal assignments run first, in declaration order, then the named ones read R.string.
    // A string field declared above but missing here would stay 0 after initialization.
    string7f100091 = 0x7f100091;
    string7f100281 = 0x7f100281;
    string7f100093 = 0x7f100093;
    string7f100285 = 0x7f100285;
    string7f1000a6 = 0x7f1000a6;
    string7f100287 = 0x7f100287;
    string7f1000a7 = 0x7f1000a7;
    string7f100288 = 0x7f100288;
    string7f1000a8 = 0x7f1000a8;
    string7f10028c = 0x7f10028c;
    string7f1000a9 = 0x7f1000a9;
    string7f10028d = 0x7f10028d;
    string7f1000ab = 0x7f1000ab;
    string7f10028e = 0x7f10028e;
    string7f1000ac = 0x7f1000ac;
    string7f100294 = 0x7f100294;
    string7f1000ad = 0x7f1000ad;
    string7f100295 = 0x7f100295;
    string7f1000ae = 0x7f1000ae;
    string7f100297 = 0x7f100297;
    string7f1000b1 = 0x7f1000b1;
    string7f100298 = 0x7f100298;
    string7f1000b2 = 0x7f1000b2;
    string7f100299 = 0x7f100299;
    string7f1000b5 = 0x7f1000b5;
    string7f10029a = 0x7f10029a;
    string7f1000b6 = 0x7f1000b6;
    string7f10029b = 0x7f10029b;
    string7f1000be = 0x7f1000be;
    string7f10029d = 0x7f10029d;
    string7f100112 = 0x7f100112;
    string7f10029f = 0x7f10029f;
    string7f100114 = 0x7f100114;
    string7f1002a3 = 0x7f1002a3;
    string7f100116 = 0x7f100116;
    string7f1002a4 = 0x7f1002a4;
    string7f100117 = 0x7f100117;
    string7f1002a6 = 0x7f1002a6;
    string7f10011d = 0x7f10011d;
    string7f1002a7 = 0x7f1002a7;
    string7f100120 = 0x7f100120;
    string7f1002a8 = 0x7f1002a8;
    string7f100122 = 0x7f100122;
    string7f1002a9 = 0x7f1002a9;
    string7f100123 = 0x7f100123;
    string7f1002aa = 0x7f1002aa;
    string7f10012d = 0x7f10012d;
    string7f1002ab = 0x7f1002ab;
    string7f10012f = 0x7f10012f;
    string7f1002ac = 0x7f1002ac;
    string7f100130 = 0x7f100130;
    string7f1002ad = 0x7f1002ad;
    string7f10001c = 0x7f10001c;
    string7f1001ae = 0x7f1001ae;
    string7f1002ae = 0x7f1002ae;
    string7f10001d = 0x7f10001d;
    string7f1001f6 = 0x7f1001f6;
    string7f1002af = 0x7f1002af;
    string7f10001e = 0x7f10001e;
    string7f1001f9 = 0x7f1001f9;
    string7f1002b0 = 0x7f1002b0;
    string7f100020 = 0x7f100020;
    string7f1001fb = 0x7f1001fb;
    string7f1002b1 = 0x7f1002b1;
    string7f100021 = 0x7f100021;
    string7f1001fc = 0x7f1001fc;
    string7f1002b3 = 0x7f1002b3;
    string7f100023 = 0x7f100023;
    string7f1001fd = 0x7f1001fd;
    string7f1002b4 = 0x7f1002b4;
    string7f100024 = 0x7f100024;
    string7f1001fe = 0x7f1001fe;
    string7f1002b5 = 0x7f1002b5;
    string7f100025 = 0x7f100025;
    string7f100213 = 0x7f100213;
    string7f1002b8 = 0x7f1002b8;
    string7f100027 = 0x7f100027;
    string7f100240 = 0x7f100240;
    string7f1002b9 = 0x7f1002b9;
    string7f100028 = 0x7f100028;
    string7f100243 = 0x7f100243;
    string7f1002ba = 0x7f1002ba;
    string7f100029 = 0x7f100029;
    string7f100244 = 0x7f100244;
    string7f10002a = 0x7f10002a;
    string7f100245 = 0x7f100245;
    string7f10002c = 0x7f10002c;
    string7f100246 = 0x7f100246;
    string7f10002f = 0x7f10002f;
    string7f100249 = 0x7f100249;
    string7f100032 = 0x7f100032;
    string7f10024a = 0x7f10024a;
    string7f100037 = 0x7f100037;
    string7f10024c = 0x7f10024c;
    string7f100038 = 0x7f100038;
    string7f10024d = 0x7f10024d;
    string7f10003c = 0x7f10003c;
    string7f10024f = 0x7f10024f;
    string7f100042 = 0x7f100042;
    string7f100250 = 0x7f100250;
    string7f100048 = 0x7f100048;
    string7f100251 = 0x7f100251;
    string7f100049 = 0x7f100049;
    string7f100262 = 0x7f100262;
    string7f10004a = 0x7f10004a;
    string7f100263 = 0x7f100263;
    string7f10004b = 0x7f10004b;
    string7f100267 = 0x7f100267;
    string7f10004f = 0x7f10004f;
    string7f100268 = 0x7f100268;
    string7f100050 = 0x7f100050;
    string7f100269 = 0x7f100269;
    string7f100052 = 0x7f100052;
    string7f10027e = 0x7f10027e;
    // named fields
    BRANCH_OFFICE = R.string.withheld_alias_5;
    BUSINESS = R.string.withheld_alias_4;
    E0 = R.string.jpki_register;
    MASKED_CALLER_NAME = R.string.withheld_number;
    NEWS_CHANNEL_NAME = R.string.NEWS_CHANNEL_NAME;
    OFFICE = R.string.withheld_alias_3;
    PARTNER_WHOLESALE = R.string.withheld_alias_2;
    TIME = R.string.TIME;
    WHOLESALE = R.string.withheld_alias_1;
    account_type_personal = R.string.account_type_personal;
    account_type_share = R.string.account_type_share;
    add_contacts = R.string.add_contacts;
    add_item_title = R.string.add_item_title;
    add_reject = R.string.add_reject;
    address1_hint = R.string.address1_hint;
    address2_hint = R.string.address2_hint;
    address3_hint = R.string.address3_hint;
    all_group = R.string.all_group;
    answering_title = R.string.answering_title;
    c0 = R.string.logout;
    cancel = R.string.cancel;
    confirm = R.string.confirm;
    confirm_jpki = R.string.confirm_jpki;
    confirm_outgoing = R.string.confirm_outgoing;
    confirm_turn_off = R.string.confirm_turn_off;
    confirm_turn_on = R.string.confirm_turn_on;
    copy_displayed_number = R.string.copy_displayed_number;
    copy_raw_number = R.string.copy_raw_number;
    department_hint = R.string.department_hint;
    dialog_negative = R.string.dialog_negative;
    dialog_positive = R.string.dialog_positive;
    download_error = R.string.download_error;
    fetch_record = R.string.fetch_record;
    fetch_record_confirm = R.string.fetch_record_confirm;
    group_list = R.string.group_list;
    incoming_call_intent = R.string.incoming_call_intent;
    judging = R.string.judging;
    label = R.string.label;
    label_hint = R.string.label_hint;
    mail_hint = R.string.mail_hint;
    name1_hint = R.string.name1_hint;
    name2_hint = R.string.name2_hint;
    name_suffix = R.string.name_suffix;
    ng_ekyc = R.string.ng_ekyc;
    no_answer = R.string.no_answer;
    no_name = R.string.no_name;
    no_name_display = R.string.no_name_display;
    ok = R.string.ok;
    organization_hint = R.string.organization_hint;
    other_error = R.string.other_error;
    outgoing = R.string.outgoing;
    outgoingChannelName = R.string.outgoingChannelName;
    phone_number = R.string.phone_number;
    phonetic_name1_hint = R.string.phonetic_name1_hint;
    phonetic_name2_hint = R.string.phonetic_name2_hint;
    postal_code_hint = R.string.postal_code_hint;
    recording_title = R.string.recording_title;
    ringing_mark = R.string.ringing_mark;
    target_suffix = R.string.target_suffix;
    url_address = R.string.url_address;
    url_favorite = R.string.url_favorite;
    view_contacts = R.string.view_contacts;
    // x is the last named assignment and reads R.string.jpki_cancel. Once it runs, class
    // initialization is complete and every field in this class has its startup value.
    x = R.string.jpki_cancel;
  }
}
